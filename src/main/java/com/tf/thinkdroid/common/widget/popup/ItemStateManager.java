/*
 * Tracks item views inside popup windows by id and applies the ActionMenu state calls (selection,
 * enabled, visibility, value) to them. Each call looks the view up through findItemView, which
 * first checks a cache of soft references and otherwise searches the content view of each
 * registered popup window, caching any hit. The second group of ActionMenu methods near the end
 * only forward to the item-level ones, so both names for a state reach the same view. A call for
 * an id with no view found does nothing, or returns null for the enabled query.
 */
package com.tf.thinkdroid.common.widget.popup;

import android.content.Context;
import android.view.View;

import com.tf.thinkdroid.common.widget.ActionMenu;
import com.tf.thinkdroid.common.widget.TFPopupWindow;
import com.tf.thinkdroid.common.widget.actionitem.TouchItem;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public final class ItemStateManager implements ActionMenu {

	/**
	 * Soft references let the garbage collector drop cached views; a cleared entry just sends the
	 * next lookup back to the window search.
	 */
	private HashMap viewCache = new HashMap(); // Value is a SoftReference.

	private final int firstState = 1;
	private final int secondState = 2;

	private Context context;

	// Key=PopupWindow Id, Value=PopupWindow
	private HashMap popupWindows = new HashMap();

	private HashMap groupedIds = new HashMap();

	private int selectedId = Integer.MIN_VALUE;

	private boolean enabled = true;

	private int counter = 0;

	private static HashMap itemNames = new HashMap();

	public ItemStateManager(Context context) {
		this.context = context;
	}

	private View findItemView(int id) {
		// Hmm.. What if this id is belong to a Option Menu ??
		View ret = null;
		SoftReference viewSr = (SoftReference) viewCache.get(id);
		if (viewSr != null) {
			ret = (View) viewSr.get();
		}
		// Reached both on a cache miss and when the referenced view was collected; if no window
		// holds the id, null is returned and nothing is cached.
		if (ret == null) {
			for (Iterator iter = popupWindows.keySet().iterator(); iter.hasNext();) {
				TFPopupWindow popupWindow = (TFPopupWindow) popupWindows.get(iter.next());
				if (popupWindow == null) continue;
				ret = popupWindow.getContentView().findViewById(id);
				if (ret != null) break;
			}
			if (ret != null) viewCache.put(id, new SoftReference(ret));
		}
		return ret;
	}

	/**
	 * The first name stored for an id is kept; later calls with the same id are ignored.
	 */
	public static void putItemName(int id, String name) {
		if (itemNames.containsKey(id)) return;
		itemNames.put(id, name);
	}

	@Override
	public final int getSelectedId() {
		return selectedId;
	}

	@Override
	public final void onGroupSelected(int groupId, int selectedId) {
	}

	/** TouchItem인 경우 선택 값을 설정한다. */
	@Override
	public final void setItemValue(int id, Object value) {
		View top = findItemView(id);
		if (top != null && top instanceof TouchItem) {
			TouchItem item = (TouchItem) top;
			item.setSelected(value);
		}
	}

	@Override
	public final void setItemSelected(int id, boolean value) {
		View top = findItemView(id);
		if (top != null) top.setSelected(value);
	}

  @Override
  public final void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	@Override
	public final Boolean isItemEnabled(int id) {
		View ret = findItemView(id);
		if (ret == null) return null;

		// Only a TouchItem reports its own enabled flag; any other found view counts as enabled.
		if (ret instanceof TouchItem) return Boolean.valueOf((((TouchItem) ret).isEnabled()));
		else return Boolean.valueOf(true);
	}

	@Override
	public final void resetCounter() {
		counter = 0;
	}

	@Override
	public final void deselectOthers(int group, int selectedItem) {

		// Every id in the group other than selectedItem is deselected; an unknown group leaves all
		// views untouched.
		ArrayList list = (ArrayList) groupedIds.get(group);
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				if (((Integer) list.get(i)).intValue() == selectedItem) continue;

				setItemSelected(((Integer) list.get(i)).intValue(), false);
			}
		}

	}

	@Override
	public final void setItemEnabled(int id, boolean value) {
		View top = findItemView(id);
		if (top != null) top.setEnabled(value);
	}

	// ActionMenuState, as the action bar addresses its popup items: the same states by id.
	@Override
	public final void setVisibility(int id, int visibility) {
		View top = findItemView(id);
		if (top != null) top.setVisibility(visibility);
	}

	@Override
	public final void setSelectedObject(int id, Object value) {
		setItemValue(id, value);
	}

	@Override
	public final void setSelected(int id, boolean value) {
		setItemSelected(id, value);
	}

	@Override
	public final Boolean isEnabled(int id) {
		return isItemEnabled(id);
	}

	@Override
	public final void setEnabled(int id, boolean value) {
		setItemEnabled(id, value);
	}
}
