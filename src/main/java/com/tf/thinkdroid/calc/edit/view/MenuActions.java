/*
 * Context menu container for the editor that exposes its menus by index and can close the shown
 * menu and then drop every registered menu.
 */
package com.tf.thinkdroid.calc.edit.view;

import android.content.Context;

import com.tf.thinkdroid.common.widget.contextmenu.ContextMenuContainer;
import com.tf.thinkdroid.common.widget.contextmenu.TFContextMenu;

public final class MenuActions extends ContextMenuContainer {
	public final void closeAndClear() {
		closeMenu();
		// After closing, the menus list is emptied, so menus must be added again before any later
		// use.
		menus.clear();
	}

	public MenuActions(Context context) {
		super(context);
	}

	public final TFContextMenu getContextMenu(int index) {
		return getMenu(index);
	}

	// dismisses the menu currently shown, if any, then hides the container's menus
	public final void closeMenu() {
		TFContextMenu menu = getCurrentMenu();
		if (menu != null) {
			menu.dismissSafely();
		}
		setCurrentMenuId(Integer.MIN_VALUE);
	}
}
