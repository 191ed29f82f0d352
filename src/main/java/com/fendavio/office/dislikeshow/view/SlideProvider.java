/*
 * Serves the preload worker. It resolves a slide id to its document index, fetches that slide and
 * returns it only when its empty flag is set; every other slide yields null. It also returns null
 * when the activity has no state manager. RenderCallback fires its change event only for a
 * non-null result, and release has nothing to undo.
 */
package com.fendavio.office.dislikeshow.view;

import com.fendavio.office.dislikeshow.common.concurrent.TaskProvider;
import com.fendavio.office.dislikeshow.doc.ShowDocLoader;
import com.tf.show.doc.Slide;

public final class SlideProvider implements TaskProvider {
    final SlideViewManager manager;

    public SlideProvider(SlideViewManager manager) {
        this.manager = manager;
    }

    @Override
    public final Object provide(int slideId) {
        if (this.manager.activity.getStateManager() == null) {
            return null;
        }
        final ShowDocLoader loader = this.manager.activity.getController().getDocumentHolder().owner;
        final int index = loader.indexOfSlide(slideId);
        final Slide slide = loader.document.getSlide(index);
        if (slide.empty) {
            // the readers fill every slide, so an empty slide has nothing more to read
            return slide;
        }
        return null;
    }

    @Override
    public final void release(int slideId) {
    }
}
