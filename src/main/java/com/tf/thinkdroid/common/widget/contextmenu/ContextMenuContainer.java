/*
 * Keeps context menus keyed by an integer type, plus a map from button id to button view, and
 * shows, tracks and dismisses those menus. addMenuButton builds an icon button on large screens or
 * a ContextMenuItem otherwise, then appends it to the menu for its type, creating that menu on
 * first use. showMenu and showMenuWithAnchor clear pressed states and pop the menu up; the anchor
 * stored by the latter is read by icon buttons when clicked. dismissCurrentMenu acts only on the
 * menu whose type was last passed to setCurrentMenuId, so callers must set that id for the menu
 * they show.
 */
package com.tf.thinkdroid.common.widget.contextmenu;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.Window;

import com.estrong.office.document.editor.global.R;
import com.tf.thinkdroid.common.util.DisplayUtils2;
import com.tf.thinkdroid.common.widget.ContextMenuDimens;
import com.tf.thinkdroid.common.widget.actionitem.TouchTextButton;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

/**
 * Interface to the ContextMenu (or popup windows) and its apparatus.
 *
 */
public class ContextMenuContainer {

	/**
	 * Keys are autoboxed Integer menu types; values are TFContextMenu instances.
	 */
	public HashMap menus = new HashMap();
	protected Vector items = new Vector();
	/**
	 * Keys are button ids; a repeated id overwrites the entry here, while the menu's item list
	 * keeps every view that was added.
	 */
	protected HashMap buttons = new HashMap();
	protected Context context;
	protected int currentMenuId = Integer.MIN_VALUE; // none selected
	/**
	 * Anchor screen coordinates read by icon buttons in invoker mode; null means there is no
	 * anchor.
	 */
	protected Integer anchorX = null;
	protected Integer anchorY = null;
	protected final int layoutMode;

	public ContextMenuContainer(Context context) {
		layoutMode = 2;
		this.context = context;
	}

	/**
	 * Adds a button to the menu of the given type, creating that menu if it
	 * does not exist yet.
	 */
	public final void addMenuButton(int type, int id, String label, int iconRes) {
		View button = null;
		TFContextMenu menu;

		boolean isLargeScreen = ContextMenuDimens.isLargeScreen(context);

		// -------------------------------------------------------------------
		// LARGE SCREEN VIEW
		// -------------------------------------------------------------------
		if (isLargeScreen)
			button = new ContextMenuContainer$ContextIconMenuButton(this, context, label, iconRes, id);
		else {
			// -------------------------------------------------------------------
			// SMALL SCREEN VIEW
			// -------------------------------------------------------------------
			button = new ContextMenuItem(this, context, type, id, label, null, null);
		}

		buttons.put(id, button);
		// A menu exists for a type only after its first button is added, so getMenu returns null
		// for a type that has no buttons yet.
		if (!menus.containsKey(type)) {
			menu = new TFContextMenu(context);
			menus.put(type, menu);
		} else {
			menu = (TFContextMenu) menus.get(type);
		}
		menu.addItem(button);
	}

	/**
	 * Only items that are TouchTextButton instances have their pressed state reset; other views
	 * are left as they are.
	 */
	private static void resetButtons(TFContextMenu menu) {
		Iterator iter = menu.getItems().iterator();
		while (iter.hasNext()) {
			View item = (View) iter.next();
			if (item instanceof TouchTextButton) {
				((TouchTextButton)item).resetPressed();
			}
		}
	}

	public TFContextMenu getMenu(int type) {
		return (TFContextMenu) menus.get(type);
	}

	public final boolean showMenu(int menuId, View parent, int direction, int x, int y) {
		TFContextMenu menu;
		menu = this.getMenu(menuId);
		// An unknown type shows nothing and returns false; showing never changes currentMenuId.
		if (menu != null) {
			resetButtons(menu);
			menu.showAtLocation(parent, direction, x, y);
			return true;
		}
		return false;
	}

