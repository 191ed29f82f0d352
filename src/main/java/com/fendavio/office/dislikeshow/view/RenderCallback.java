/*
 * Receives slides from the preload worker. For a non-null slide it posts a type 4 drawable change
 * for the slide id to the activity handler. SlideViewManager.onDrawableChanged handles that event
 * by recomputing the locked flag and, for the current view, showing the menu. A null result, which
 * SlideProvider returns for slides that are not empty, sends nothing. Errors are only printed.
 */
package com.fendavio.office.dislikeshow.view;

import com.fendavio.office.dislikeshow.common.concurrent.ResultCallback;
import com.tf.show.doc.Slide;

final class RenderCallback implements ResultCallback {
    final SlideViewManager manager;

    RenderCallback(SlideViewManager manager) {
        this.manager = manager;
    }

    @Override
    public void onError(Throwable throwable) {
        if (throwable != null) {
            throwable.printStackTrace();
        }
    }

    @Override
    public final void onResult(final int n, Object o) {
        final Slide slide = (Slide) o;
        if (slide != null) {
            this.manager.activity.postToHandler(new Runnable() {
                @Override
                public final void run() {
                    try {
                        manager.notifyDrawableChanged(4, n);
                    }
                    catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }
                }
            });
        }
    }
}
