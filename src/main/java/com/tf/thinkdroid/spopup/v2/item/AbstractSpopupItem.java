/*
 * Base for popup items built with no context and id zero.
 */
package com.tf.thinkdroid.spopup.v2.item;

public abstract class AbstractSpopupItem extends ActionItem {

	protected AbstractSpopupItem() {
		super(null, 0);
	}

}
