package com.tf.thinkdroid.spopup.v2.container;

import android.content.Context;
import android.content.res.Resources;
import android.view.GestureDetector;
import android.view.View;
import android.widget.LinearLayout;

import com.estrong.office.document.editor.global.R;
import com.tf.common.util.algo.SparseArray;
import com.tf.thinkdroid.common.util.DisplayUtils2;
import com.tf.thinkdroid.spopup.v2.ComponentListener;
import com.tf.thinkdroid.spopup.v2.ComponentStates;
import com.tf.thinkdroid.spopup.v2.SpopupComponent;
import com.tf.thinkdroid.spopup.v2.item.ActionItem;
import com.tf.thinkdroid.spopup.v2.item.ListenableItem;
import com.tf.thinkdroid.spopup.v2.item.TabActionItem;
import com.tf.thinkdroid.spopup.v2.util.IdFactory;

/**
 * TabBar container
 */
public final class TabBar extends ItemContainer {

	/**
	 * Tabs keyed by the id handed out in addItem; the layout walks them in stored order with
	 * valueAt.
	 */
	public SparseArray items = null;

	/**
	 * For each tab id, the spacer view placed just before that tab in the row. The layout fills
	 * it.
	 */
	public SparseArray itemViews = null;

	public boolean okButtonVisible = false, cancelButtonVisible = false;

	/** Read when the bar is laid out: the lone tab of a one-page popup a title, the tabs' row scrolling. */
	public boolean singleTab = false, tabsScrollable = false;

	/** The bar's background colour set before it is laid out (0: none), applied by layout. */
	public int tabColor = 0;

	/** Guide button type: 0 for the guide button, 1 for the pin button. */
	public byte guideButtonType = 0;

    private boolean unusedFlag = false;

	/* package */Context context = null;

	/**
	 * Number of tabs added so far. addItem multiplies it by the id stride.
	 */
	private int idCounter = 0;

	/* package */int selectedIndex = -1;

	public int currentIndex = -1;

	/* package */TabBarListener listener = null;
	private LinearLayout rootLayout = null;

	public TabBar$TabBarLayout tabBarLayout = null;
    
    public SelectionListener holder = null;

	/**
	 * Constructor
	 * 
	 * @param ctx
	 *            calling {@linkplain Context}
	 */
	public TabBar(Context ctx) {
		this.context = ctx;
		items = new SparseArray(5);
		itemViews = new SparseArray(5);
		listener = new TabBarListener(this);
	}

	/**
	 * add action item to this {@linkplain TabBar}
	 * 
	 * @param item
	 *            to add
	 */
	public final int addItem(TabActionItem item) {

		// Tab ids step by 436 from mId + 1. For example, mId 1000 gives 1001, 1437, 1873.
		// findComponent relies on this stride to reject ids that cannot belong to a tab.
		final int newId = idCounter * 436 + (mId + 1);
		IdFactory.checkId(mId, newId);

		item.setParent(this);
		item.setId(newId);

		items.put(newId, item);
		idCounter++;

		// Tabs are registered both in items (for the id arithmetic and the layout) and in children
		// (for the inherited searches and setEnabled).
		handoverListenerTo(item);
		addChildren(item);

		return newId;
	}

	/**
	 * clear selection
	 */
	public void clearSelection() {
		if (selectedIndex > 0) {
			((TabActionItem) items.get(selectedIndex)).setSelected(false);
		}
	}

	/**
	 * set gesture detector on each action item
	 * 
	 * @param gd
	 *            {@linkplain GestureDetector} to set.
	 */
	public final void setGestureDetector(GestureDetector gd) {
		// Only tabs added so far receive the detector. Tabs added later keep whatever detector
		// they had.
		for (int i = 0; i < items.size(); i++) {
			TabActionItem tai = ((TabActionItem) items.valueAt(i));
			if (tai != null) {
				tai.gestureDetector = gd;
			}
		}
	}

	// =========================================
	// PopupComponent
	// =========================================

	/**
	 * Find this {@linkplain TabBar} or one of its tabs by the id generated in
	 * {@link #addItem(TabActionItem)}.
	 */
	@Override
	public final SpopupComponent findComponent(int id) {
		SpopupComponent c = this;
		// The container's own id answers with the container itself.
		if (id != mId) {
			// This is the inverse of addItem. With mId 1000, id 1437 gives i 436 and remainder 0,
			// so the map is consulted. Id 1002 gives remainder 1 and returns null without a
			// lookup.
			final int i = id - mId - 1;
			final int m = i % 436;
			c = (i >= 0 && m == 0) ? (SpopupComponent) items.get(id) : null;
		}
		return c;
	}

