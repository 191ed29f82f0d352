package com.tf.thinkdroid.calc.edit.action;

import com.tf.spreadsheet.doc.Cell;

import com.tf.cvcalc.doc.CVSheet;

import android.util.Log;

import com.estrong.office.document.editor.global.R;
import com.tf.calc.doc.AutoFilter;
import com.tf.cvcalc.doc.CVBook;
import com.tf.calc.doc.CalcSheet;
import com.tf.calc.doc.formula.calculation.DependencyCollector;
import com.tf.cvcalc.doc.ArrayFormulas;
import com.tf.cvcalc.doc.AutoFilterSelections;
import com.tf.cvcalc.doc.ConditionalRule;
import com.tf.cvcalc.doc.ConditionalRules;
import com.tf.cvcalc.doc.exception.CircularRefException;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.ChartDataRange;
import com.tf.spreadsheet.doc.Sheet;
import com.tf.spreadsheet.doc.SheetRange;
import com.tf.spreadsheet.doc.SheetRefTable;
import com.tf.spreadsheet.doc.SheetSelection;
import com.tf.spreadsheet.doc.formula.FormulaRefUpdater;
import com.tf.spreadsheet.doc.util.RangeUtil;
import com.tf.thinkdroid.calc.edit.BaseEditorAction;
import com.tf.thinkdroid.calc.edit.CalcEditorActivity;
import com.tf.thinkdroid.calc.edit.undo.InsDelUndoEdit;
import com.tf.thinkdroid.calc.edit.undo.RuleBoundsModifyInfo;
import com.tf.thinkdroid.calc.edit.view.EditorBookView;
import com.tf.thinkdroid.common.app.TFActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * An abstract super class for insert/delete editing action
 */
public abstract class InsDelAction extends BaseEditorAction {

    /** the sheet being edited */
    protected CVSheet document;

    /** the book of the edited sheet */
    protected CVBook calcDocument;
    
    /** an edit type */
    protected byte editType;
    
    /** Undo-able edit */
    protected InsDelUndoEdit undoEdits;
    
    /**
     * Constructs an <code>InsDelAction</code>.
     * @param activity the context
     * @param id the action id
     */
    public InsDelAction(TFActivity activity, int id) {
        super(activity, id);
    }
    
    /**
     * Lets the auto filter see the selection and starts the edit in the background.
     */
    protected final void save() throws CircularRefException {
        // The selection is expanded before the filter check so canShift sees the same ranges the
        // edit will later use.
        SheetSelection selection = getExpandedSelection();
        AutoFilter filter = document.autoFilter;
        if (filter != null) {
            // The filter action label is reset before canShift runs on each range; the return
            // value of canShift is not used here.
            String label = getEditorActivity().getResources().getString(R.string.calc_autofilter_add);
            getEditorActivity().getEditController().setActionLabel(R.id.calc_act_auto_filter, label);
            getEditorActivity().updateActionStates();
            CellRange filterRange = filter.getRange();
            for (int i = 0; i < selection.getRangeCount(); i++) {
                canShift(filter, filterRange, selection.getRange(i));
            }
        }
        
        // The edit runs off the UI thread; the task recomputes the adjusted selection and shifted
        // ranges from this expanded selection.
        new InsDelAsyncTask(this).execute(selection);
        
    }
    
    /**
     * Sets the sheet to edit and its book.
     * @param document the sheet to edit
     */
    protected final void runSaveCallback(CalcSheet document) {
        // Must be called before save, since save and every later step read document and
        // calcDocument.
        this.document = (CVSheet) document;
        this.calcDocument = document.getBook();
    }

    /**
     * @param type the edit type
     */
    protected final void setEditType(byte type) {
        this.editType = type;
    }
    
    /**
     * Returns the current selection, expanded when it spans the auto filter range.
     * @return the selection to edit
     */
    private SheetSelection getExpandedSelection() {
        CVSheet doc = document;
        SheetSelection selection = doc.getSelection();
        
        AutoFilter autoFilter = doc.autoFilter;
        if (autoFilter != null && autoFilter.isActive()) {
            CellRange filterRange = autoFilter.getRange();
            
            // Expansion applies only when the selection covers the whole active filter range in
            // both directions.
            if (selection.spansCols(filterRange.firstCol, filterRange.lastCol) &&
                    selection.spansRows(filterRange.firstRow, filterRange.lastRow)) {
                selection = AutoFilterSelections.expand(doc, selection);
            }
        }
        return selection;

    }
    
    
    /**
     * Returns whether the filter range for a cell need shifting
     * @param filter the auto filter
     * @param filterRange filter range
     * @param cellRange cell range
     * @return whether the filter range for a cell need shifting
     */
    protected abstract boolean canShift(AutoFilter filter,
            CellRange filterRange, CellRange cellRange);
    
