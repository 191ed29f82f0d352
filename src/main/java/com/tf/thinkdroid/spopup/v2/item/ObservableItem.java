package com.tf.thinkdroid.spopup.v2.item;

/**
 * Represents observable item.
 */
public interface ObservableItem extends ListenableItem {

}
