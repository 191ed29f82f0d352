/*
 * Callback that receives the new slide index when it changes.
 */
package com.fendavio.office.dislikeshow.animation;

public interface IndexListener {
    public void onIndexChanged(int slideIndex);
}
