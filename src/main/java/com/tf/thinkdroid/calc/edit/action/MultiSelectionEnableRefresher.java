/*
 * Runnable that MultiSelectionAction posts after toggling multi-selection on a frozen sheet. When
 * run, it resets the freeze-pane tracker with -1, -1 if the active sheet is frozen, and otherwise
 * the shape tracker's selection. The frozen state is read when it runs, not when it is posted.
 */
package com.tf.thinkdroid.calc.edit.action;

import com.tf.thinkdroid.calc.edit.CalcEditorActivity;
import com.tf.thinkdroid.calc.edit.view.SelectionTarget;
import com.tf.thinkdroid.calc.view.SheetView;

final class MultiSelectionEnableRefresher implements Runnable {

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

    MultiSelectionEnableRefresher(MultiSelectionAction owner)
    {
        this.owner = owner;
    }
}
