/*
 * Two no-argument callbacks, show and hide, for visibility changes.
 */
package com.tf.thinkdroid.common.spopup;

public interface SPopupVisibilityListener {
    public void show();
    public void hide();
}
