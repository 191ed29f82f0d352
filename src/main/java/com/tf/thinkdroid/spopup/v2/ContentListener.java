/*
 * Gives the codes 1 for a tab opened and 2 for one closed.
 */
package com.tf.thinkdroid.spopup.v2;

/** Hears a tab's content opened or closed. */
public interface ContentListener extends ComponentListener {
    int TAB_OPEN = 1;
    int TAB_CLOSE = 2;
}
