/*
 * Lets the book veto tab moves and learn of hidden tabs.
 */
package com.tf.thinkdroid.calc.view.tab;

/** What the tab bar asks of the book behind it. */
public interface TabController {
	boolean canMove(int from, int to);

	void onTabHidden(int index);
}
