/*
 * Holds the items of one sub-tab action area and lays them out as stacked horizontal rows. addItem
 * gives each item an id derived from this container's id, stores it with a layout flag in two
 * sparse arrays, and passes it the listeners already registered here. layout() creates a
 * SubTabActionContentView, whose constructor lays out every item and packs their views into rows
 * with separators between them. Dock changes are forwarded to color chooser items, and the content
 * height is then reset on the main thread through SubTabActionContentRunnable. releaseLayout drops
 * the view, so isLayouted is false until layout() runs again.
 */
package com.tf.thinkdroid.spopup.v2.container;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.estrong.office.document.editor.global.R;
import com.tf.common.util.algo.SparseArray;
import com.tf.common.util.algo.SparseIntArray;
import com.tf.thinkdroid.common.util.DisplayUtils2;
import com.tf.thinkdroid.layout.rtl.RTLSupportLinearLayout;
import com.tf.thinkdroid.spopup.v2.ComponentListener;
import com.tf.thinkdroid.spopup.v2.ComponentStates;
import com.tf.thinkdroid.spopup.v2.SpopupComponent;
import com.tf.thinkdroid.spopup.v2.item.ActionItem;
import com.tf.thinkdroid.spopup.v2.item.CaptionItem2;
import com.tf.thinkdroid.spopup.v2.item.ColorChooserItem;
import com.tf.thinkdroid.spopup.v2.item.FontListItem;
import com.tf.thinkdroid.spopup.v2.item.GalleryItem;
import com.tf.thinkdroid.spopup.v2.item.GridItem;
import com.tf.thinkdroid.spopup.v2.item.ListItemPanel;
import com.tf.thinkdroid.spopup.v2.item.ListenableItem;
import com.tf.thinkdroid.spopup.v2.item.TextItem;
import com.tf.thinkdroid.spopup.v2.item.colorchooser.CalcColorChooserItem;
import com.tf.thinkdroid.spopup.v2.item.support.SupportItem;
import com.tf.thinkdroid.spopup.v2.util.IdFactory;

import java.util.ArrayList;

/**
 * subtab action content container. 1. check each items position 2. construct
 * view for subtab action content 3. add view to parents.
 */
public final class SubTabActionContent extends ItemContainer {

	public SubTabActionContent(Context context) {
		mContext = context;

		items = new SparseArray(4);
		itemFlags = new SparseIntArray(4);
		resources = mContext.getResources();
	}

	/**
	 * Turns on compact mode, which makes createRow use the minimum item height instead of the
	 * sub-tab bar height.
	 */
	public SubTabActionContent(Context context, boolean isCompact) {
		this(context);

		compactMode = true;
	}

	/**
	 * Add given {@link ActionItem} as a children.
	 */
	public final int addItem(ListenableItem actionItem, int itemFlag) {
		// Ids are this container's id plus one plus the running counter. For example, with id 100
		// the first item gets 101 and the second 102.
		int itemID = this.getId() + 1 + idCounter;
		IdFactory.register(this.getId(), itemID);
		items.put(itemID, actionItem);
		itemFlags.put(itemID, itemFlag);
		idCounter++;
		actionItem.setId(itemID);

		if (actionItem instanceof ActionItem) {
			((ActionItem) actionItem).setParent(this);
		}

		// register listeners
		if (mListeners != null) {
			// Listeners registered here before this item existed are copied onto it, matching what
			// addListener does for existing items.
			for (ComponentListener listener : mListeners) {
				actionItem.addListener(listener);
			}
		}

		// The children list filled here is what layout() scans for FontListItem.
		addChildren(actionItem);
		return itemID;
	}

	/**
	 * Find {@link ListenableItem} with given action id.
	 */
	@Override
	public final ListenableItem findItem(int actionId) {
		// Searches depth first in index order. An item's own action id is checked before any
		// nested container is searched, and the method returns null if nothing matches.
		ListenableItem itemFound = null;
		for (int i = 0; i < items.size(); i++) {
			ListenableItem listenableItem = (ListenableItem) items.valueAt(i);
			if (listenableItem.getActionId() == actionId) {
				itemFound = listenableItem;
				break;
			}

			if (listenableItem instanceof ItemContainer) {
				ItemContainer container = (ItemContainer) listenableItem;
				itemFound = container.findItem(actionId);
				if (itemFound != null) {
					break;
				}
			}
		}
		return itemFound;
	}

