/*
 * An immutable pair of a menu kind and the extras that go with it, such as the press point. It is
 * sent as the value of a context-menu event.
 */
package com.tf.thinkdroid.calc.edit.view;

import com.tf.thinkdroid.common.app.ActionExtras;

/** A context menu asked for by an event: its kind (1 shapes, 2 cells ...) and the touch it came from. */
public final class ContextMenuData {

	public final int type;
	public final ActionExtras extras;

	public ContextMenuData(int type, ActionExtras extras) {
		this.type = type;
		this.extras = extras;
	}
}
