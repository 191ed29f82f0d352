/*
 * Puts a default text box on the current sheet and starts editing its text. The shape is sized
 * from the fixed 130 by 130 dp size and placed by getAnchorRect against the editor book view, then
 * it gets an empty ClientTextbox. It takes over the selection from any shape already selected.
 * Then "shapeSelectionUpdate" goes to the editor, "shapeTextEditStarted" is fired on the sheet
 * with the new box, and the panel is refreshed.
 */
package com.tf.thinkdroid.calc.edit.action;

import com.estrong.office.document.editor.global.R;
import com.tf.drawing.IShape;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.spreadsheet.doc.ClientTextbox;
import com.tf.thinkdroid.calc.ctrl.CalcControl;
import com.tf.thinkdroid.calc.ctrl.ControlFactory;
import com.tf.thinkdroid.calc.edit.CalcEditorActivity;
import com.tf.thinkdroid.calcchart.util.CVMutableEvent;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.app.TFActivity;
import com.tf.thinkdroid.common.util.DensityUtils;
import com.tf.thinkdroid.drawing.edit.ShapeFactory;

import java.awt.Dimension;
import java.awt.Rectangle;

public final class InsertTextboxAction extends PopupAnchorAction {
    /**
     * Converted from dp once, when the action is built, and truncated to whole pixels.
     */
    private Dimension textboxSize = new Dimension((int) DensityUtils.dpToPx(130.0F),
            (int) DensityUtils.dpToPx(130.0F));

    public InsertTextboxAction(TFActivity activity, int titleResId, ControlFactory factory) {
        super(activity, R.id.calc_act_insert_textbox, new CalcControl[] {
                factory.getControl(0),
                factory.getControl(37) });
    }

    @Override
    protected final void performAction(ActionExtras extras) {
        CalcEditorActivity editor = getEditorActivity();
        // With no editor nothing happens, and the popup-close flag is not set.
        if (editor != null) {
            // Set before the shape is made, so the popup is asked to close even if the factory
            // returns no shape.
            setExtraClosePopup(extras, true);

            CVSheet sheetDoc = editor.getBookView().getCurrentSheet();
            IShape textbox = ShapeFactory.createDefaultTextboxShape(editor.getBookView().getCurrentSheet().getDrawingHost());
            if (textbox != null) {
                textbox.setBounds(getAnchorRect(new Rectangle(textboxSize),
                        editor.getEditorBookView()));

                // Add a shape and edit it.
                editor.getBookView2().requestFocus();

                // Append client textbox.
                textbox.setClientTextbox(new ClientTextbox());

                // Only the first shape of the current range is checked: a shape of the same type
                // makes the new box go through moveShapeOffset, and that shape is deselected
                // either way, so the new box ends up alone in the selection.
                if (editor.getShapeRange() != null) {
                    IShape currentShape = editor.getShapeRange().getShape(0);
                    if (currentShape.getShapeType() == textbox.getShapeType()) {
                        editor.moveShapeOffset(textbox);
                    }

                    currentShape.setSelected(false);

                }

                // Select the new shape.
                textbox.setSelected(true);
                // The selection event must precede the edit-start event, which carries the new box
                // as its new value.
                editor.propertyChange(CVMutableEvent.create(this, "shapeSelectionUpdate", null, null));

                // Start to edit the shape.
                firePropertyChange(sheetDoc, "shapeTextEditStarted", null, textbox);
                editor.getEditorState().panel.refresh();
            }
        }
    }

}
