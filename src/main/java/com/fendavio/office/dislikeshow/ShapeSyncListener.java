/*
 * Binds tracker 0 of the current slide view to the activity's drawing source, a ShapeList. The
 * work runs in a Runnable posted to the activity's handler and selects the tracker only when the
 * list has shapes. A locked state manager is then resumed. The event's contents are not read.
 * Unlike the comment listener, there is no mode check or suspend check before posting.
 */
package com.fendavio.office.dislikeshow;

import com.fendavio.office.dislikeshow.event.StateChangeEvent;
import com.fendavio.office.dislikeshow.event.StateChangeListener;
import com.fendavio.office.dislikeshow.widget.SlideView;
import com.tf.drawing.ShapeList;
import com.tf.thinkdroid.common.widget.track.TrackOverlay;

/**
 * ShapeSyncListener
 */
final class ShapeSyncListener implements StateChangeListener {
    
    final ShowEditorActivity activity;

    ShapeSyncListener(ShowEditorActivity showActivity) {
        activity = showActivity;
    }
    
    /**
     * {@inheritDoc} 
     */
    @Override
    public void stateChanged(StateChangeEvent event) {
        // bind the shape tracker to the selected shapes.
        activity.postToHandler(new Runnable() {
            @Override
            public void run() {
                try {
                    // set target for the shape tracker.
                    SlideView view = activity.getCurrentSlideView();
                    if (null != view) {
                        ShapeList selectedShapes = activity.getDrawingSource();
                        // set target for the shape tracker.
                        TrackOverlay tracker = view.getTracker(0);
                        // A view may lack tracker 0. When it does, the target is skipped, but the
                        // size check below still runs.
                        if (null != tracker) {
                            tracker.setTarget(selectedShapes);
                        }
                        // If the list is empty, the target is still set, but the selected tracker
                        // is left as it was.
                        if (selectedShapes.size() > 0) {
                            // show the selected tracker.
                            view.setSelectedTracker(0);
                        }
                    }
                    
                    // resume the locked input.
                    ShowBaseMode stateManager = activity.getStateManager();
                    // The resume runs even when there is no current view.
                    if (stateManager.isLocked()) {
                        stateManager.onResume();
                    }
                } catch (Exception e) {
                    // An exception here skips any remaining steps, including the resume.
                    e.printStackTrace();
                }
            }
        });
    }
    
}
