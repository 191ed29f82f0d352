package com.tf.thinkdroid.common.widget;

/**
 * Asked to bring the action bar's items up to date before its menu shows.
 */
public interface ActionbarListener {

    boolean onPrepareOptionsMenu(ActionBarManager manager);
}
