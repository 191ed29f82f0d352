/*
 * Runnable that MultiSelectionAction posts after toggling multi-selection on an unfrozen sheet. It
 * checks whether the active sheet is frozen at run time, then resets either the freeze-pane
 * tracker or the SelectionTarget selection with -1, -1.
 */
package com.tf.thinkdroid.calc.edit.action;

import com.tf.thinkdroid.calc.edit.CalcEditorActivity;
import com.tf.thinkdroid.calc.edit.view.SelectionTarget;
import com.tf.thinkdroid.calc.view.SheetView;

final class MultiSelectionToggleRefresher implements Runnable {

    /**
     * The action whose editor activity is looked up again on each run.
     */
    final MultiSelectionAction owner;

    @Override
    public final void run() {
        CalcEditorActivity activity = owner.getEditorActivity();
        SheetView activeSheetView = activity.getEditorBookView().getActiveSheetView();

        if (activeSheetView.getSheet().isFrozen()) {
            activity.getEditorBookView().freezePaneTracker.resetTracker(-1, -1);
        } else {
            ((SelectionTarget)activeSheetView.getShapeTracker()).resetSelection(-1, -1);
        }
    }

    MultiSelectionToggleRefresher(MultiSelectionAction owner)
    {
        this.owner = owner;
    }
}
