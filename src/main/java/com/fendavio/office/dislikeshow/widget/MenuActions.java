package com.fendavio.office.dislikeshow.widget;

import android.content.Context;
import android.view.View;

import com.fendavio.office.dislikeshow.ShowActivity;
import com.tf.thinkdroid.common.widget.contextmenu.ContextMenuContainer;

/**
 * Wraps one context menu container for the show activity; only one menu is open at a time.
 */
public final class MenuActions {

	/** skipNextDismiss */
	public boolean skipNextDismiss = false;

	/** activity */
	protected ShowActivity activity;

	protected ContextMenuContainer menuContainer;

	/**
	 * Unlike showContextMenuAt, the anchor edges are given separately and touch and toolbar flags
	 * are false.
	 */
	public final void showContextMenu(int menuId, View view, int left, int below, int anchorRight, Integer anchorLeft,
			Integer anchorBelow) {
		preparePopup(menuId, false, false);

		// Show the menu.
		if (menuContainer.showMenuWithAnchor(menuId, view, left, below, anchorRight, anchorLeft,
				anchorBelow)) {

			menuContainer.setCurrentMenuId(menuId);
		}
	}

	/**
	 * The default constructor.
	 * 
	 * @param context
	 *            The context.
	 */
	public MenuActions(Context context) {

		// Save the activity.
		activity = (ShowActivity) context;

		// Create a menu container.
		menuContainer = new ContextMenuContainer(context);
	}

	/** mark for the popup menu with touch that are ContextMenu */
	private void preparePopup(int menuId, boolean touchToSelect, boolean isToolbar) {
		// Any open menu is closed and its items cleared before a new one is prepared, so items
		// never pile up.
		if (!menuContainer.isEmpty()) {
			menuContainer.dismissCurrentMenu();
			menuContainer.clearMenus();
		}

		// The activity is told about the new menu before it is shown.
		activity.onSlideChanged(menuId, touchToSelect, isToolbar);
	}

	/**
	 * hide the context menu
	 */
	public final void dismissMenu() {

		if (!skipNextDismiss) {
			menuContainer.dismissCurrentMenu();
			if (!menuContainer.isEmpty()) {
				menuContainer.clearMenus();
			}
		} else {
			skipNextDismiss = false;
		}
	}

	/**
	 * add the menu item to this menu.
	 * 
	 * @param text
	 *            the text of the item.
	 */
	public final void addMenuItem(int id, int res, String text, int index) {
		menuContainer.addMenuButton(id, res, text, index);
	}

	/**
	 * shows the menu at the given position.
	 */
	public final void showContextMenuAt(int menuId, View view, int left, int below, int anchorSize, boolean touch,
			boolean isActionMenu) {
		preparePopup(menuId, touch, isActionMenu);

		// Show the menu.
		if (menuContainer.showMenuWithAnchor(menuId, view, left, below, anchorSize, below, anchorSize)) {

			// The menu is recorded as current only if it was actually shown.
			menuContainer.setCurrentMenuId(menuId);
		}
	}

	/**
	 * Checks whether the menu will fit in the space available.
	 * 
	 * @param menuId
	 *            the id of the menu.
	 * @param anchorX
	 *            The x coordinate of the anchor position.
	 * @param anchorY
	 *            The y coordinate of the anchor position
	 * @param buffer
	 *            The space to keep around the menu.
	 * 
	 * @return Whether the menu will fit in the screen.
	 */
	public final boolean canShowMenu(int menuId, int anchorX, int anchorY, int buffer) {
		// The menu id is not used; the check is only whether the arrow fits at the anchor with the
		// buffer.
		return menuContainer.checkArrowFits(anchorX, anchorY, buffer);
	}

	/**
	 * hide the menu.
	 */
	public final void hideMenu() {
		menuContainer.dismissCurrentMenu();
	}
}
