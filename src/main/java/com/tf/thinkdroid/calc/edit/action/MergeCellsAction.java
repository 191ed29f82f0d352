/*
 * Merges or unmerges the selected cells as one undoable edit. doIt opens a book-view edit and
 * builds a GeneralCEdit from a copy of the selection, then picks a path by the selection's shape.
 * The paths are a single-cell reformat, mergeSheet where merged cells already exist, or
 * mergeArrays to merge. When a merge would combine several values, doIt stores its state in fields
 * and shows a dialog instead. Its OK button leads to onClick, which finishes the merge and the
 * edit, while Cancel or backing out aborts the edit. The other paths add the undo edit, end the
 * edit, refresh and fire "merge".
 */
package com.tf.thinkdroid.calc.edit.action;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.estrong.office.document.editor.global.R;
import com.tf.calc.doc.CellData;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.doc.util.CellFormatter;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.MergeTable;
import com.tf.spreadsheet.doc.SheetSelection;
import com.tf.spreadsheet.doc.format.CellFormat;
import com.tf.thinkdroid.calc.ctrl.CalcControl;
import com.tf.thinkdroid.calc.ctrl.ControlFactory;
import com.tf.thinkdroid.calc.edit.BaseEditorAction;
import com.tf.thinkdroid.calc.edit.CalcEditorActivity;
import com.tf.thinkdroid.calc.edit.undo.GeneralCEdit;
import com.tf.thinkdroid.calc.edit.util.SelectionUtils;
import com.tf.thinkdroid.calc.edit.view.EditorBookView;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.app.TFActivity;

/**
 * The fields below carry state from showMergeDialog to onClick; onClick clears them in its finally
 * block when OK passes canModify, but cancel leaves them set.
 */
public final class MergeCellsAction extends BaseEditorAction implements DialogInterface.OnClickListener {

  /** Temporal field */
  private transient CVSheet calcDoc;

  /** Temporal field */
  private transient CellData formulaDoc;

  /** Temporal field */
  private transient SheetSelection selection;

  /** Temporal field */
  private transient CellRange[] arrayRanges;

  /** Temporal field */
  private GeneralCEdit undoEdit;

  public MergeCellsAction(TFActivity activity, int titleResId, ControlFactory factory) {
    super(activity, R.id.calc_act_merge, new CalcControl [] { factory.getControl(28) });
  }

  @Override
  protected final void doIt(ActionExtras extras) {
    CalcEditorActivity editor = getEditorActivity();
    EditorBookView bookView = editor.getBookView2();
    CVSheet doc = bookView.getSheetDoc();
    if (doc != null) {
      SheetSelection selection = doc.getSelection();
      CellData formulaDoc = doc.cellData;
      if (formulaDoc != null) {
        MergeTable settings = doc.mergeTable;
        bookView.beginEdit();

        // Built before any change, from a copy of the selection, so it holds the state before the
        // merge.
        GeneralCEdit undoEdit = new GeneralCEdit(editor, "merge", doc, selection.copy());
        // Whole rows or whole columns selected: reset the selection range to the sheet limits.
        if ((settings.hasFullRowMerge(doc) && selection.isWholeRows(doc))
            || (settings.hasFullColumnMerge(doc) && selection.isWholeColumns(doc))) {
          // With full-row merges and whole rows selected, or the column equivalent, the range is
          // stretched to row 0, column 0 through the sheet's maximum row and column.
          selection.setRange(true, 0, true, 0, true, doc.getLimits().getMaxRow(), true,
              doc.getLimits().getMaxColumn());
        }

        CellRange[] arrayRanges = selection.getRanges(); // Retrieves selection range
        // True when the selected ranges contain merged cells; the rectangle branch uses it to
        // choose mergeSheet over a new merge.
        boolean hasArrayFormula = doc.cellData.hasMergedCells(arrayRanges);

        // A single cell keeps its wrap flag, style and the alignment bits under mask 0x780000 in
        // the formatter applied to it.
        if (selection.isSingleCell()) { // If a single cell is selected
          CellFormat fmt = doc.getCellFormat(selection.getActiveRow(), selection.getActiveColumn());
          CellFormatter util = new CellFormatter(doc);
          util.setFormat(true, 16777216, true, (byte) 0, false, fmt.getAlignment() & 0x780000, true, false,
              fmt.isWrapText(), true, false, false, true, fmt.getStyle());
          util.apply(selection);
        } else if (selection.isWholeSheet(doc)) { // If selection is whole sheet
          // On a whole sheet, existing merge entries send it to mergeSheet; with none, it merges,
          // asking first when the ranges hold several values.
          if (settings.getCount() > 0) {
            mergeSheet(doc, selection, formulaDoc);

          } else {
            if (formulaDoc.hasMultipleValues(arrayRanges)) {
              showMergeDialog(doc, formulaDoc, selection, arrayRanges, undoEdit);
              // The edit stays open here; the dialog's buttons end or abort it.
              return;
            } else {
              mergeArrays(doc, selection, formulaDoc, arrayRanges);
            }
          }
        } else if (selection.isRowOrColumnSelection()) { // If selection is rows or columns
          // Rows or columns without merged cells are left unchanged, but the undo edit is still
          // added below.
          if (formulaDoc.hasMergedCells(arrayRanges)) {
            mergeSheet(doc, selection, formulaDoc);
          }
        } else { // else selection is a rectangle area
          if (hasArrayFormula) {
            mergeSheet(doc, selection, formulaDoc);

            selection.setRanges(arrayRanges);
            SelectionUtils.updateSelection(bookView, doc, arrayRanges);

          } else {
            if (formulaDoc.hasMultipleValues(arrayRanges)) {
              showMergeDialog(doc, formulaDoc, selection, arrayRanges, undoEdit);
              return;
            }

            // When canModify is false the edit is aborted and no undo edit is added.
            if (!CellData.canModify(doc, selection)) {
              editor.showMessage(editor
                  .getString(R.string.calc_msg_formula_array_modification), false);
              bookView.abortEdit();
              return;
            }

            mergeArrays(doc, selection, formulaDoc, arrayRanges);

            // Update the selection view to represent the change
            SelectionUtils.updateSelection(bookView, doc,
                arrayRanges);
          }
        }
        // Reached by every path that didn't return early.
        bookView.addUndoableEdit(undoEdit);
        bookView.endEdit();
        refreshEditor();
        firePropertyChange(doc, "merge", null, null);

        editor.refreshEditState();

        editor.getEditorState().panel.refresh();
      }
    }
  }

