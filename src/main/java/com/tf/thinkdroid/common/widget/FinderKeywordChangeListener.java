package com.tf.thinkdroid.common.widget;

/**
 * Told when the text of the find bar's find or replace field changes.
 */
public interface FinderKeywordChangeListener {

    void onKeywordChange(CharSequence keyword);

    void onReplaceKeywordChange(CharSequence replaceKeyword);
}
