/*
 * A SpopupComponent that also accepts ComponentListener registrations through addListener.
 */
package com.tf.thinkdroid.spopup.v2.item;

import com.tf.thinkdroid.spopup.v2.ComponentListener;
import com.tf.thinkdroid.spopup.v2.SpopupComponent;

/**
 * SpopupComponent which can be listened.
 *
 */
public interface ListenableItem extends SpopupComponent {
	
	public void addListener(ComponentListener lis);
}
