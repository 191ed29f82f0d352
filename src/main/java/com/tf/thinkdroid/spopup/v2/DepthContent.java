package com.tf.thinkdroid.spopup.v2;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.tf.common.util.algo.SparseArray;
import com.tf.thinkdroid.spopup.v2.container.ItemContainer;
import com.tf.thinkdroid.spopup.v2.container.SubTabActionContent;
import com.tf.thinkdroid.spopup.v2.item.AbstractSpopupItem;
import com.tf.thinkdroid.spopup.v2.item.ActionItem;
import com.tf.thinkdroid.spopup.v2.item.CaptionItem2;
import com.tf.thinkdroid.spopup.v2.item.FontListItem;
import com.tf.thinkdroid.spopup.v2.item.GalleryItem;
import com.tf.thinkdroid.spopup.v2.item.GridItem;
import com.tf.thinkdroid.spopup.v2.item.ListenableItem;
import com.tf.thinkdroid.spopup.v2.util.IdFactory;

/**
 * Container for one depth level of the popup. It holds either one single item or a list of
 * SubTabActionContent rows, never both; addRow and setItem2 each throw if the other mode is
 * already in use.
 */
public final class DepthContent extends ItemContainer {

	Context context = null;
	private DepthContentLayout layout = null;

	SparseArray subContents = null; 
	ListenableItem singleItem = null;
	public int selectedId = 0;
	private int nextId = 0;
	/**
	 * Id of the most recently added row; -1 until addRow is first called. addItem always appends
	 * to this row.
	 */
	private int lastId = -1;
	/** If there is to display menu items in this depth content, the valuse is true. */
	boolean hasMenuItems = false;
	/** The value is false once an AbstractSpopupItem has been added. */
	boolean showTitle = true;
	/** If there are grid items in this depth content, the value is true. */
	boolean hasGridItems = false;
	/** The value is true if the depth content has a GridItem. */
	boolean hasGridHeader = false;

	/**
	 * If there is a gallery item, this value is true.
	 */
	public boolean hasGalleryItem = false;

	/** this will be null if there are no GaleryItem */
	ValueChangeListener galleryItem;
	
	DepthContent(Context context) {
		this.context = context;
		subContents = new SparseArray(5);
	}

	/**
	 * Appends a new row and makes it the target of later addItem calls. Row ids come from
	 * IdFactory using mId and a counter that only grows, so each row gets a distinct id.
	 */
	/** addRow, in the form in which the editors' popups call it. */
	public final int addRow2() {
		return addRow();
	}

	public final int addRow() {
		if (singleItem != null) {
			throw new RuntimeException("Don't use addRow() and setItem(Itemable) simultaneously. It's forbidden.");
		}
		int id = IdFactory.createId(mId, nextId);
		SubTabActionContent subContent = new SubTabActionContent(context, true);

		// Listeners already registered on this content are passed to the new row, so rows added
		// after addListener still report events.
		handoverListenerTo(subContent);
		
		subContent.setId(id);
		subContent.parent = this;
		subContents.put(id, subContent);
		this.lastId = id;
		nextId++;
				
		addChildren(new SpopupComponent[]{subContent});
		return id;
	}

	/**
	 * Adds the item to the last row added. addRow must have been called first; with lastId still
	 * -1 there is no row to look up and the cast result is used without a null check. The sub
	 * argument is not used. The flags set here decide how DepthContentLayout arranges the rows.
	 */
	public final int addItem(String sub, ListenableItem item) {
		int parentId = lastId;
		SubTabActionContent parent = (SubTabActionContent) subContents.get(parentId);
		int id = parent.addItem(item, 0);		
		if (item instanceof GalleryItem) {
			this.galleryItem  = (ValueChangeListener) item;
			this.hasGridItems = true;
			this.hasGalleryItem = true;
		}
		if (item instanceof GridItem) {
			this.hasGridItems = true;
			this.hasGridHeader = true;
		}
		if (item instanceof CaptionItem2) {
			this.hasMenuItems = true;
		}
		if (item instanceof AbstractSpopupItem) {
			this.showTitle = false;
		}
		return id;
	}

	/** @deprecated */
	@Deprecated
	public final int setItemLegacy(ListenableItem item) {
		return setItem2(item);
	}

