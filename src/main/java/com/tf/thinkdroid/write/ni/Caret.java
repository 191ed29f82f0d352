package com.tf.thinkdroid.write.ni;

/** The caret of the editing view, with the handle drawn under it to drag it. */
public class Caret {
    private final int handlerHeight;

    public Caret(int handlerHeight) {
        this.handlerHeight = handlerHeight;
    }

    /** The height of the handle under the caret, in pixels. */
    public int getHandlerHeight() {
        return handlerHeight;
    }
}
