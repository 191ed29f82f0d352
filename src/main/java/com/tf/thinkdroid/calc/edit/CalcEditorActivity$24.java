/*
 * Task that sets up the editor UI for the first view of a loaded model. It shows the formula bar
 * and cell selection, refreshes the edit menus, views, active-cell UI and toolbar, binds the
 * status handler to the document, switches edit mode once, and initializes the list adapters.
 * Performance marks bracket these steps only when debug flags are enabled.
 */
package com.tf.thinkdroid.calc.edit;

import com.tf.base.DebugFlags;
import com.tf.base.measure.PerfMeasure;
import com.tf.common.framework.context.DocumentContext;

final class CalcEditorActivity$24 implements Runnable {
    public final void run() {
        if (DebugFlags.isEnabled())
            PerfMeasure.mark("INIT_OPEN", CalcEditorActivity.class.getName() + ".initFirstViewWithModel.handler-start");

        // Make the FormulaBar visible
        activity2.setFormulaBarVisible(true);
        activity2.getEditorBookView().setCellSelectionVisible(true);
        activity2.refreshEditMenus();
        // The status handler gets the activity's document before the views and toolbar are
        // refreshed.
        activity2.statusHandler.setDocument(activity2.document);

        activity2.refreshViews();

        if (DebugFlags.isEnabled())
            PerfMeasure.mark("INIT_OPEN", CalcEditorActivity.class.getName() + ".initFirstViewWithModel.refreshUIByActiveCell-start");
        // Refresh UI by Active Cell
        activity2.refreshUIByActiveCell();
        if (DebugFlags.isEnabled())
            PerfMeasure.mark("INIT_OPEN", CalcEditorActivity.class.getName() + ".initFirstViewWithModel.refreshUIByActiveCell-end");

        final DocumentContext docContext = DocumentContext.getInstance(activity2.getBook());
        if (docContext != null && (docContext.isReadOnly() || docContext.isProtected())) {
            activity2.refreshToolbar();
        } else {
            activity2.refreshToolbar();
        }

        // switchEditMode(false) runs only while keyboardShown is false, and the flag is then set,
        // so later runs skip it.
        if (!activity2.keyboardShown) {
            activity2.switchEditMode(false);
            activity2.keyboardShown = true;
        }
        CalcListAdapters.initialize(activity);
        activity2.setFormulaBarFocusability(393216);
        if (DebugFlags.isEnabled())
            PerfMeasure.mark("INIT_OPEN", CalcEditorActivity.class.getName() + ".initFirstViewWithModel.handler-end");
    }

    CalcEditorActivity$24(CalcEditorActivity calcEditorActivity, CalcEditorActivity calcEditorActivity1) {
        activity2 = calcEditorActivity;
        activity = calcEditorActivity1;
    }

    final CalcEditorActivity activity;
    final CalcEditorActivity activity2;
}
