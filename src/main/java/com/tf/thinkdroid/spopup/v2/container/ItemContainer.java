package com.tf.thinkdroid.spopup.v2.container;

import android.view.View;

import com.tf.thinkdroid.common.widget.ActionMenuState;
import com.tf.thinkdroid.spopup.v2.PopupComponent;
import com.tf.thinkdroid.spopup.v2.SpopupComponent;
import com.tf.thinkdroid.spopup.v2.item.ActionItem;
import com.tf.thinkdroid.spopup.v2.item.ListenableItem;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Base class of the popup components which hold child components.
 */
public abstract class ItemContainer extends PopupComponent implements
		ActionMenuState {

	/**
	 * Every registered child, in registration order. findComponent searches it, and setEnabled
	 * applies to each entry.
	 */
	public ArrayList<SpopupComponent> children = null;

	/**
	 * This may be null; getParent returns it as is.
	 */
	public ItemContainer parent = null;

	@Override
	public PopupComponent getParent() {
		return parent;
	}

	/**
	 * Constructor
	 */
	public ItemContainer() {
		children = new ArrayList(1);
	}

	/**
	 * Register child {@linkplain PopupComponent} of this
	 * {@linkplain ItemContainer}.
	 * 
	 * @param s
	 *            to register
	 */
	public final void addChildren(SpopupComponent... s) {
		// Duplicates are not checked, so a component added twice is visited twice.
		for (int i = 0; i < s.length; i++) {
			children.add(s[i]);
		}
	}

	// =========================================
	// PopupComponent
	// =========================================

	/**
	 * {@inheritDoc}
	 * 
	 * @see com.tf.thinkdroid.spopup.v2.SpopupComponent#layout()
	 */
	@Override
	public void layout() {
		// getView() must already return a view at this point.
		getView().setFocusable(true);
		getView().setFocusableInTouchMode(true);

		super.layout();
	}

	/**
	 * Find a child item by its action id.
	 */
	public ListenableItem findItem(int id) {
		// Searches by action id, recursing into nested containers. A match that is not a
		// ListenableItem, such as a container, yields null.
		SpopupComponent sc = findComponentByActionId(id);
		return sc instanceof ListenableItem ? (ListenableItem) sc : null;
	}
	
	/**
	 * Find a child item by its component id.
	 */
	public ListenableItem findItemById(int id) {
		// Same as findItem, but keyed on the component id.
		SpopupComponent sc = findComponent(id);
		return sc instanceof ListenableItem ? (ListenableItem) sc : null;
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see com.tf.thinkdroid.spopup.v2.PopupComponent#setEnabled(boolean)
	 */
	@Override
	public void setEnabled(boolean enabled) {
		// Propagates to every child, including nested containers, which recurse further.
		super.setEnabled(enabled);
		Iterator iter = children.iterator();
		while (iter.hasNext()) {
			SpopupComponent sc = (SpopupComponent) iter.next();
			sc.setEnabled(enabled);
		}
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see com.tf.thinkdroid.spopup.v2.SpopupComponent#setItemSelected(int,
	 *      boolean)
	 */
	public void setItemSelected(int id, boolean selected) {
		final ListenableItem result = findItem(id);
		if (result != null) {
			result.setSelected(selected);
		}
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see com.tf.thinkdroid.spopup.v2.SpopupComponent#isItemSelected(int)
	 */
	public final Boolean isItemSelected(final int id) {
		// A missing item reads as not selected rather than null.
		final ListenableItem result = findItem(id);
		if (result != null) {
			return result.isSelected();
		} else {
			return false;
		}
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see com.tf.thinkdroid.spopup.v2.SpopupComponent#setEnabled(boolean)
	 */
	public final void setItemEnabled(final int id, boolean enabled) {
		final ListenableItem result = findItem(id);
		if (result != null) {
			result.setEnabled(enabled);
		}
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see com.tf.thinkdroid.spopup.v2.SpopupComponent#isEnabled()
	 */
	public final Boolean isItemEnabled(int id) {
		// A missing item reads as disabled rather than null.
		final ListenableItem result = findItem(id);
		if (result != null) {
			return result.isEnabled();
		} else {
			return false;
		}
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see com.tf.thinkdroid.spopup.v2.SpopupComponent#setItemState(int,
	 *      Object)
	 */
	public final void setItemState(final int id, final Object state) {
		// The state object is handed to setSelected unchanged; its meaning depends on the item.
		final ListenableItem result = findItem(id);
		if (result != null) {
			result.setSelected(state);
		}
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see com.tf.thinkdroid.spopup.v2.SpopupComponent#getItemSelection(int)
	 */
	/** The value of the item of the given id (getItemSelection by the word processor's name). */
	public final Object getItemValue(int id) {
		return getItemSelection(id);
	}

	/** Sets the value that the item of the given id shows. */
	public final void setValue(int id, Object value) {
		setItemState(id, value);
	}

	/** Sets the value of the item of the given id anew, as its page is shown again. */
	public final void updateItem(int id, Object value) {
		setItemState(id, value);
	}

	public final Object getItemSelection(int id) {
		Object selection = null;
		final ListenableItem result = findItem(id);
		if (result != null) {
			selection = result.getSelected();
		}
		return selection;
	}

	/**
	 * Visibility of the item with the given action id, {@link View#GONE} if
	 * there is none.
	 */
	public final int getItemVisibility(int id) {
		final ListenableItem result = findItem(id);
		if (result != null) {
			return result.getVisibility();
		} else {
			return View.GONE;
		}
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see com.tf.thinkdroid.common.widget.ActionMenuState#setItemVisibility(int,
	 *      int)
	 */
	public final void setItemVisibility(int id, int visiblity) {
		final ListenableItem result = findItem(id);
		if (result != null) {
			result.setVisibility(visiblity);
		}
	}
	
	/**
	 * Depth-first search by component id. It returns this for its own id, otherwise the first
	 * matching descendant, or null.
	 */
	public SpopupComponent findComponent(int id) {
		SpopupComponent c = this;
		if (getId() != id) {
			c = null;
			Iterator iter = children.iterator();
			while (iter.hasNext()) {
				SpopupComponent sc = (SpopupComponent) iter.next();
				if (sc instanceof ListenableItem) {
					if (sc.getId() == id) {
						c = sc;
						break;
					}
				} else if (sc instanceof ItemContainer) {
					// A nested container answers for itself or its descendants. Null lets the loop
					// go on to the next child.
					c = ((ItemContainer) sc).findComponent(id);
				}
				if (c != null) {
					break;
				}
			}
		}
		return c;
	}
	
	/**
	 * Mirror of findComponent, keyed on the action id instead of the component id.
	 */
	private SpopupComponent findComponentByActionId(int id) {
		SpopupComponent c = this;
		if (getActionId() != id) {
			c = null;
			Iterator iter = children.iterator();
			while (iter.hasNext()) {
				SpopupComponent sc = (SpopupComponent) iter.next();
				if (sc instanceof ListenableItem) {
					if (sc.getActionId() == id) {
						c = sc;
						break;
					}
				} else if (sc instanceof ItemContainer) {
					c = ((ItemContainer) sc ).findComponentByActionId(id);
				}
				if (c != null) {
					break;
				}
			}
		}
		return c;
	}

	public abstract ItemContainer findContainerFor(ActionItem item);

	// ActionMenuState: the same item states under the names the action bar uses.
	@Override
	public final void setVisibility(int id, int visibility) {
		setItemVisibility(id, visibility);
	}

	@Override
	public final void setSelectedObject(int id, Object object) {
		setItemState(id, object);
	}

	@Override
	public final void setSelected(int id, boolean selected) {
		setItemSelected(id, selected);
	}

	@Override
	public final Boolean isEnabled(int id) {
		return isItemEnabled(id);
	}

	@Override
	public final void setEnabled(int id, boolean enabled) {
		setItemEnabled(id, enabled);
	}
}