	/**
	 * Gallery and color list items become the single item with id mId + 1, which findComponent
	 * maps to index 0. Any other item gets a row of its own with the item in it.
	 */
	public final int setItem2(ListenableItem item) {
		if(subContents.size() > 0) {
			throw new RuntimeException("Don't use addRow() and setItem(Itemable) simultaneously. It's forbidden."); //$NON-NLS-1$
		}
		int id;
		if(item instanceof GalleryItem || item instanceof FontListItem) {
			id = mId + 1;
			singleItem = item;
			item.setId(id);
		} else {
			addRow();
			id = addItem("not specified", item);
		}
		return id;
	}

	public final ListenableItem getItem(int id) {
		// by its action id (write's editor) or by the id that addItem gave it (calc's)
		ListenableItem item = findItem(id);
		return item != null ? item : findItemById(id);
	}

	/** The page's one item, filling it (a setup view of its own). */
	public final int setContentItem(ListenableItem item) {
		return setItem2(item);
	}

	/** Shows the icon of the given resource on the item of the given id. */
	public final void setItemIcon(int id, Integer iconResId) {
		setItemState(id, iconResId);
	}

	public final void setItemImage(int id, int imageResId) {
		setItemState(id, Integer.valueOf(imageResId));
	}

	@Override
	public final ItemContainer findContainerFor(ActionItem item) {
		return null;
	}

	@Override
	public final ListenableItem findItem(int id) {
		ListenableItem item = null;
		if(singleItem != null && singleItem.getActionId() == id) {
			item = singleItem;
		}

		if (item == null) {
			for(int i = 0; i < subContents.size(); i++) {
				item = ((SubTabActionContent) subContents.valueAt(i)).findItem(id);
				if(item != null) {
					break;
				}
			}
		}
		return item;
	}

	@Override
	public final void addListener(ComponentListener listener) {
		for(int i = 0; i < subContents.size(); i++) {
			((SubTabActionContent) subContents.valueAt(i)).addListener(listener);
		}		
		super.addListener(listener);
	}

	/**
	 * Maps an id back to its component. mId is this content; mId + 1 is the single item; ids from
	 * there on are split into rows of 14 each, and only ids below mId + 408 are searched. Example:
	 * id = mId + 16 gives i = 15, then 14 after the reserved slot, so it falls in row 1 at
	 * position 0.
	 */
	@Override
	public final SpopupComponent findComponent(int id) {
		if(id == mId){
			return this;
		}
		// the first id after mId maps to index 0
		int i = (id - mId) - 1;
		SpopupComponent target = null;
		if ((i >= 0) && (i < 407)) {
			if(0 == i) {
				target = singleItem;
			} else {
				i = i - 1; // index 0 is reserved for the single item
				int row = i % 14;
				if ((i >= 0) && (row >= 0)) {
					// valueAt assumes the row index lies within subContents.size(); an id past the
					// last row added is not checked against it.
					SubTabActionContent findRow = (SubTabActionContent) subContents.valueAt(i / 14);
					target = findRow.findComponent(id);
				}
			}
		}
		return target;
	}

	@Override
	public final View getView() {
		return layout;
	}

	@Override
	public final boolean isLayouted() {
		return layout != null;
	}

	@Override
	public final void layout() {		
		layout = new DepthContentLayout(this, context);

		// Returns false, so touches are not consumed here and still reach child views.
		layout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});

		// Only the last SubTabActionContent child decides the flag, because each pass overwrites
		// it. When it is set, the whole layout draws in software.
		boolean hasGallery = false;
		for (SpopupComponent child : children) {
			if (child instanceof SubTabActionContent) {
				SubTabActionContent subTabActionContent = (SubTabActionContent) child;
				hasGallery = subTabActionContent.hasExtendedItem;
			}
		}
		if (hasGallery) {
			layout.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
	}	

	@Override
	public final ComponentListener newInstanceListener() {
		return null;
	}

	@Override
	public final void onComponenetStateChanged(ComponentStates state, Object... param) {
		switch (state) {
			case DOCKED:
			case UNDOCKED:

				if(singleItem != null) {
					singleItem.onComponenetStateChanged(state, param);
				}
				for (int i = 0; i < subContents.size(); i++) {
					((SubTabActionContent)subContents.valueAt(i)).onComponenetStateChanged(state, param);
				}

				break;
			default:
				break;
		}
	}
	
	@Override
	public final void releaseLayout() {
		this.layout = null;		
		if (singleItem != null) {
			singleItem.releaseLayout();
		}

		for (int i = 0; i < subContents.size(); i++) {
			SubTabActionContent subTabActionContent = (SubTabActionContent) subContents.valueAt(i);
			subTabActionContent.releaseLayout();
		}
	}
}
