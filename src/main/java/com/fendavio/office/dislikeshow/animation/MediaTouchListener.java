/*
 * Touch listener attached to each video view on a slide. When the current animation step's action
 * type is not 0, lifting a finger queues the view's shape for loading through
 * SlideVideoController. Every event is consumed, whatever the step.
 */
package com.fendavio.office.dislikeshow.animation;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

import com.fendavio.office.dislikeshow.ShowActivity;
import com.tf.drawing.IShape;

final class MediaTouchListener implements OnTouchListener {
    final SlideVideoController owner;

    private ShowActivity activity;
    private IShape shape;

    public MediaTouchListener(SlideVideoController owner, ShowActivity activity, IShape shape) {
        this.owner = owner;

        this.activity = activity;
        this.shape = shape;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // With action type 0, touches do nothing beyond being consumed.
        if (activity.getAnimationController().getCurrentStep().action.type != 0) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                    owner.enqueueVideo(shape);
                    break;

                default:
                    break;
            }

            return true;
        }

        return true;
    }
}
