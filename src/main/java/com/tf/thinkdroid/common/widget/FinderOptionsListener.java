package com.tf.thinkdroid.common.widget;

/**
 * Told when one of the find bar's option checkboxes (added with addOption) changes.
 */
public interface FinderOptionsListener {

    void onChangeChecked(int id, boolean checked);
}
