/*
 * Applies a chosen colour to the text of the selected shapes as a paragraph colour attribute,
 * grouped in a compound undo edit, and reports the colour as an RGB value in the extras.
 */
package com.fendavio.office.dislikeshow.action;

import com.estrong.office.document.editor.global.R;
import com.fendavio.office.dislikeshow.ShowEditorActivity;
import com.fendavio.office.dislikeshow.text.action.TextActionHelper;
import com.fendavio.office.dislikeshow.undo.ShowUndoManager2;
import com.tf.drawing.FillFormat;
import com.tf.drawing.IShape;
import com.tf.drawing.MSOColor;
import com.tf.show.doc.text.AttributeSetCache;
import com.tf.show.doc.text.ParagraphAttributes;
import com.tf.show.doc.text.SimpleAttributeSet;
import com.tf.thinkdroid.common.app.ActionExtras;

import java.util.List;

/**
 * This action sets a text color of the selected shapes.
 */
public final class FontColorAction extends ShapeColorAction {
    /**
     * actionId is ignored in favour of the fixed font colour action id.
     */
    public FontColorAction(ShowEditorActivity ctx, int actionId) {
        super(ctx, R.id.show_action_format_text_font_color);
    }

    @Override
    protected int getAutomaticColor() {
        return 1;
    }

    @Override
    protected boolean applyColor(List shapes, MSOColor shapesBelongings,
            float intensity, ActionExtras extras) {

        // create the undoable object
        ShowUndoManager2 undoManager = null;
        if (getShowActivity() instanceof ShowEditorActivity) {
            undoManager = ((ShowEditorActivity) getShowActivity()).getUndoManager2();
        }
        if (undoManager != null) {
            undoManager.createCompoundEdit();
        }

        // applied starts true, so it ends up as the result of applyAttributes.
        boolean applied = true;
        SimpleAttributeSet attrs = AttributeSetCache.obtain();
        boolean foregroundChange = false;
        // The colour attribute is set from a fill format, so the MSOColor is wrapped in a new
        // FillFormat first.
        FillFormat format = new FillFormat();
        format.setColor(shapesBelongings);
        ParagraphAttributes.setColor(attrs, format);
        applied &= TextActionHelper.applyAttributes(getShowActivity(), shapes, attrs,
                foregroundChange);
        AttributeSetCache.recycle(attrs);
        // The colour is resolved against the first shape to get a plain RGB value; the empty check
        // guards the get(0) call.
        if (!shapes.isEmpty()) {
            setExtraNewValue(extras, shapesBelongings.resolve((IShape) shapes.get(0)).getRGB());
        }

        // Closing after the change groups all attribute changes into one undo step.
        if (undoManager != null) {
            undoManager.endCompoundEdit();
        }

        return applied;
    }
}
