/*
 * Hides the selected columns through the sheet's column list, and hides the shapes that sit over
 * each selected range. All of it runs inside one view edit. A width edit takes a snapshot of the
 * widths before anything changes and is closed after the changes. It is then registered as an
 * undoable edit, so a single undo brings everything back. The editor is refreshed at the end, and
 * the action always reports success.
 */
package com.tf.thinkdroid.calc.edit.action;

import com.estrong.office.document.editor.global.R;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.doc.ColumnList;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.SheetSelection;
import com.tf.thinkdroid.calc.edit.undo.ColWidthResizeEdit;
import com.tf.thinkdroid.calc.edit.view.EditorBookView;
import com.tf.thinkdroid.common.app.TFActivity;

/**
 * Hides the selected columns (and the shapes on them)
 * @see HiddenAttributeAction
 */
public final class HideColumnAction extends HiddenAttributeAction {
    
    public HideColumnAction(TFActivity context, int actionId) {
        super(context, R.id.calc_act_hide_column);
    }
    
    @Override
    protected final boolean applyHiddenAttribute(CVSheet sheet, SheetSelection selection) {
        // The variable name says row, but it holds the column model.
        ColumnList rowWidthModel = sheet.getColumns();
        // The view supplies the calc sheet document that the width edit works on, and it also
        // opens and closes the edit.
        EditorBookView view = getEditorActivity().getEditorBookView();
        com.tf.calc.doc.CalcSheet sheetDoc = view.getSheetDoc();
        view.beginEdit();
        // The width edit needs the full selection, so it covers every range that gets hidden
        // below.
        ColWidthResizeEdit widthInfo = new ColWidthResizeEdit(getEditorActivity(), sheetDoc, selection);
        // The snapshot must be taken before setHidden runs; if it came later, undo would restore
        // widths that were already hidden.
        widthInfo.storeBefore();
        // The whole selection is hidden, then each range again together with its shapes, all
        // inside one width edit so a single undo restores them.
        rowWidthModel.setHidden(selection, true);
        for (int i = 0; i < selection.getRangeCount(); i++) {
            CellRange range = selection.getRange(i);
            applyHiddenToShapes(sheet, range, true);
            rowWidthModel.setHidden(range, true);
        }
        // Closes the width edit and records the widths after the change, before it is added to the
        // view's undo list.
        widthInfo.end();
        view.addUndoableEdit(widthInfo);
        view.endEdit();
        // Refreshes the editor after the edit closes so its controls match the new column state.
        refreshEditor();
        return true;
    }
}
