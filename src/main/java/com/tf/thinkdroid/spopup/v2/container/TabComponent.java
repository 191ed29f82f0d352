/*
 * Manages one tab as two child containers tied together. rows holds the ContainerItem headers and
 * subContents holds the SubTabActionContents with their items; indexMap and subTabRegistry link
 * each row to its content. Items reach a content by row id through addItem. Lookups try rows
 * before contents, and findComponent routes an id by its offset from the tab's own id. layout
 * builds both children and wraps them in a horizontal LinearLayout.
 */
package com.tf.thinkdroid.spopup.v2.container;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.tf.common.util.algo.IntIntMap;
import com.tf.thinkdroid.spopup.v2.ComponentStates;
import com.tf.thinkdroid.spopup.v2.SpopupComponent;
import com.tf.thinkdroid.spopup.v2.item.ActionItem;
import com.tf.thinkdroid.spopup.v2.item.ContainerItem;
import com.tf.thinkdroid.spopup.v2.item.ListenableItem;
import com.tf.thinkdroid.spopup.v2.container.subtab.SubTabRegistry;
import com.tf.thinkdroid.spopup.v2.util.IdFactory;

/**
 * The content of one tab: a column of sub tab bars (ContainerItems in a RowContainer) beside the
 * sub contents that hold the items of each (SubTabActionContents in a SubTabContainer). Row ids
 * are mId + 1 + 14k, sub content ids mId + 2 + 14k; indexMap maps a row id to its content id.
 */
public class TabComponent extends ItemContainer {

	Context context;

	public RowContainer rows;

	public SubTabContainer subContents;

	/** Row (ContainerItem) id to the id of its sub content. */
	public IntIntMap indexMap = new IntIntMap();

	public SubTabRegistry subTabRegistry = new SubTabRegistry();

	private LinearLayout view;

	public TabComponent(Context context) {
		this.context = context;
		rows = new RowContainer(context);
		subContents = new SubTabContainer(context);
		// Both children point back to this tab; setId later gives them the tab's own id as well.
		rows.parent = this;
		subContents.parent = this;
		handoverListenerTo(rows);
		handoverListenerTo(subContents);
		addChildren(rows, subContents);
	}

	@Override
	public void setId(int id) {
		// The tab and both children share one id; findComponent answers the tab itself for exactly
		// that id.
		super.setId(id);
		rows.setId(id);
		subContents.setId(id);
	}

	/**
	 * Adds a row with its sub content; the items added with the returned id go into that content.
	 */
	public final int addSubItem(ContainerItem item, SubTabActionContent subContent) {
		int rowId = rows.addItem(item);
		int contentId = subContents.addContent(subContent);
		// This map is the only link from a row id to its content; addItem and findContainerFor
		// both rely on it.
		indexMap.put(rowId, contentId);
		// Both lists grow together, keeping the row and content of one sub tab at the same index.
		subTabRegistry.subTabContents.add(subContent);
		subTabRegistry.containerItems.add(item);
		return rowId;
	}

	/**
	 * Adds the item to the sub content of the row with the given id; lineFeed is its layout flag.
	 */
	public final int addItem(int rowId, ListenableItem item, int lineFeed) {
		// rowId must come from addSubItem; the cast fails with ClassCastException if the stored
		// content is not a SubTabActionContent.
		SubTabActionContent content = (SubTabActionContent) subContents.contents.get(indexMap.get(rowId));
		return content.addItem(item, lineFeed);
	}

	/** The sub content of a row, or the sub content that holds the item. */
	@Override
	public final ItemContainer findContainerFor(ActionItem item) {
		// Identity, not just the id, is checked, so a different object with the same id does not
		// count as the row.
		if (item instanceof ContainerItem && rows.findComponent(item.getId()) == item) {
			return (ItemContainer) subContents.contents.get(indexMap.get(item.getId()));
		}
		// Otherwise every sub content is scanned in storage order and the first holding this exact
		// item wins; null means none does.
		for (int i = 0; i < subContents.contents.size(); i++) {
			SubTabActionContent content = (SubTabActionContent) subContents.contents.valueAt(i);
			if (content.findComponent(item.getId()) == item) {
				return content;
			}
		}
		return null;
	}

	@Override
	public final ListenableItem findItem(int actionId) {
		// Rows are searched first, so if a row and a content item share an action id, the row is
		// returned.
		ListenableItem item = rows.findItem(actionId);
		return item != null ? item : subContents.findItem(actionId);
	}

	@Override
	public final SpopupComponent findComponent(int id) {
		if (id == mId) {
			return this;
		}
		// Example with mId 100 and BLOCK 14: id 115 gives (115 - 100 - 1) % 14 = 0 and goes to the
		// rows; id 116 gives 1 and goes to the sub contents.
		return (id - mId - 1) % IdFactory.BLOCK == 0 ? rows.findComponent(id) : subContents.findComponent(id);
	}

	/** Selects the row of the given index or id (see RowContainer). */
	@Override
	public final void setItemSelected(int index, boolean selected) {
		rows.setItemSelected(index, selected);
	}

	@Override
	public final void onComponenetStateChanged(ComponentStates state, Object... args) {
		rows.onComponenetStateChanged(state, args);
		subContents.onComponenetStateChanged(state, args);
	}

	@Override
	public final View getView() {
		return view;
	}

	@Override
	public final boolean isLayouted() {
		return view != null;
	}

	/** The sub contents are built first: each row takes the height of its content. */
	@Override
	public final void layout() {
		subContents.layout();
		rows.layout();
		view = new LinearLayout(context);
		view.setOrientation(LinearLayout.HORIZONTAL);
		view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		view.addView(rows.getView());
		// Width 0 with weight 1 lets the sub contents fill whatever width the rows column leaves.
		view.addView(subContents.getView(), new LinearLayout.LayoutParams(0,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		// Runs last, when view is already set and isLayouted returns true.
		super.layout();
	}

	@Override
	public final void releaseLayout() {
		// view is cleared first, so isLayouted returns false before the children are released.
		view = null;
		rows.releaseLayout();
		subContents.releaseLayout();
	}
}