    /**
     * The edit is skipped when this and {@link #canProceed()} both return <code>true</code>.
     * @param selection selection
     * @return whether the selection is valid
     */
    protected abstract boolean isValidSelection(SheetSelection selection);

    /**
     * Expands the ranges of the selection to whole rows or columns for the edit types that need it.
     */
    SheetSelection adjustRange(SheetSelection sel) {
        byte type = editType;
        CVSheet doc = document;
        // Works on copies so the caller's selection is never changed.
        SheetSelection selection = sel.copy();
        
        int maxRow = doc.getLimits().getMaxRow();
        short maxCol = doc.getLimits().getMaxColumn();
        for (int i = 0; i < sel.getRangeCount(); i++) {
            CellRange r = selection.getRange(i);
            switch (type) {
            // Types 0 and 4 widen each range to full rows, from column 0 to maxCol; types 1 and 5
            // widen to full columns.
            case 0:
            case 4:
                if (r.firstCol != 0 || r.lastCol != maxCol) {
                    // The range is widened in place in the working copy, so a range widened
                    // earlier in the loop is carried over.
                    r = selection.getRange(i);
                    r.setColRange(0, maxCol);
                }
                break;
            case 1:
            case 5:
                if (r.firstRow != 0 || r.lastRow != maxRow) {
                    r = selection.getRange(i);
                    r.setRowRange(0, maxRow);
                }
                break;
            }
        }
        return selection;
    }
    
    /**
     * Returns an editable range for formulas may be updated involving the specified selection
     * @param selection the user selection
     * @return an editable range for formulas may be updated
     */
    protected abstract CellRange mapRange(CellRange selection);
    
    /**
     * When <code>true</code>, the edit runs without the merged cells confirmation.
     * @return whether the confirmation is skipped
     */
    protected abstract boolean hasMergedCells();
    
    /**
     * Returns the merged ranges touched by shifting the selection.
     * @param selection the selection
     * @return the merged ranges touched by the shift
     */
    final CellRange[] getShiftedRanges(SheetSelection selection) {
        byte type = editType;
        CVSheet doc = document;
        
        SheetSelection r = selection.copy();
        
        // Types 2 and 6 extend each range down to the last row, and types 3 and 7 right to the
        // last column, so merged cells in the shifted area are found too.
        switch (type) {
        case 2:
        case 6:
            for (int i = 0; i < r.getRangeCount(); i++) {
                CellRange range = r.getRange(i);
                range.setLastRow(doc.getLimits().getMaxRow());
            }
            break;
        case 3:
        case 7:
            for (int i = 0; i < r.getRangeCount(); i++) {
                CellRange range = r.getRange(i);
                range.setLastCol(doc.getLimits().getMaxColumn());
            }
            break;
        }
        // Returns the merged ranges that intersect the extended selection.
        return RangeUtil.toArray(doc.mergeTable.findIntersecting(r));
    }
    
