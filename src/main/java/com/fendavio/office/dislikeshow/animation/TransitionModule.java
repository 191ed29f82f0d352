/*
 * Keeps the current slide index and forwards it to the index listener on each update, with the
 * suppressed flag gating that forwarding through pause, resume and reset. An index must first be
 * set by attach or setSlideIndex; stop sets it back to -1, after which update sends nothing. show
 * only records whether the controller reports the document ready. The Transitions helper reads a
 * slide's transition from the loaded document on demand.
 */
package com.fendavio.office.dislikeshow.animation;

import com.fendavio.office.dislikeshow.ShowActivity;
import com.fendavio.office.dislikeshow.doc.ShowDocLoader;
import com.tf.show.doc.Slide;
import com.tf.show.doc.SlideTransition;

/**
 * The slide show module that follows the slide shown: each new slide index goes to the index
 * listener (the bridge to SlideShowModule, which starts the slide's transition), unless the
 * module is suppressed for a while. It also gives the transitions of the slides.
 */
public final class TransitionModule implements AnimationModule {

    /** The transitions of the document's slides, by slide index. */
    public final class Transitions {
        public SlideTransition getTransition(int slideIndex) {
            // Walks from the activity's controller to the loader on every call, so it reflects the
            // document loaded at that moment; with no loader, or no slide at that index, the
            // result is null.
            ShowDocLoader loader = activity.getController().getDocumentHolder().owner;
            Slide slide = loader == null ? null : loader.getSlide(slideIndex);
            return slide == null ? null : slide.getTransition();
        }
    }

    private final ShowActivity activity;
    public final Transitions transitions = new Transitions();
    /** The document was read and the show can run. */
    public boolean documentReady;
    /** Index changes are not handed on while set. */
    public boolean suppressed;
    private IndexListener indexListener;
    private CallbackBridge callback;
    /**
     * A value of -1 means no slide is attached, and update forwards nothing until attach or
     * setSlideIndex stores a real index.
     */
    private int slideIndex = -1;

    public TransitionModule(ShowActivity activity) {
        this.activity = activity;
    }

    public void setCallback(CallbackBridge callback) {
        this.callback = callback;
    }

    public void setIndexListener(IndexListener listener) {
        this.indexListener = listener;
    }

    public void setSuppressed(boolean suppressed) {
        this.suppressed = suppressed;
    }

    @Override
    public void show() {
        // the first slide is started by the show module's own show; later slides come through update
        documentReady = activity.getController().isDocumentReady();
    }

    @Override
    public void update() {
        // All three checks must hold, so after pause, before a listener is set, or with index -1
        // after stop, the call is skipped.
        if (!suppressed && indexListener != null && slideIndex >= 0) {
            indexListener.onIndexChanged(slideIndex);
        }
    }

    @Override
    public void attach(int slideIndex) {
        this.slideIndex = slideIndex;
    }

    @Override
    public void stop() {
        slideIndex = -1;
    }

    @Override
    public void pause() {
        suppressed = true;
    }

    @Override
    public void resume() {
        suppressed = false;
    }

    @Override
    public void reset() {
        // Only clears suppression; the stored slide index is kept.
        suppressed = false;
    }

    @Override
    public void restart() {
        // Re-sends the current index through update, under the same suppression and -1 rules.
        update();
    }

    @Override
    public void setSlideIndex(int slideIndex) {
        this.slideIndex = slideIndex;
    }
}
