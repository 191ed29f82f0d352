/*
 * Wraps ContextMenuContainer for the editor. A caller first calls prepare to record the anchor
 * view and touch point, then calls show to open that kind of menu there. show always uses the
 * position from the last prepare.
 */
package com.tf.thinkdroid.calc.edit.view;

import android.content.Context;
import android.view.View;

import com.tf.thinkdroid.common.widget.contextmenu.ContextMenuContainer;

/**
 * The editor's context menus (one per kind), built item by item and shown at the touch point
 * over the view touched.
 */
public final class EditorContextMenu extends ContextMenuContainer {

	private View anchor;
	private int x, y;

	public EditorContextMenu(Context context) {
		super(context);
	}

	/** Notes where the menu goes; false when there is nothing to show it over. */
	public boolean prepare(int type, View view, int contentType, int x, int y) {
		this.anchor = view;
		this.x = x;
		this.y = y;
		// The anchor and point are stored even when this returns false.
		return view != null && getMenu(type) != null;
	}

	public void show(int type) {
		setCurrentMenuId(type);
		showMenu(type, anchor, 1, x, y);
	}

	public void clearItems() {
		// Any open menu is closed before the item lists are emptied, so no menu on screen keeps
		// items that are gone.
		dismissCurrentMenu();
		menus.clear();
		buttons.clear();
		items.clear();
	}

	public void addItem(int type, int id, String label, int iconRes) {
		addMenuButton(type, id, label, iconRes);
	}

	public void dismiss() {
		dismissCurrentMenu();
	}
}
