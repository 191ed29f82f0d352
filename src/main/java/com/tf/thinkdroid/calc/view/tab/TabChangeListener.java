/*
 * Callback the tab bar calls with the tab that changed.
 */
package com.tf.thinkdroid.calc.view.tab;

/** Told when a tab was selected, inserted, moved, copied, deleted or unhidden. */
public interface TabChangeListener {
	void onTabChanged(SheetTab tab);
}