    /**
     * Does the insert/delete edit.
     */
    final void doInsDel() {
        
        // The selection is taken again here because this may run after the merge confirmation, and
        // the sheet selection may have changed.
        SheetSelection selection = adjustRange(getExpandedSelection());
        
        ArrayFormulas formulas = document.getArrayFormulas();
        boolean checkArray = checkArrayFormulas();
        for (int i = 0; i < selection.getRangeCount(); i++) {
            
            // An array formula that only partly overlaps the range would be split, so the edit
            // stops with a message unless every intersecting array lies wholly inside.
            if (checkArray) {
                ArrayFormulas editable =
                        formulas.getIntersecting(selection.getRange(i));
                if (editable.items.size() > 0) {
                    ArrayFormulas contained =
                        formulas.getContained(selection.getRange(i));
                    if (editable.items.size() != contained.items.size()) {
                        CalcEditorActivity activity = getEditorActivity();

                        String msg = activity.getString(R.string.calc_msg_formula_array_modification);

                        activity.showMessage(msg, false);
                        return;
                    }
                }
            }
            
            // The same whole-array check is repeated on the range whose formulas the subclass says
            // may be updated.
            CellRange range = mapRange(selection.getRange(i));
            ArrayFormulas editable = formulas.getIntersecting(range);
            if (editable.items.size() > 0) {
                ArrayFormulas contained = formulas.getContained(range);
                if (editable.items.size() != contained.items.size()) {
                    CalcEditorActivity activity = getEditorActivity();

                    String msg = activity.getString(R.string.calc_msg_formula_array_modification);

                    activity.showMessage(msg, false);
                    return;
                }
            }
        }
        
        // Nothing happens on an empty selection, or when canProceed and isValidSelection both
        // return true.
        if (!selection.isEmpty() && (!canProceed() || !isValidSelection(selection))) {
            try {
                CalcEditorActivity ctx = getEditorActivity();
                EditorBookView bookView = ctx.getBookView2();
                SheetSelection se = getExpandedSelection();
                
                // The batch edit and the undo group wrap every range edited below, so the whole
                // operation undoes as one step.
                bookView.beginBatchEdit();
                undoEdits =
                    new InsDelUndoEdit(ctx, document, editType);
                
                if (selection.getRangeCount() > 1) { // if there're multiple ranges
                    
                    CellRange[] ranges = selection.getRanges();
                    
                    // sort ranges in descending order of their last row or column
                    ArrayList<CellRange> tmp = new ArrayList<CellRange>();
                    for (int j = 0; j < ranges.length; j++) {
                        tmp.add(ranges[j]);
                    }
                    // Ranges are edited from the last row or column backward, so editing one range
                    // does not shift the positions of those still to be edited. Types that shift
                    // along rows sort by row.
                    CellOrderComparator comparator = new CellOrderComparator(
                            isPrepend(editType));
                    Collections.sort(tmp, comparator);
                    CellRange[] sorted = new CellRange[ranges.length];
                    for (int i = 0; i < sorted.length; i++) {
                        sorted[i] = tmp.get(i);
                    }
                    
                    for (int j = 0; j < sorted.length; j++) {
                        insertRange(sorted[j]);
                    }
                } else {
                    CellRange insRange = selection.getActiveRange();
                    insertRange(insRange);
                }
                
                // Freeze panes are adjusted once, after all ranges are done, from the whole
                // selection.
                if (document.hasFreezePanes()) {
                    onAfterInsert(selection);
                }
                
                undoEdits.end();
                
                bookView.addUndoEdit(undoEdits);
                bookView.endBatchEdit();
                refreshEditor();

            } catch (CircularRefException e) {
                // A circular reference aborts the edit after beginBatchEdit, so the batch is
                // ended on this path.
                getEditorActivity().getBookView2().endBatchEdit();
                Log.w("Calcdroid", "insert exception");
            }
        }
    }
    
    /**
     * The edit is skipped when this and {@link #isValidSelection(SheetSelection)} both return <code>true</code>.
     * @return whether this could proceed
     */
    protected abstract boolean canProceed();
    
    /**
     * Applies the edit to the specified range of cells.
     * @param insRange a range to edit
     */
    protected abstract void insertRange(CellRange insRange) throws CircularRefException;
    
    /**
     * Returns whether it should check array formulas.
     * @return whether it should check array formulas
     */
    protected abstract boolean checkArrayFormulas();
    
    /**
     * Invoked after all ranges are edited, when the sheet has freeze panes.
     * @param selection user's selection
     */
    protected abstract void onAfterInsert(SheetSelection selection);
    
    /**
     * Creates an undo edit holding copies of the cells whose formulas depend on the specified range.
     * @param insRange the edited range
     * @return the undo edit
     */
    protected final InsDelUndoEdit createUndoEdit(CellRange insRange) {
        CVBook calcDoc = (document.getBook());
        DependencyCollector formulaEvaluator = calcDoc.calculator;
        
        SheetRange s = insRange.toSheetRange(calcDoc);
        
        int recalcOp;
        // Each edit type maps to a recalculation op for the dependency collector; pairs such as 0
        // and 2 share an op, and unknown types fall back to 5.
        switch (editType) {
        case 0:
        case 2:
            recalcOp = 5;
            break;
        case 1:
        case 3:
            recalcOp = 7;
            break;
        case 4:
        case 6:
            recalcOp = 4;
            break;
        case 5:
        case 7:
            recalcOp = 6;
            break;
        default:
            recalcOp = 5;
        }
        
        List srcs = formulaEvaluator.collect(s, document, recalcOp);
        for (int i = 0; i < srcs.size(); i++) {
            Cell cell = (Cell)srcs.get(i);
            // The cells are cloned so the undo edit keeps their state from before the edit.
            cell = (Cell)cell.clone();
            srcs.set(i, cell);
        }
        InsDelUndoEdit edit = new InsDelUndoEdit(getEditorActivity(), document, editType);
        return edit;
    }
    
    /**
     * True for the types that shift along rows, so bounds move by (key, 0) instead of (0, key).
     */
    protected static boolean isPrepend(byte editType) {
        return editType == 0 ||
            editType == 2 ||
            editType == 4 ||
            editType == 6;
    }
    