	/**
	 * Select the tab registered under <code>id</code> and make it the current
	 * one.
	 */
	public final void setCurrentTab(final int id) {
		currentIndex = id;
		// clearSelection reads the previous selectedIndex, so it must run before selectedIndex is
		// overwritten below.
		clearSelection();
		((TabActionItem) items.get(id)).setSelected(true);
		selectedIndex = id;
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see com.tf.thinkdroid.spopup.v2.PopupComponent#getView()
	 */
	@Override
	public final View getView() {
		return rootLayout;
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see com.tf.thinkdroid.spopup.v2.SpopupComponent#isLayouted()
	 */
	@Override
	public final boolean isLayouted() {
		return tabBarLayout != null;
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see com.tf.thinkdroid.spopup.v2.PopupComponent#layout()
	 */
	@Override
	public final void layout() {
		// The views are built only once. releaseLayout drops tabBarLayout, so the next call
		// rebuilds everything, including rootLayout.
		if (!isLayouted()) {

			rootLayout = new LinearLayout(context);
			rootLayout.setOrientation(LinearLayout.HORIZONTAL);
			rootLayout.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

			// left border.
			Resources res = context.getResources();
			int dcol = res.getColor(R.color.sp_outer_border);
			int dwid = res.getDimensionPixelSize(R.dimen.sp_tabaction_content_border_thickness);

			// Thin vertical bars in the outer border colour frame the tab bar on both sides.
			View decoration = new View(context);
			decoration.setLayoutParams(new LinearLayout.LayoutParams(dwid,
					LinearLayout.LayoutParams.FILL_PARENT));
			decoration.setBackgroundColor(dcol);
			rootLayout.addView(decoration);

			// Tablets and phones get different inner layouts, both held as a TabBar$TabBarLayout.
			if (DisplayUtils2.isLargeScreen(context)) {
				tabBarLayout = new TabletTabBarLayout(this, context);
			} else {
				tabBarLayout = new PhoneTabBarLayout(this, context);
			}

			tabBarLayout.setId(R.id.sp_tab_bar);
			// After layout the selection starts at 0; releaseLayout resets it to -1.
			selectedIndex = 0;

			rootLayout.addView(tabBarLayout);
			if (tabColor != 0) {
				rootLayout.setBackgroundColor(tabColor);
			}

			decoration = new View(context);
			decoration.setLayoutParams(new LinearLayout.LayoutParams(dwid,
					LinearLayout.LayoutParams.FILL_PARENT));
			decoration.setBackgroundColor(dcol);
			rootLayout.addView(decoration);
			// A visibility set before the layout (a popup's title bar hidden) holds.
			rootLayout.setVisibility(getVisibility());
		}
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see com.tf.thinkdroid.spopup.v2.SpopupComponent#findItem(int)
	 */
	@Override
	public final ListenableItem findItem(final int id) {
		// This matches on the action id, not the id from addItem. The first tab with that action
		// id wins.
		ListenableItem item = null;
		for (int i = 0; i < items.size(); i++) {
			final TabActionItem tai = (TabActionItem) items.valueAt(i);
			if (tai.getActionId() == id) {
				item = tai;
				break;
			}
		}
		return item;
	}

	@Override
	public final ItemContainer findContainerFor(ActionItem item) {
		return null;
	}

	@Override
	public final void onComponenetStateChanged(ComponentStates state,
			Object... args) {
		// do nothing
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see com.tf.thinkdroid.spopup.v2.PopupComponent#releaseLayout()
	 */
	@Override
	public final void releaseLayout() {
		// Only the layout reference is dropped. rootLayout keeps its old views until layout()
		// replaces it.
		tabBarLayout = null;
		selectedIndex = -1;
	}

	public final void setTabHandleVisible(boolean showTabHandle) {
		if (tabBarLayout != null) {
			tabBarLayout.setTabHandleVisibility(showTabHandle);
		}
	}

	@Override
	public final ComponentListener newInstanceListener() {
		return new TabBarEventListener(this);
	}

	/**
	 * Set guide button visible state.
	 * 
	 * @param visible
	 */
	public final void updateGuideButtonVisible(boolean visible) {

		// A switch to or from GONE affects measurement, so a layout pass is requested besides the
		// redraw.
		if (tabBarLayout != null) {
			tabBarLayout.setGuideButtonVisibility(visible);
			tabBarLayout.requestLayout();
			tabBarLayout.invalidate();
			tabBarLayout.forceLayout();
		}
	}
	
	/**
	 * Set guide button selected state.
	 * @param selected
	 */
	public final void updateGuideButtonSelected(boolean selected) {

		if (tabBarLayout != null) {
			tabBarLayout.setGuideButtonSelected(selected);;
			// postInvalidate may be called from any thread, unlike invalidate.
			tabBarLayout.postInvalidate();
		}
	}
}
