package com.tf.thinkdroid.common.widget;

/**
 * Told when the find bar's replace button replaces the current match.
 */
public interface FinderReplaceListener {

    void onReplace();
}
