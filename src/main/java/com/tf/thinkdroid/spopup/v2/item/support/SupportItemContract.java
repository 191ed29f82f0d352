package com.tf.thinkdroid.spopup.v2.item.support;

import com.tf.thinkdroid.spopup.v2.item.ListenableItem;

/**
 * Adds no members of its own to ListenableItem.
 */
public interface SupportItemContract extends ListenableItem{
	
}
