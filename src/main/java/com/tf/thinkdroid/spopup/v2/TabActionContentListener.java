/*
 * Adds a single callback to ContentListener that receives the event's type code.
 */
package com.tf.thinkdroid.spopup.v2;

/** Hears the content of one tab opened (ContentListener.TAB_OPEN) or closed (TAB_CLOSE). */
public interface TabActionContentListener extends ContentListener {
    void onEventAction(int type);
}
