/*
 * Turns on multi-selection for the current slide's shape tracker and refreshes the popup views so
 * they match the new mode; nothing changes when no slide view is shown or the first tracker is not
 * a shape tracker.
 */
package com.fendavio.office.dislikeshow.action;

import com.estrong.office.document.editor.global.R;
import com.fendavio.office.dislikeshow.ShowEditorActivity;
import com.fendavio.office.dislikeshow.widget.SlideView;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.widget.track.ShapeTracker;
import com.tf.thinkdroid.common.widget.track.Tracker;

/**
 * An action for multi selection format.
 */
public final class FormatMultiSelectionAction extends ShowAction {

    /**
     * @param context
     *            The show activity
     */
    public FormatMultiSelectionAction(ShowEditorActivity context, int id) {
        super(context, R.id.show_action_format_multi_selection_by_context);
    }

    @Override
    protected final boolean runFallback(ActionExtras extras) {

        ShowEditorActivity activity = (ShowEditorActivity) getShowActivity();
        SlideView currentView = activity.getCurrentSlideView();

        if (currentView != null) {
            // Only tracker index 0 is consulted, and the mode is switched by setting the tracker's
            // public field directly.
            Tracker tracker = currentView.getTracker(0);
            if (tracker instanceof ShapeTracker) {
            	ShapeTracker shapeTracker = ((ShapeTracker) tracker);
            	shapeTracker.multiSelection = true;
                activity.getSpopupViewManager().refresh();
            }
        }
        // Returns false on every path, whether or not the mode was switched.
        return false;
    }
}
