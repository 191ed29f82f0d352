/*
 * Points the comment tracker of a slide view at the controller's current comment whenever a state
 * change arrives. The event value is read as a Long slide index on the caller's thread. The
 * binding itself runs later, through a Runnable posted to the activity's handler. Nothing is
 * posted in mode three or while the flow controller is suspended. After binding, a locked state
 * manager is resumed.
 */
package com.fendavio.office.dislikeshow;

import com.fendavio.office.dislikeshow.event.StateChangeEvent;
import com.fendavio.office.dislikeshow.event.StateChangeListener;
import com.fendavio.office.dislikeshow.widget.SlideView;
import com.tf.show.doc.ShowComment;
import com.tf.thinkdroid.common.widget.track.TrackOverlay;

/**
 * CommentSyncListener
 */
final class CommentSyncListener implements StateChangeListener {
    
    final ShowEditorActivity activity;

    CommentSyncListener(ShowEditorActivity showActivity) {
        this.activity = showActivity;
    }
    
    /**
     * {@inheritDoc} 
     */
    @Override
    public void stateChanged(StateChangeEvent event) {
        // bind the comment tracker to the current comment.
        ShowBaseMode stateManager = activity.getStateManager();
        if (stateManager.isModeThree()) {
            return;
        }
        
        if (activity.getFlowController().suspended) {
            return;
        }
        
        // The cast to Long happens before posting, so a value of another type throws here, outside
        // the runnable's try block. The index is final so the anonymous Runnable can capture it.
        final int index = ((Long)event.value).intValue();
        activity.postToHandler(new Runnable() {
            @Override
            public void run() {
                try {
                    // The controller is checked when the runnable runs, not when it was posted; if
                    // it is null, the method returns before the resume step.
                    if (null == activity.getController()) {
                        return;
                    }
    
                    // set target for the comment tracker.
                    ShowComment comment = null;
                    SlideView view = activity.getViewManager().getViewAt(index);
                    if (null != view) {
                        comment = activity.getController().getCurrentComment();
                        TrackOverlay commentTracker = view.getTracker(1);
                        // The target is set even when the comment is null, which gives the tracker
                        // a null target. Tracker 1 is selected only for a non-null comment.
                        commentTracker.setTarget(comment);
                        if (null != comment) {
                            // show the selected tracker.
                            view.setSelectedTracker(1);
                        }
                    }
                    
                    // resume the locked input.
                    ShowBaseMode stateManager = activity.getStateManager();
                    // This runs even when no view exists at the index, so input is resumed either
                    // way.
                    if (stateManager.isLocked()) {
                        stateManager.onResume();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
    
}
