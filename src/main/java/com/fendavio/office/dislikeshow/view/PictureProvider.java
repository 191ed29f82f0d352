/*
 * Builds slide pictures for the picture worker. For a slide id it finds the SlideView, evicts any
 * cached picture and takes an empty SlidePicture from the shared SlideBitmapStorage. It then
 * records the slide into that picture at the storage's scale through the view's placeholder
 * renderer. While the view is editing text, a second picture is recorded with a secondary renderer
 * and kept in slidesPictures. Releasing an id marks that view's placeholder renderer dirty.
 */
package com.fendavio.office.dislikeshow.view;

import com.fendavio.office.dislikeshow.SlideBitmapStorage;
import com.fendavio.office.dislikeshow.common.concurrent.TaskProvider;
import com.fendavio.office.dislikeshow.graphics.SlideRenderer;
import com.fendavio.office.dislikeshow.widget.SlideView;
import com.tf.show.doc.Slide;

import java.util.concurrent.ConcurrentHashMap;

public final class PictureProvider implements TaskProvider {
    final SlideViewManager manager;

    public PictureProvider(SlideViewManager manager) {
        this.manager = manager;
    }

    /**
     * Returns null when there is no state manager, no view for the id, or no free picture in
     * storage, or when the main render fails. In that last case the picture is handed back to
     * storage before returning.
     */
    private SlidePicture createPicture(final int slideId) {
        if (this.manager.activity.getStateManager() == null) {
            return null;
        }
        final SlideView slideView = (SlideView) this.manager.getSlideViews().get(slideId);
        if (slideView == null) {
            return null;
        }
        if (this.manager.slideCache.getPicture(slideId) != null) {
            this.manager.evictSlide(slideId, true);
        }
        final SlideBitmapStorage share = SlideBitmapStorage.getInstance();
        final SlidePicture view = share.obtainView(null);
        if (view == null) {
            return null;
        }
        // The placeholder renderer and the storage-wide scale are read once, and the same scale is
        // used for the main picture and any second picture.
        final SlideRenderer placeholder = slideView.placeholder;
        final Slide currentSlide = slideView.getCurrentSlide();
        final float scale = share.scale;
        boolean rendered = SlideViewManager.renderSlide(this.manager, currentSlide, placeholder, scale, view);
        view.release();
        if (!rendered) {
            share.releaseView(view);
            return null;
        }
        // slides with extra content or text being edited also get a second picture
        if (slideView.editingText) {
            final SlidePicture share2 = share.obtainView(null);
            // The secondary renderer is created on first need and kept on the view, so later calls
            // for the same view reuse it.
            if (slideView.secondaryPlaceholder == null) {
                slideView.secondaryPlaceholder = slideView.slideRenderer.newRenderer(slideView.getContext());
            }
            SlideRenderer placeholderSlide = slideView.secondaryPlaceholder;
            if (SlideViewManager.renderSlide(this.manager, currentSlide, placeholderSlide, scale, share2)) {
                // The second picture is kept only when its render succeeds; the main picture is
                // returned either way.
                this.manager.slideCache.slidesPictures.put(slideId, share2);
            }
            share2.release();
        }
        return view;
    }

    @Override
    public final Object provide(int slideId) {
        return this.createPicture(slideId);
    }

    @Override
    public final void release(int slideId) {
        // An id of -1 means no slide, so nothing is marked.
        if (slideId != -1) {
            final SlideView slideView;
            final ConcurrentHashMap slideViews = this.manager.slideViews;
            // The lookup holds the map's own lock, the same lock that getOrCreateSlideView holds
            // while it creates and inserts views.
            synchronized (slideViews) {
                slideView = (SlideView) this.manager.slideViews.get(slideId);
            }
            if (slideView != null) {
                slideView.placeholder.dirty = true;
            }
        }
    }
}
