/*
 * Wraps the framework's ContextMenuContainer so that every show first closes the previous menu,
 * clears the menus, selects the type and has the activity refill it through onSlideChanged. It
 * then shows the menu plainly or anchored. Because prepare calls dismiss, a pending
 * skipNextDismiss is used up by the next show instead of closing the previous menu. release closes
 * and clears whatever the flag says.
 */
package com.fendavio.office.dislikeshow.widget;

import android.content.Context;
import android.view.View;

import com.fendavio.office.dislikeshow.ShowActivity;
import com.tf.thinkdroid.common.widget.contextmenu.ContextMenuContainer;

/**
 * The presentation's context menus: the framework's menu container, with its menus shown by
 * type at a point of a view (direction 1 below, 2 above, 3 right, 4 left), and the one shown
 * last dismissed.
 */
public class ContextMenuController extends ContextMenuContainer {

	public ContextMenuController(Context context) {
		super(context);
	}

	public final void addItem(int type, int id, String label, int iconRes) {
		addMenuButton(type, id, label, iconRes);
	}

	public final boolean showContextMenu(int type, View parent, int direction, int x, int y) {
		// Both flags are passed as false.
		return showContextMenu(type, parent, direction, x, y, false, false);
	}

	/** Shows the menu with its arrow pointing at the anchor. */
	public final boolean showContextMenu(int type, View parent, int direction, int x, int y, Integer anchorX, Integer anchorY) {
		// The anchored show always prepares with both flags false.
		prepare(type, false, false);
		return showMenuWithAnchor(type, parent, direction, x, y, anchorX, anchorY);
	}

	/**
	 * Shows the menu of the type, its items made anew by the activity (onSlideChanged): the first
	 * flag offers a hyperlink, the second its removal.
	 */
	public final boolean showContextMenu(int type, View parent, int direction, int x, int y, boolean editable, boolean rightToLeft) {
		prepare(type, editable, rightToLeft);
		return showMenu(type, parent, direction, x, y);
	}

	public final boolean showContextMenuAt(int type, View parent, int direction, int x, int y, boolean editable, boolean rightToLeft) {
		// Same as showContextMenu with the same flags.
		return showContextMenu(type, parent, direction, x, y, editable, rightToLeft);
	}

	/** The menu shown before is closed and the menus are filled again for the type (as MenuActions prepares its popup). */
	private void prepare(int type, boolean hasHyperlink, boolean isHyperlinked) {
		dismiss();
		// clearMenus runs only when there are menus.
		if (!isEmpty()) {
			clearMenus();
		}
		setCurrentMenuId(type);
		((ShowActivity) context).onSlideChanged(type, hasHyperlink, isHyperlinked);
	}

	/** Whether the menu of the type exists and fits in the given direction from the point. */
	public final boolean canShowMenu(int type, int direction, int x, int y) {
		// A type with no menu gives false without checking the fit.
		return getMenu(type) != null && checkArrowFits(direction, x, y);
	}

	/** Set just after a menu is shown so that the dismiss which follows (the touch's, or refresh's when the popup closed before it) leaves it open. */
	public boolean skipNextDismiss = false;

	public final void dismiss() {
		// A set flag swallows exactly one dismiss and is reset, so the dismiss after that closes
		// the menu.
		if (skipNextDismiss) {
			skipNextDismiss = false;
			return;
		}
		dismissCurrentMenu();
	}

	/** A menu shown at an old size of the screen is taken away (but for one just shown: skipNextDismiss). */
	public final void refresh() {
		// refresh goes through dismiss, so it honours skipNextDismiss.
		dismiss();
	}

	public final void release() {
		// Unlike dismiss, release ignores skipNextDismiss and leaves it unchanged.
		dismissCurrentMenu();
		clearMenus();
	}
}
