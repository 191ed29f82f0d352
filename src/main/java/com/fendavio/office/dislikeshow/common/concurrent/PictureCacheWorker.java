/*
 * Keeps slide pictures in two SparseArrays keyed by slide index, pictures and slidesPictures,
 * which other code fills through the public fields. recycle hands a slide's stored pictures back
 * to SlideBitmapStorage and drops them from both arrays, but keeps alive any picture the current
 * slide view still shows. stop here only clears both arrays; it does not quit the handler thread
 * or detach provider and callback as the base stop does.
 */
package com.fendavio.office.dislikeshow.common.concurrent;

import com.fendavio.office.dislikeshow.ShowActivity;
import com.fendavio.office.dislikeshow.SlideBitmapStorage;
import com.fendavio.office.dislikeshow.view.SlidePicture;
import com.fendavio.office.dislikeshow.widget.SlideView;
import com.tf.common.util.algo.SparseArray;

/**
 * Background worker that keeps the slide pictures it produced, indexed by slide.
 */

public final class PictureCacheWorker extends BackgroundWorker {
    public PictureCacheWorker(ShowActivity context, TaskProvider provider, ResultCallback callback, int priority) {
        // the given priority is ignored; 19 is the lowest thread priority
        super(context, provider, callback, 19);
    }

    @Override
    public final void stop() {
        pictures.clear();
        slidesPictures.clear();
    }

    public final boolean hasPicture(int index) {
        Object picture = pictures.get(index);
        return picture != null;
    }

    public final Object getPicture(int index) {
        return pictures.get(index);
    }

    public final void recycle(int slide, boolean shouldRemove) {

        ShowActivity context = this.activity;
        SlideBitmapStorage storage = SlideBitmapStorage.getInstance();
        Object picture = pictures.get(slide);

        SlidePicture currentBeforePicture = this.activity.getCurrentSlideView().beforePicture;
        SlidePicture currentBeforeSlidesPicture = this.activity.getCurrentSlideView().beforeSlidesPicture;

        SlideView slideView = this.activity.getViewManager().getOrCreateSlideView(slide);
        SlidePicture slideIndexBeforePicture = slideView.beforePicture;
        SlidePicture slideIndexBeforeSlidesPicture = slideView.beforeSlidesPicture;

        if (currentBeforePicture != null && slideIndexBeforePicture != currentBeforePicture) {
            slideView.setBeforePicture(null);
        }
        if (currentBeforeSlidesPicture != null && slideIndexBeforeSlidesPicture != currentBeforeSlidesPicture) {
            slideView.setBeforeSlidesPicture(null);
        }

        // pictures still used by the current slide view are kept
        if (picture != null && picture instanceof SlidePicture && picture != currentBeforePicture && picture != currentBeforeSlidesPicture) {
            storage.releaseView((SlidePicture) picture);
        }
        // Removed even when the picture was kept for the current view, so hasPicture(slide) is
        // false afterwards.
        pictures.remove(slide);

        SparseArray stack = slidesPictures;
        Object slidesPicture = stack.get(slide);
        if (slidesPicture != null) {
            if (slidesPicture instanceof SlidePicture) {
                // Parsed as (not used by the current view) || shouldRemove: with shouldRemove true
                // the slides picture is released even when the current view shows it, which never
                // happens to the primary picture above.
                if (slidesPicture != currentBeforePicture && slidesPicture != currentBeforeSlidesPicture || shouldRemove) {
                    storage.releaseView((SlidePicture) slidesPicture);
                }
            }
        }
        // Cleared whether or not the picture went back to storage.
        stack.remove(slide);
    }

    public final SparseArray pictures = new SparseArray();

    public final SparseArray slidesPictures = new SparseArray();
}
