/*
 * Implemented by views that a context menu opens at a given x, y point.
 */
package com.tf.thinkdroid.common.widget.contextmenu;

/**
 * What a context menu button in invoke mode opens at the anchor point, such as the table edit
 * popup.
 */
public interface ContextMenuInvoker {

	void invokeView(int x, int y);
}