  private void showMergeDialog(final CVSheet doc, final CellData formula,
      final SheetSelection selection, final CellRange[] arrayRanges, final GeneralCEdit undoEdit) {
    this.calcDoc = doc;
    this.formulaDoc = formula;
    this.selection = selection;
    this.arrayRanges = arrayRanges;
    this.undoEdit = undoEdit;

    AlertDialog.Builder builder = new AlertDialog.Builder(getEditorActivity())
        .setTitle(R.string.calc_merge)
        .setMessage(R.string.calc_msg_merge_multiple_data)
        .setOnCancelListener(new DialogInterface.OnCancelListener() {

          @Override
          public final void onCancel(DialogInterface dialog) {
            getEditorActivity().getBookView2().abortEdit();
          }
        })
        .setPositiveButton(R.string.ok, this)
        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

          @Override
          public final void onClick(DialogInterface dialog, int which) {
            EditorBookView bookView = getEditorActivity().getBookView2();
            bookView.abortEdit();
          }
        });

    builder.create().show();
  }

  /**
   * Applies to the selection a formatter whose flags are all false except the first and seventh;
   * doIt uses it where the selection already holds merged cells.
   */
  private static final void mergeSheet(CVSheet doc, SheetSelection selection, CellData formula) {
    CellFormatter util = new CellFormatter(doc);
    util.setFormat(true, 0, false, (byte) 0, false, 0, true, false, false, false, false, false,
        false, (short) 0);

    formula.apply(selection, util);
  }

  /**
   * Any exception from apply is swallowed; then the selection is not reset to arrayRanges and
   * callers go on as if the merge had worked.
   */
  private static final void mergeArrays(CVSheet doc, SheetSelection selection, CellData formula,
      CellRange[] arrayRanges) {
    CellFormatter util = new CellFormatter(doc);
    util.setFormat(true, 16777216, true, (byte) 0, false, 0, true, true, false, false, false, false,
        true, (short) 0);

    try {
      formula.apply(selection, util, true);
      selection.setRanges(arrayRanges);
    } catch (Exception exception) {
      // Ignored.
    }
  }

  /**
   * OK of the merge dialog: canModify is checked again on the stored sheet and selection before
   * anything changes.
   */
  @Override
  public final void onClick(DialogInterface dialog, int which) {
    final CalcEditorActivity editor = getEditorActivity();
    EditorBookView bookView = editor.getEditorBookView();

    if (!CellData.canModify(calcDoc, selection)) {
      editor.showMessage(editor.getString(R.string.calc_msg_formula_array_modification), false);
      bookView.abortEdit();
    } else {
      // Kept in a local because the finally block clears calcDoc before the "merge" event is
      // fired.
      CVSheet mergedDoc = calcDoc;
      try {
        mergeArrays(calcDoc, selection, formulaDoc, arrayRanges);
        if (undoEdit != null) {
          bookView.addUndoableEdit(undoEdit);
        }

        bookView.endEdit();
        refreshEditor();
      } finally {
        calcDoc = null;
        formulaDoc = null;
        selection = null;
        arrayRanges = null;
        undoEdit = null;
      }

      firePropertyChange(mergedDoc, "merge", null, null);

      editor.refreshEditState();
    }
  }

}
