package com.tf.thinkdroid.spopup.v2.item;

/**
 * The interface to mark that the instance is a Spopup item.
 */
public interface SpopupItemMarker extends ListenableItem {

}
