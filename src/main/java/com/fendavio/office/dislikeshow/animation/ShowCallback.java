/*
 * Defines one callback, onFinish, which takes no arguments and returns nothing.
 */
package com.fendavio.office.dislikeshow.animation;

public interface ShowCallback {
    public void onFinish();

}
