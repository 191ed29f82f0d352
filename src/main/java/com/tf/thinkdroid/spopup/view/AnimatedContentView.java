/*
 * Each setContentViews call clears every child before adding the new views in list order, so no
 * page from an earlier call remains.
 */
package com.tf.thinkdroid.spopup.view;

import android.content.Context;
import android.view.View;

import java.util.List;

/** A page of a tab view that shows its views one at a time, flipped through by a swipe. */
public class AnimatedContentView extends AnimatedFlipper {

    public AnimatedContentView(Context context) {
        super(context);
    }

    /** The views that the page shows, the first at once. */
    public void setContentViews(List<? extends View> views) {
        removeAllViews();
        for (View view : views) {
            addView(view);
        }
    }
}