	@Override
	public final ItemContainer findContainerFor(ActionItem item) {
		// not implemented yet
		return null;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void addListener(ComponentListener listener) {
		for (int i = 0; i < items.size(); i++) {
			ListenableItem item = (ListenableItem) items.valueAt(i);
			item.addListener(listener);
		}

		// virtually registered listeners. When children is created,
		// below listeners are registered with children.
		super.addListener(listener);
	}
	
    /**
     * {@inheritDoc}
     */
    @Override
    public final void setVisibility(int visibility) {
    	super.setVisibility(visibility);
    	// The row view is mirrored only when this content is laid out and sits in a
    	// SubTabContainer; that view is looked up by this content's id in the container's
    	// rowViews.
    	if (!isLayouted() || !(parent instanceof SubTabContainer)) {
    		return;
    	}
    	SubTabContainer subTabContainer = (SubTabContainer) parent;
		View view = (View) subTabContainer.rowViews.get(mId);
		if (view != null) {
			view.setVisibility(visibility);
		}
    }

	@Override
	public final SpopupComponent findComponent(int componentId) {
		// Checks only this content's own id and its direct items; nested containers are not
		// searched.
		return (this.mId == componentId) ? this : (SpopupComponent) items.get(componentId);
	}

	/**
	 * Counts the items added so far and gives the offset for the next item id.
	 */
	private int idCounter;
	/** The index of the item chosen in this content (BasePopupView.selectIndexInternal). */
	public int selectedIndex = -1;
	/**
	 * Colour for separators whose item flags ask for a visible line; see addSeparator.
	 */
	public int separatorColor;
	private Context mContext;
	public Resources resources;

	/**
	 * Set to true by layout() when any child is a FontListItem.
	 */
	public boolean hasExtendedItem;
	public SparseArray items;
	/**
	 * Bit 2 of an item's flag, or bit 1 of the previous item's flag, gives the separator before
	 * that item the separatorColor.
	 */
	SparseIntArray itemFlags; // layout flags....

	boolean compactMode; // default is false.

	/**
	 * Posts a height update of the content view to the main thread.
	 */
	public final void updateHeight(int height) {
		// The runnable checks isLayouted only when it runs, so a release before then turns the
		// update into a no-op.
		Handler handler = new Handler(mContext.getMainLooper());
		Runnable runnable = new SubTabActionContentRunnable(this, height);
		handler.post(runnable);
	}

	@Override
	public final void onComponenetStateChanged(final ComponentStates stateChanged, final Object... args) {
        final SubTabActionContent tabActionContent = this;
        
        // DOCKED and UNDOCKED are handled the same way. The state goes to every ColorChooserItem,
        // and if any exists the height is reset to the chooser's bottom edge.
        switch (stateChanged) {
        case DOCKED:
        	boolean isExist = false;
        	for(int i = 0; i < tabActionContent.items.size(); i++) {
        		if(tabActionContent.items.valueAt(i) instanceof ColorChooserItem) {
        			isExist = true;
        			((ColorChooserItem)tabActionContent.items.valueAt(i)).onComponenetStateChanged(stateChanged, args);
        		}
        	}
        	
        	if(isExist) {
        		updateHeight(getColorChooserBottom());
        	}
			break;
        case UNDOCKED:
        	isExist = false;
        	for(int i = 0; i < tabActionContent.items.size(); i++) {
        		if(tabActionContent.items.valueAt(i) instanceof ColorChooserItem) {
        			isExist = true;
        			((ColorChooserItem)tabActionContent.items.valueAt(i)).onComponenetStateChanged(stateChanged, args);
        		}
        	}
        	
        	if(isExist) {
        		updateHeight(getColorChooserBottom());
        	}
			break;
		default:
			break;
        }
        
	}

	@Override
	public final void releaseLayout() {
		// The view reference is cleared before each item is released, so isLayouted turns false at
		// once.
		this.contentView = null;
		
		for (int i = 0; i < items.size(); i++) {
			((ListenableItem) items.valueAt(i)).releaseLayout();
		}
	}

	/**
	 * Return color chooser's bottom bound
	 * 
	 * @return color chooser's bottom bound
	 */
	private int getColorChooserBottom() {
		// Returns the measured bottom of the first ColorChooserItem that is laid out. Choosers not
		// yet laid out are skipped, and the result is 0 when none qualifies.
		for(int i = 0; i < items.size(); i++) {
			ListenableItem listenable = (ListenableItem)items.valueAt(i);
			if(listenable instanceof ColorChooserItem) {
				if(listenable.isLayouted()) {
					return DisplayUtils2.getMeasuredRect(listenable.getView()).bottom;
				}
			}
		}
		return 0;
	}

	public SubTabActionContentView contentView = null;

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final boolean isLayouted() {
		return contentView != null;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final android.view.View getView() {
		return contentView;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void layout() {
		// The view's constructor runs buildLayout, which calls layout() on every item.
		// hasExtendedItem is therefore computed after the rows are built.
		contentView = new SubTabActionContentView(this, mContext);
		
		for(SpopupComponent component : children) {
			if(component instanceof FontListItem) {
				hasExtendedItem = true;
				break;
			}
		}
		
		super.layout();
	}

	/**
	 * Custom class for a subtab content view.
	 */
	public static final class SubTabActionContentView extends LinearLayout {

		/**
		 * Rows are filled left to right and closed by addSeparator. For example, with a content
		 * width of 300, wrap-width items 120 wide fill one row at 120 and 240. A third item brings
		 * the total to 360, which closes the row. The new row then starts counting at 300, because
		 * a wrap width is not positive. A row also closes before its eighth item, since the check
		 * runs while countItems is 7.
		 */
		private void buildLayout() {
			setOrientation(LinearLayout.VERTICAL);

			Resources resources = getResources();
			int contentWidth = resources.getDimensionPixelSize(R.dimen.sp_sub_tabbar_content_width);
			int tabbarHeight = resources.getDimensionPixelSize(R.dimen.sp_sub_tabbar_height);
			int listItemHeight = resources.getDimensionPixelSize(R.dimen.sp_listitem_height);

			RTLSupportLinearLayout layout = createRow(true);
			setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			int currentWidth = 0;
			int countItems = 0;

			int count = owner.items.size();
			for (int i = 0; i < count; i++) {
				ListenableItem item = (ListenableItem) owner.items.valueAt(i);

				// Pairs the current item's flag with the previous item's flag, using 0 for the
				// first item. This relies on itemFlags holding the same keys as items in the same
				// index order.
				int[] itemFlag = { owner.itemFlags.values[i], i > 0 ? owner.itemFlags.values[i - 1] : 0 };

				// layout() must run first, because getView gives the item's view only after it.
				item.layout();

				View view = item.getView();
				ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
				if (layoutParams == null) {
					layoutParams = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				}

				boolean isWrapwidth;
				// A full-width item closes a non-empty row and counts as the whole content width.
				// The next item with any width therefore overflows and starts another row.
				if (layoutParams.width == LayoutParams.MATCH_PARENT) {
					isWrapwidth = false;
					// start a new row
					if (countItems > 0) {
						addSeparator(layout, itemFlag);
						layout = createRow(false);
						countItems = 0;
						currentWidth = 0;
					}
					currentWidth += contentWidth;
				} else if (layoutParams.width == LayoutParams.WRAP_CONTENT) {
					isWrapwidth = true;
					currentWidth += DisplayUtils2.getMeasuredRect(view).right;
					// Grid items need no side padding, so the row's padding is removed.
					if (item instanceof GridItem) { // padding is not necessary
													// for GridItem.
						layout.setPaddingRelative(0, 0, 0, 0);
					}
				} else {
					isWrapwidth = true;
					currentWidth += layoutParams.width;
				}

				// A fixed height above the tab bar height gives the item a row of its own height.
				// A non-empty row is closed first; otherwise the current row is resized.
				if (layoutParams.height >= 0) { // fixed size
					if (layoutParams.height > tabbarHeight) {
						if (countItems > 0) {
							addSeparator(layout, itemFlag);
							layout = createRow(isWrapwidth);
							layout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
									layoutParams.height));
							if (layoutParams.width > 0) {
								countItems = 0;
								currentWidth = layoutParams.width;
							} else {
								countItems = 0;
								currentWidth = contentWidth;
							}
						} else {
							layout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, layoutParams.height));
						}
					}
				} else { // not a fixed size
					if (item instanceof ListItemPanel) {
						ListItemPanel listItemPanel = (ListItemPanel) item;
						int listItemCount = listItemPanel.getItemCount();
						// An empty list that shows a hint still takes one row. For example, 3
						// items with a 48px item height give a 144px row.
						if (listItemCount <= 0 && listItemPanel.showEmptyHint) {
							listItemCount = 1;
						}
						layout.setLayoutParams(new LayoutParams(
								LayoutParams.MATCH_PARENT, 
								listItemCount * listItemHeight));
						layout.setPaddingRelative(0, 0, 0, 0);
						layout.setId(R.id.sp_listitem_delbtn_wrapping_layout);
					} else {
						Rect rect = DisplayUtils2.getMeasuredRect(view);
						// A measured height above the tab bar height is handled like a tall fixed
						// height, using the measured bottom as the row height.
						if (rect.bottom > tabbarHeight) {
							if (countItems > 0) {
								addSeparator(layout, itemFlag);
								layout = createRow(isWrapwidth);
								layout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, rect.bottom));
							if (layoutParams.width > 0) {
								countItems = 0;
								currentWidth = layoutParams.width;
							} else {
								countItems = 0;
								currentWidth = contentWidth;
							}
							} else {
								// first item in layout is bigger than max height
								if (item instanceof GalleryItem) {
									// A gallery that opens a row makes both that row and the whole
									// content view fill their parents.
									layout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
											LayoutParams.MATCH_PARENT));
									setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
											LayoutParams.MATCH_PARENT));
								} else {
									layout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
											rect.bottom));
								}
							}
						}
					}
				}

				// This catches width overflow or a full row after the type-based breaks above. The
				// new row's width count starts at the item's fixed width, or at the full content
				// width otherwise.
				if (currentWidth > contentWidth || countItems > 6) {
					addSeparator(layout, itemFlag);
					layout = createRow(isWrapwidth);
					countItems = 0;
					if (layoutParams.width > 0) {
						currentWidth = layoutParams.width;
					} else {
						currentWidth = contentWidth;
					}
				}

				if (item instanceof ColorChooserItem) {
					// This id lets SubTabActionContentRunnable find the row to resize.
					layout.setId(R.id.sp_colorchooser_wrapping_layout);
				}
				if (item instanceof SupportItem || item instanceof GridItem
						|| item instanceof GalleryItem) {
					layout.setPaddingRelative(0, 0, 0, 0);
				}
				if (item instanceof CalcColorChooserItem) {
					layout.setPaddingRelative(0, 0, 0, 0);
				}
				if (item instanceof CaptionItem2) {
					// Caption rows always use the fixed caption height and override any height set
					// above.
					layout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, resources
							.getDimensionPixelSize(R.dimen.sp_depthcaption_height)));
				}
				if (item instanceof GridItem) {
					layout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
				}
				if (item instanceof TextItem) {
					layout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
					layout.setMinimumHeight(resources.getDimensionPixelSize(R.dimen.sp_depth_content_item_minimum_height));
				}

				layout.addView(view);
				countItems++;
			}

			// Rows closed by addSeparator were added already; the last open row is added when it
			// holds any items.
			if (countItems > 0) {
				addView(layout);
			}
		}

		final SubTabActionContent owner;
		private Context context = null;

		public SubTabActionContentView(SubTabActionContent subTabActionContent, Context context) {
			super(context);

			owner = subTabActionContent;
			this.context = context;

			buildLayout();

			// The view itself never takes focus, so focus can only land on its descendants.
			setFocusable(false);
			setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
		}

		/** This method is called to create a new row. */
		private RTLSupportLinearLayout createRow(boolean wrapWidth) {
			// Compact content uses the minimum item height for new rows, and other content uses
			// the sub-tab bar height. Only wrap-width rows get side margins.
			Resources resources = getResources();
			int subTabbarHeight = resources.getDimensionPixelSize(R.dimen.sp_sub_tabbar_height);
			int basicHeight = resources.getDimensionPixelSize(R.dimen.sp_depth_content_item_minimum_height);
			int leftMargin = resources.getDimensionPixelSize(R.dimen.sp_sub_tabaction_content_left_margin);
			int rightMargin = resources.getDimensionPixelSize(R.dimen.sp_sub_tabaction_content_right_margin);

			int height = owner.compactMode ? basicHeight : subTabbarHeight;

			RTLSupportLinearLayout layout = new RTLSupportLinearLayout(context);
			layout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, height));
			layout.setOrientation(LinearLayout.HORIZONTAL);
			layout.setGravity(Gravity.CENTER_VERTICAL);
			if (wrapWidth) {
				layout.setPaddingRelative(leftMargin, 0, rightMargin, 0);
			} else {
				layout.setPaddingRelative(0, 0, 0, 0);
			}

			return layout;
		}

		/**
		 * Adds the closed row and then the separator to this view, which is how completed rows are
		 * committed. For example, a current flag of 2 or a previous flag of 1 gives a visible
		 * line, while flags of 0 and 0 give a transparent one.
		 */
		private void addSeparator(LinearLayout layout, int[] itemFlag) {
			int dividerHeight = getResources().getDimensionPixelSize(
					R.dimen.sp_sub_tabaction_content_inner_separator_line_height);
			View separator = new View(context);
			separator.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT,
					dividerHeight));
			separator.setBackgroundResource(R.color.sp_groupbutton_inner_separator);

			if ((itemFlag[0] & 2) != 0 ||
					(itemFlag[1] & 1) != 0) {
				separator.setBackgroundColor(owner.separatorColor);
			} else {
				separator.setBackgroundColor(0);
			}
			addView(layout);
			addView(separator);
		}
	}
}
