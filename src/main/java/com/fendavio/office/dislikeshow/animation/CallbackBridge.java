/*
 * Registers itself as the source's index listener on construction and forwards each reported index
 * to the target, starting its animation at that index.
 */
package com.fendavio.office.dislikeshow.animation;

public final class CallbackBridge implements IndexListener {

    public CallbackBridge(TransitionModule source, SlideShowModule target) {
        this.source = source;
        this.target = target;
        this.source.setIndexListener(this);
    }

    private TransitionModule source;

    private SlideShowModule target;

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onIndexChanged(int index) {
        target.startAnimation(index);
    }
}
