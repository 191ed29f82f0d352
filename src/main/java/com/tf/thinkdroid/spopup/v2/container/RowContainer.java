package com.tf.thinkdroid.spopup.v2.container;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;

import com.tf.thinkdroid.spopup.v2.ComponentStates;
import com.tf.thinkdroid.spopup.v2.SpopupComponent;
import com.tf.thinkdroid.spopup.v2.item.ActionItem;
import com.tf.thinkdroid.spopup.v2.item.ContainerItem;
import com.tf.thinkdroid.spopup.v2.item.ListenableItem;
import com.tf.thinkdroid.spopup.v2.util.IdFactory;

/**
 * Container which lays out its items as rows.
 */
public final class RowContainer extends ItemContainer {

	/* package */Context context = null;

	protected SparseArray items = null;

	public SparseArray<View> rowViews = null;

	private int idCounter = 0;

	private RowLayout rowLayout = null;

	private int selectedIndex = -1;

	/**
	 * Register child action (a.k.a row) to this {@linkplain RowContainer}
	 * instance.
	 * 
	 * @return the id given to the item
	 */
	public final int addItem(ContainerItem item) {

		// Row ids step by 14 from mId + 1. For example, mId 1000 gives 1001, 1015, 1029.
		// findComponent depends on this stride.
		final int newId = idCounter * 14 + (mId + 1);
		IdFactory.checkId(mId, newId);

		items.put(newId, item);
		idCounter++;

		item.setId(newId);
		item.setParent(this);

		handoverListenerTo(item);
		addChildren(item);

		return newId;
	}

	/** constructor */
	public RowContainer(Context ctx) {
		context = ctx;
		items = new SparseArray(5);
		rowViews = new SparseArray<View>(5);
	}

	@Override
	public final ItemContainer findContainerFor(ActionItem item) {
		// Delegates upward, so parent must be set before this is called.
		return parent.findContainerFor(item);
	}

	@Override
	public final ListenableItem findItem(int id) {
		ContainerItem tag = null;
		for (int i = 0; i < items.size(); i++) {
			ContainerItem row = (ContainerItem) items.valueAt(i);
			if (row.getActionId() == id) {
				tag = row;
				break;
			}
		}
		return tag;
	}

	/**
	 * Select the row given by a 1-based index or by its id; -1 reuses the
	 * last given one. An index past the rows (a page setup category's page,
	 * closed at its category's number) selects none.
	 */
	@Override
	public final void setItemSelected(int index, boolean selected) {
		ContainerItem result = null;
		// -1 reuses selectedIndex, which holds the id of the row last found.
		if (index == -1) {
			result = (ContainerItem) items.get(selectedIndex);
		} else if (index <= items.size()) {
			result = (ContainerItem) items.valueAt(index - 1);
		} else {
			result = (ContainerItem) items.get(index);
		}

		if (result != null) {
			// Remembered only when a row was found.
			if (index != -1) {
				selectedIndex = index <= items.size() ? items.keyAt(index - 1) : index;
			}
			result.setSelected(selected);
		}
	}

	@Override
	public final SpopupComponent findComponent(int id) {
		SpopupComponent c = this;
		if (id != mId) {
			// This is the inverse of addItem. With mId 1000, id 1015 gives i 14 and remainder 0,
			// so the row is looked up.
			final int i = id - mId - 1;
			final int m = i % 14;
			c = (i >= 0 && m == 0) ? (SpopupComponent) items.get(id) : null;
		}
		return c;
	}

	@Override
	public final View getView() {
		return rowLayout;
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see com.tf.thinkdroid.spopup.v2.SpopupComponent#isLayouted()
	 */
	@Override
	public final boolean isLayouted() {
		return rowLayout != null;
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see com.tf.thinkdroid.spopup.v2.PopupComponent#layout()
	 */
	@Override
	public final void layout() {
		// The rows are rebuilt on every call, and rowViews entries for the same ids are
		// overwritten.
		rowLayout = new RowLayout(this, context);
	}

	@Override
	public final void onComponenetStateChanged(ComponentStates state,
			Object... args) {
		// Only docking changes are passed on to the rows.
		switch (state) {
		case DOCKED:
		case UNDOCKED:
			for (int i = 0; i < items.size(); i++) {
				ContainerItem row = (ContainerItem) items.valueAt(i);
				row.onComponenetStateChanged(state, args);
			}
			break;
		default:
			// ignore
		}
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see com.tf.thinkdroid.spopup.v2.PopupComponent#releaseLayout()
	 */
	@Override
	public final void releaseLayout() {
		rowLayout = null;
	}
}
