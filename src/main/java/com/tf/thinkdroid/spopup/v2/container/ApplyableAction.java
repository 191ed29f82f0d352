package com.tf.thinkdroid.spopup.v2.container;

/**
 * A tab content whose changes are applied at once; TabBarContent shows it without a scroll view.
 */
public interface ApplyableAction {
}
