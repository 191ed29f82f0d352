/*
 * Hides the selected rows through the sheet, and hides the shapes on each selected range. A row
 * height edit takes a snapshot of the heights before the change and records them after it. It is
 * registered between beginEdit and endEdit, which makes it a single undo step. The action always
 * returns true.
 */
package com.tf.thinkdroid.calc.edit.action;

import com.estrong.office.document.editor.global.R;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.spreadsheet.doc.SheetSelection;
import com.tf.thinkdroid.calc.edit.undo.RowHeightResizeEdit;
import com.tf.thinkdroid.calc.edit.view.EditorBookView;
import com.tf.thinkdroid.common.app.TFActivity;

/**
 * Hides the selected rows (and the shapes on them), one undo step.
 * @see HiddenAttributeAction
 */
public final class HideRowAction extends HiddenAttributeAction {

    public HideRowAction(TFActivity context, int actionId) {
        super(context, R.id.calc_act_hide_row);
    }

    @Override
    protected final boolean applyHiddenAttribute(CVSheet sheet, SheetSelection selection) {
        final EditorBookView view = getEditorActivity().getEditorBookView();
        view.beginEdit();
        RowHeightResizeEdit heightInfo = new RowHeightResizeEdit(getEditorActivity(), sheet, selection);
        // The heights have to be stored before the rows are hidden, because undo puts back exactly
        // what this step saved.
        heightInfo.storeBefore();
        // Hides every range in the selection with one call to the sheet.
        sheet.setRowsHidden(selection, true, false);
        for (int i = 0; i < selection.getRangeCount(); i++) {
            // Each range's shapes are hidden one range at a time, through the helper in the base
            // class.
            applyHiddenToShapes(sheet, selection.getRange(i), true);
        }
        // Once the edit ends it holds the heights after the change, and only then is it handed to
        // the view.
        heightInfo.end();
        view.addUndoableEdit(heightInfo);
        view.endEdit();
        return true;
    }
}
