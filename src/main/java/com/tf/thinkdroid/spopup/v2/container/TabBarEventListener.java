/*
 * Wraps the TabBar as a ComponentListenerImpl and steps in on tab changes only.
 */
package com.tf.thinkdroid.spopup.v2.container;

import com.tf.thinkdroid.spopup.v2.ComponentListenerImpl;

/**
 * The listener of the tab bar's tabs: a chosen tab becomes the current one, and the change goes
 * on to the tab bar's listeners (the popup).
 */
final class TabBarEventListener extends ComponentListenerImpl {
	final TabBar tabBar;

	TabBarEventListener(TabBar tabBar) {
		super(tabBar);
		this.tabBar = tabBar;
	}

	@Override
	public void onTabActionChanged(int popupId, int tabActionId) {
		// The tab bar switches first, so by the time the change is passed on through super,
		// tabActionId is already the current tab.
		tabBar.setCurrentTab(tabActionId);
		super.onTabActionChanged(popupId, tabActionId);
	}
}
