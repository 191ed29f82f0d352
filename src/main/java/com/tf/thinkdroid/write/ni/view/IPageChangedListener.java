/*
 * One callback given the activity and a showAll flag, for the listener to refresh its page
 * buttons.
 */
package com.tf.thinkdroid.write.ni.view;

import com.tf.thinkdroid.write.ni.viewer.AbstractWriteActivity;

/** Hears the page change while drawing, to enable the previous and next page buttons. */
public interface IPageChangedListener {
	void updateControls(AbstractWriteActivity activity, boolean showAll);
}