	public final boolean showMenuWithAnchor(int menuId, View parent, int direction, int x, int y, Integer anchorX, Integer anchorY) {
		TFContextMenu menu;

		menu = this.getMenu(menuId);
		if (menu != null) {
			resetButtons(menu);
			menu.showAtLocation(parent, direction, x, y);
			// The anchor is stored only when the menu exists, and only after showAtLocation, which
			// itself ignores the call if the popup is already up.
			this.anchorX = anchorX;
			this.anchorY = anchorY;
			return true;
		}
		return false;
	}

	/**
	 * Sets the type of the menu that is currently in use.
	 *
	 * @param type
	 *                type of menu
	 */

	public final void setCurrentMenuId(int type) {
		this.currentMenuId = type;
	}

	public final TFContextMenu getCurrentMenu() {
		return this.getMenu(currentMenuId);
	}

	public final void dismissCurrentMenu() {
		// The anchors are cleared first, so they are gone even when no current menu exists or
		// dismissing throws; any Throwable is printed and swallowed.
		try {
			anchorX = null;
			anchorY = null;
			TFContextMenu menu = this.getMenu(currentMenuId);
			if (menu != null) {
				menu.dismissSafely();
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Tells whether the menu fits between the start point and the screen edge in the given
	 * direction, leaving room for the arrow. The height is estimated from the icon size, icon
	 * margin, text height and bottom margin on large screens, or from the text height alone
	 * otherwise; the width is the maximum menu width.
	 */
	public final boolean checkArrowFits(int direction, int startX, int startY) {
		final int windowWidth = context.getResources().getDisplayMetrics().widthPixels;
		final int windowHeight = context.getResources().getDisplayMetrics().heightPixels;
		boolean checkOffset = true;
		int maxWidth = (int) DimenUtil.getDimension(context, R.dimen.tfcontextmenu_maximum_width);
		float menuHeight;
		if (DisplayUtils2.isLargeScreen(context)) {
			int iconHeight = (int) (DimenUtil.getDimension(context, R.dimen.tficoncontextmenu_icon_size)
					+ DimenUtil.getDimension(context, R.dimen.tficoncontextmenu_icon_vertical_margin)
					+ DimenUtil.getDimension(context, R.dimen.tficoncontextmenu_text_height));
			menuHeight = DimenUtil.getDimension(context, R.dimen.tficoncontextmenu_text_bottom_margin) + iconHeight;
		} else {
			menuHeight = DimenUtil.getDimension(context, R.dimen.tficoncontextmenu_text_height);
		}
		int contextHeight = (int) menuHeight;

		Rect rect = new Rect();
		// The context must be an Activity for this cast.
		Window window = ((Activity) context).getWindow();
		window.getDecorView().getWindowVisibleDisplayFrame(rect);
		int contentViewTop = window.findViewById(Window.ID_ANDROID_CONTENT).getTop();

		switch (direction) {
		// Example: a window height of 1920, content top 75, menu height 150 and arrow 20 give true
		// for any startY below 1920 - 75 - 170 = 1675.
		case 1:
			checkOffset = startY < windowHeight - contentViewTop
					- (contextHeight + DimenUtil.getDimension(context, R.dimen.contextmenu_arrow_height_pixel));
			break;
		case 2:
			checkOffset = (contentViewTop + contextHeight)
					+ DimenUtil.getDimension(context, R.dimen.contextmenu_arrow_height_pixel) < startY;
			break;
		case 3:
			checkOffset = startX < windowWidth
					- (maxWidth + DimenUtil.getDimension(context, R.dimen.contextmenu_arrow_height_pixel));
			break;
		case 4:
			checkOffset = maxWidth + DimenUtil.getDimension(context, R.dimen.contextmenu_arrow_height_pixel) < startX;
			break;
		}
		// Any other direction keeps the initial true.
		return checkOffset;
	}

	/**
	 * Returns true if there is no menu.
	 */
	public final boolean isEmpty() {
		return menus.isEmpty();
	}

	/**
	 * This method removes all previous action buttons from previous
	 * action-mode.
	 */
	public final void clearMenus() {
		// Only the maps are cleared; currentMenuId and any anchor stay as they were.
		menus.clear();
		buttons.clear();
	}

}
