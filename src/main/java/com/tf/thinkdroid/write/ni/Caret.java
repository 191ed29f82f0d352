/*
 * Blinks by reposting one Runnable on the drawing view every 500 ms. Each run flips shown and
 * invalidates the view, whose drawing then asks isActive. start and stop reset the cycle, and
 * setView moves it to a new view. The runnable checks active and view itself, so a post left over
 * from before ends the cycle instead of continuing it.
 */
package com.tf.thinkdroid.write.ni;

import android.view.View;

/**
 * The caret of the editing view, with the handle drawn under it to drag it. While active it
 * blinks: every half second the view that draws it is redrawn with the caret shown or hidden.
 */
public class Caret {
    private static final long BLINK_INTERVAL = 500L;

    private final int handlerHeight;
    private View view;
    private boolean active;
    private boolean shown;
    /** Whether the caret view draws the caret (in editing); in reading it is not drawn. */
    private boolean useCaretView = true;
    private final Runnable blink = new Runnable() {
        @Override
        public void run() {
            // A post queued before stop, or before the view changed, stops here and does not
            // reschedule itself.
            if (!active || view == null) {
                return;
            }
            shown = !shown;
            view.invalidate();
            view.postDelayed(this, BLINK_INTERVAL);
        }
    };

    public Caret(int handlerHeight) {
        this.handlerHeight = handlerHeight;
    }

    /** The height of the handle under the caret, in pixels. */
    public int getHandlerHeight() {
        return handlerHeight;
    }

    /** The view that draws the caret and is redrawn as it blinks. */
    public void setView(View view) {
        // Removing the callback from the old view stops it driving the blink once the caret has
        // moved to another view.
        if (this.view != null) {
            this.view.removeCallbacks(blink);
        }
        this.view = view;
        if (active && view != null) {
            view.postDelayed(blink, BLINK_INTERVAL);
        }
    }

    /** Shows the caret and starts it blinking anew. */
    public void start() {
        active = true;
        shown = true;
        if (view != null) {
            // Removing first keeps a repeated start from queuing a second copy of the runnable,
            // which would flip shown twice per interval.
            view.removeCallbacks(blink);
            view.invalidate();
            view.postDelayed(blink, BLINK_INTERVAL);
        }
    }

    /** Hides the caret until it is started again. */
    public void stop() {
        active = false;
        shown = false;
        if (view != null) {
            view.removeCallbacks(blink);
            view.invalidate();
        }
    }

    public void setUseCaretView(boolean useCaretView) {
        this.useCaretView = useCaretView;
    }

    /** Whether the caret is to be drawn now: started, in use, and in the shown half of its blink. */
    public boolean isActive() {
        return active && shown && useCaretView;
    }
}