    /**
     * Updates rule bounds and rule formulas that reference any moving cells.
     * @param editType edit type
     * @param key the shift amount
     * @param insRange a range to edit
     * @param dependencies the rules whose bounds are updated
     * @param undoEdit an undo edit
     */
    protected final void updateFormulaRefs(byte editType, int key,
            CellRange insRange,
            ConditionalRules dependencies,
            final InsDelUndoEdit undoEdit) {
        SheetRefTable workbookSheetInfo =
            calcDocument.sheetRefs;
        int workbookIndex = 
            document.getSheetIndex();
        // Looks up this sheet's own entry in the reference table, with the same index as first and
        // last sheet.
        int docIndex =
            workbookSheetInfo.indexOf(workbookIndex,
                    workbookIndex);
        ChartDataRange nameRange = new ChartDataRange(docIndex);
        ArrayList<RuleBoundsModifyInfo> beforeRuleBoundsList = new ArrayList<RuleBoundsModifyInfo>();
        
        for (int i = 0; i < dependencies.size(); i++) {
            CellRange newSrcRange;
            ChartDataRange depRange = dependencies.getBounds(i);
            // Rule blocks that do not touch the edited range keep their bounds and formulas.
            if (!depRange.intersects(insRange)) {
                continue;
            }
            
            ChartDataRange beforeRuleBounds =
                    new ChartDataRange(docIndex);
            
            for (int j = 0; j < depRange.size(); j++) {
                CellRange range = depRange.get(j);
                // inserted range contains range completely
                if (insRange.contains(range)) { 
                    range = range.copy();
                    if (isPrepend(editType)) {
                        range.move(key, 0);
                    } else {
                        range.move(0, key);
                    }
                    beforeRuleBounds.add(range);
                } 
                // inserted range contains range partially.
                else if (insRange.intersects(range)) { 
                    range = range.copy();
                    newSrcRange = range;
                    switch (editType) {
                    default:
                        if (insRange.coversCols(range)) {
                            range.setLastCol(range.lastCol + key);
                        } else {
                            // When the edited range covers only part of the rule range across, the
                            // overlap is cut out, moved by key, and the rest is kept as it was.
                            // nameRange is used as a one-entry scratch list and is emptied again
                            // after.
                            newSrcRange = new CellRange();
                            newSrcRange.setIntersection(insRange, range);
                            nameRange.add(newSrcRange);
                            RangeUtil.subtract(range, nameRange, beforeRuleBounds);
                            newSrcRange.move(0, key);
                            nameRange.remove(0);
                        }
                        break;
                    case 2:
                    case 6:
                        if (insRange.coversRows(range)) {
                            range.setLastRow(range.lastRow + key);
                        } else {
                            newSrcRange = new CellRange();
                            newSrcRange.setIntersection(insRange, range);
                            nameRange.add(newSrcRange);
                            RangeUtil.subtract(range, nameRange, beforeRuleBounds);
                            newSrcRange.move(key, 0);
                            nameRange.remove(0);
                        }
                        break;
                    case 0:
                    case 4:
                        // For full-row or full-column types the part grows or shrinks at its far
                        // end by key.
                        range.setLastRow(range.lastRow + key);
                        break;
                    case 1:
                    case 5:
                        range.setLastCol(range.lastCol + key);
                        break;
                        
                    }
                    beforeRuleBounds.add(newSrcRange);
                } else {
                    beforeRuleBounds.add(range);
                }
            }
            // The old bounds are saved with their rule index so undo can restore them.
            beforeRuleBoundsList.add(new RuleBoundsModifyInfo(i, depRange));
            dependencies.setBounds(i, beforeRuleBounds);
            
            List deps = dependencies.getRules(i);
            for (Iterator it = deps.iterator(); it.hasNext();) {
                ConditionalRule dep = (ConditionalRule) it.next();
                boolean isRowWise = editType == 0 ||
                    editType == 2 ||
                    editType == 4 ||
                    editType == 6;
                // Any of the three formulas may be null; updateFormulaBytes skips those.
                updateFormulaBytes(dep.getFormula1(), insRange, key, isRowWise);
                updateFormulaBytes(dep.getFormula2(), insRange, key, isRowWise);
                
                updateFormulaBytes(dep.getFormula3(), insRange, key, isRowWise);
            }
        }
        
        if (beforeRuleBoundsList.size() > 0) {
            beforeRuleBoundsList.trimToSize();
        } else {
            // null, not an empty list, tells the undo edit there were no rule bounds to restore.
            beforeRuleBoundsList = null;
        }
        undoEdit.beforeRuleBoundsModifyInfos = beforeRuleBoundsList;
        
    }
    
    private void updateFormulaBytes(byte[] data, CellRange insRange,
            int key, boolean isRowWise) {
        if (data == null) {
            return;
        }
        CVBook calcDoc = calcDocument;
        int index = document.getSheetIndex();
        // The formula is updated in place, with this sheet as both first and last sheet of the
        // edit.
        FormulaRefUpdater.update(calcDoc, data, index, index, insRange,
                        key, isRowWise);
    }
    
}
