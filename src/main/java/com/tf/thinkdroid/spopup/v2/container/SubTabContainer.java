/*
 * Groups SubTabActionContent children, each stored in contents under an id that IdFactory derives
 * from this container's id and a running count. Lookups by action id ask each content in turn.
 * Lookups by component id compute which content to ask from the id's offset. layout() builds a
 * SubTabLayout over the current contents, and releaseLayout() drops it; isLayouted() reflects that
 * reference.
 */
package com.tf.thinkdroid.spopup.v2.container;

import android.content.Context;
import android.view.View;

import com.tf.common.util.algo.SparseArray;
import com.tf.thinkdroid.spopup.v2.ComponentStates;
import com.tf.thinkdroid.spopup.v2.SpopupComponent;
import com.tf.thinkdroid.spopup.v2.item.ActionItem;
import com.tf.thinkdroid.spopup.v2.item.ListenableItem;
import com.tf.thinkdroid.spopup.v2.util.IdFactory;

/**
 * {@linkplain SubTabContainer} implementation.
 */
public final class SubTabContainer extends ItemContainer {

	/* package */Context context = null;

	/**
	 * Null until layout() and again after releaseLayout().
	 */
	private SubTabLayout rowLayout = null;

	/**
	 * Number of contents added so far; it feeds the id generation in addContent.
	 */
	private int idCounter = 0;

	public SparseArray contents = null;

	/* package */SparseArray rowViews = null;

	/**
	 * Register child action ({@link SubTabActionContent}) to this
	 * {@linkplain SubTabContainer} instance.
	 * 
	 * @return the id given to the content
	 */
	public final int addContent(SubTabActionContent content) {

		// newId comes from IdFactory, using this container's id and the count of contents added so
		// far.
		final int newId = IdFactory.nextId(mId, idCounter);

		content.parent = this;
		content.setId(newId);

		contents.put(newId, content);
		idCounter++;

		handoverListenerTo(content);
		// Putting the content in children lets ItemContainer.setEnabled reach it as well.
		addChildren(content);

		return newId;
	}

	/** constructor */
	public SubTabContainer(Context ctx) {
		context = ctx;
		contents = new SparseArray(5);
		rowViews = new SparseArray(5);
	}

	@Override
	public final ItemContainer findContainerFor(ActionItem item) {
		return null;
	}

	@Override
	public final ListenableItem findItem(int id) {
		ListenableItem tag = null;
		// The first content that knows the action id wins; the result is null if none does.
		for (int i = 0; i < contents.size(); i++) {
			SubTabActionContent stac = ((SubTabActionContent) contents.valueAt(i));
			tag = stac.findItem(id);
			if (tag != null) {
				break;
			}
		}
		return tag;
	}

	@Override
	public final SpopupComponent findComponent(int id) {
		SpopupComponent c = this;
		if (id != mId) {
			// Maps an id to its content's position: for example, with mId 100 and id 130, i is 28,
			// so contents.valueAt(2) is asked to resolve the id.
			final int i = id - mId - 2;
			final int m = i % 14;
			c =
					(i >= 0 && m >= 0) ? ((SubTabActionContent) contents.valueAt(i
							/ 14)).findComponent(id) : null;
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
		rowLayout = new SubTabLayout(this, context);
	}

	@Override
	public final void onComponenetStateChanged(ComponentStates state,
			Object... args) {
		// Only docking changes are passed on to the contents.
		switch (state) {
		case DOCKED:
		case UNDOCKED:
			for (int i = 0; i < contents.size(); i++) {
				SubTabActionContent stac =
						(SubTabActionContent) contents.valueAt(i);
				stac.onComponenetStateChanged(state, args);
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
