/*
 * An abstract tracker that follows layout and keeps the Context it was built with for its
 * subclasses.
 */
package com.tf.thinkdroid.common.widget.track;

import android.content.Context;

/** A tracker that offers actions on what it tracks (crop frames, menus over a target). */
public abstract class MenuActions extends AbstractTracker {

	protected final Context context;

	protected MenuActions(Context context) {
		this.context = context;
	}
}
