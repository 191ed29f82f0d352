/*
 * Cleans up after the function wizard popup closes; other popup events are ignored. On hide it
 * first handles a pending formula insert: it clears the flag, reselects the active cell of the
 * active sheet through the document editor and refreshes the formula bar. It then hides the soft
 * keyboard when a document editor exists. Last, it collapses the first group of the function list
 * so that category is closed when the wizard reopens.
 */
package com.tf.thinkdroid.calc.edit.view;

import com.tf.cvcalc.doc.CVBook;
import com.tf.spreadsheet.doc.SheetSelection;
import com.tf.thinkdroid.calc.edit.CalcDocumentEditor;
import com.tf.thinkdroid.calc.edit.CalcEditorActivity;
import com.tf.thinkdroid.spopup.v2.PopupStateListener;

final class WizardPopupListener
    implements PopupStateListener
{

    public final void onPopupShown(int i)
    {
    }

    public final void onPopupDocked(int i)
    {
    }

    public final void onPopupHidden(int i)
    {
        CalcEditorActivity calceditoractivity = owner.activity;
        if(owner.pendingFormulaInsert)
        {
            // Cleared first so each request is handled by exactly one hide.
            owner.pendingFormulaInsert = false;
            SheetSelection sheetselection = calceditoractivity.getEditorBookView().getSheetDoc().getSelection();
            CalcDocumentEditor calcdocumenteditor = calceditoractivity.getDocumentEditor();
            CVBook document = calceditoractivity.getEditorBookView().getDocument();
            // Selects the sheet's current active cell again, as taken from the view's selection,
            // before the formula bar is redrawn.
            calcdocumenteditor.selectCell(document, document.getActiveSheetIndex(), sheetselection.getActiveRow(), sheetselection.getActiveColumn(), true);
            calceditoractivity.updateFormulaBar();
        }
        if(calceditoractivity.getDocumentEditor() != null)
            calceditoractivity.hanldeSoftKeyboard(false);
        // Only group 0 is collapsed and other expanded groups stay open; requestLayout makes the
        // list measure again after the change.
        owner.functionList.collapseGroup(0);
        owner.functionList.requestLayout();
    }

    public final void onPopupUndocked(int i)
    {
    }

    WizardPopupListener(FunctionWizard functionwizard)
    {
        owner = functionwizard;
    }

    final FunctionWizard owner;
}
