/*
 * Toggles multi-selection on the active sheet, then posts a runnable to the activity handler that
 * resets the selection tracker once the toggle is in place. A frozen sheet uses the book view's
 * freeze-pane tracker. An unfrozen sheet uses the sheet view's shape tracker, cast to
 * SelectionTarget. Each posted refresher checks the frozen state again when it runs and resets
 * whichever tracker matches.
 */
package com.tf.thinkdroid.calc.edit.action;

import com.estrong.office.document.editor.global.R;
import com.tf.thinkdroid.calc.edit.CalcEditorActivity;
import com.tf.thinkdroid.calc.edit.view.FreezePaneTracker;
import com.tf.thinkdroid.calc.edit.view.SelectionTarget;
import com.tf.thinkdroid.calc.view.SheetView;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.app.TFActivity;
import com.tf.thinkdroid.common.widget.track.ShapeTracker;

public final class MultiSelectionAction extends ProgressAction {

    @Override
    protected final void performAction(ActionExtras extras) {
        CalcEditorActivity activity = getEditorActivity();
        SheetView activeSheetView = activity.getEditorBookView().getActiveSheetView();
        
        // The frozen check decides which tracker owns the multi-selection flag; if that tracker is
        // null, the action does nothing.
        if (activeSheetView.getSheet().isFrozen()) {
            FreezePaneTracker freezePaneTracker = activity.getEditorBookView().freezePaneTracker;
            if (freezePaneTracker != null) {
                // Passes the inverse of the inner tracker's current flag, so each call flips it.
                freezePaneTracker.setMultiSelectionByContextMenu(!freezePaneTracker.tracker.multiSelection);
                activity.getHandler().post(new MultiSelectionEnableRefresher(this));
                // This reset runs at once, and the posted refresher resets the tracker again later
                // on the handler's thread.
                freezePaneTracker.resetTracker(-1, -1);
            }
        } else {
            ShapeTracker shapeTracker = activeSheetView.getShapeTracker();
            if (shapeTracker != null) {
                // Precondition: the shape tracker of an unfrozen sheet is a SelectionTarget,
                // otherwise this cast throws ClassCastException.
                SelectionTarget selectionTarget = (SelectionTarget) shapeTracker;
                selectionTarget.multiSelection = selectionTarget.multiSelection ? false : true;
                activity.getHandler().post(new MultiSelectionToggleRefresher(this));
            }            
        }        
    }

    public MultiSelectionAction(TFActivity activity, int id) {
        // The id argument is ignored; the action always registers under the shape multi-selection
        // resource id.
        super(activity, R.id.calc_act_shape_multi_selection);
    }
}
