package com.tf.thinkdroid.common.spopup.v2;

/**
 * What the items of a popup ask of the popup manager of their activity (see
 * com.tf.thinkdroid.spopup.v2.SPopupManager).
 */
public interface SPopupManager {

    /** Whether the popups stand docked beside the content. */
    boolean isDocked();
}
