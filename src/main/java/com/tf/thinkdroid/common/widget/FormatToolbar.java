package com.tf.thinkdroid.common.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ViewAnimator;

import com.estrong.office.document.editor.global.R;
import com.tf.common.util.algo.SparseArray;
import com.tf.thinkdroid.common.app.ActionFrameWorkActivity;
import com.tf.thinkdroid.common.toolbar.FormatToolbarManager;
import com.tf.thinkdroid.common.util.DisplayUtils2;
import com.tf.thinkdroid.common.util.RtlUtil;
import com.tf.thinkdroid.spopup.v2.BasePopupView;
import com.tf.thinkdroid.spopup.v2.PopupComponent;
import com.tf.thinkdroid.spopup.v2.PopupLayout;
import com.tf.thinkdroid.spopup.v2.SPopupManager;
import com.tf.thinkdroid.spopup.v2.container.ItemContainer;
import com.tf.thinkdroid.spopup.v2.item.ListenableItem;
import com.tf.thinkdroid.spopup.v2.item.TwoPartButton;
import com.tf.thinkdroid.spopup.v2.item.TwoPartButtonItem;
import com.tf.thinkdroid.spopup.v2.util.SpopupResources;

import java.util.ArrayList;

/**
 * Dynamic format toolbar for displaying formatting actions. 
 */
public final class FormatToolbar implements FormatToolbarManager {

	private Context context;
	
	/**
	 * Content view of the toolbar.
	 */
	public ViewAnimator toolbarView;

	/**
	 * Scrollable container holding the toolbar items.
	 */
	private ScrollButtonView scrollButton;
	
	/**
	 * Popup menu in format toolbar.
	 */
	public BasePopupView popupMenu;
	
	/**
	 * To update the settings for popup memu.
	 */
	public SPopupManager popupPresenter;
	
	/**
	 * The resources interface.
	 */
	private Resources resources;
	
	/**
	 * The Action Framework activity holds all common methods for 
	 * Action Bar and Toolbar.
	 */
	private ActionFrameWorkActivity activity;
	
	/**
	 * Lookup tables of the toolbar items.
	 */
	private SparseArray itemsByActionId = null;
	private SparseArray itemsById = null;
	private ArrayList containers = null;
	private int nextItemId = 0;
	private int selectedItemId = 0;
	
	/**
	 * This is the boolean variable used to toggle the visibility of toolbar.
	 */
	private boolean visible;
	
	/**
	 * It will animate the toolbar whenever it is shown.
	 */
	private AnimationSet showAnimation;
	
	/**
	 * It will animate the toolbar whenever it is to be hidden.
	 */
	private AnimationSet hideAnimation;
	
	/**
	 * A flag to prevent animation.
	 */
	boolean suppressAnimation;
	
	/**
	 * Raw constructor.
	 * @param context context
	 */
	public FormatToolbar(Context context) {
		// The context must be an ActionFrameWorkActivity, or the cast below throws.
		this.context = context;
		resources = context.getResources();
		activity = (ActionFrameWorkActivity) context;
		visible = true;
		// Items are indexed both by action id and by the id handed out by addItem.
		itemsByActionId = new SparseArray();
		itemsById = new SparseArray();
		containers = new ArrayList();

		// Without R.id.format_toolbar in the window, toolbarView stays null and setVisible would
		// throw.
		toolbarView = (ViewAnimator) ((Activity) this.context).getWindow().getDecorView().findViewById(R.id.format_toolbar);

		if (toolbarView != null) {
			scrollButton = new ScrollButtonView(this.context);
			scrollButton.setBackgroundDrawable(new ToolbarBackgroundDrawable(this, this.context));
			toolbarView.addView(scrollButton);
			scrollButton.onConfigurationChanged(this.context.getResources().getConfiguration());

			// The flag reads as the inverse of what is shown: true here leaves the toolbar
			// INVISIBLE, and setVisible flips it the same way.
			if (visible) {
				toolbarView.setVisibility(View.INVISIBLE);
			} else {
				toolbarView.setVisibility(View.VISIBLE);
			}
		}
		
		// Animation's start position
		int startPos_y = DisplayUtils2.dipToPx(activity, 48) * -1;
		// Showing Animation of Format Toolbar
		showAnimation = new AnimationSet(true);
		Animation a = new TranslateAnimation(0, 0, startPos_y, 0);
		a.setDuration(200);
		showAnimation.setAnimationListener(new FormatToolbarShowAnimationListener(this));
		showAnimation.addAnimation(a);
		// Hiding Animation of Format Toolbar
		hideAnimation = new AnimationSet(true);
		a = new TranslateAnimation(0, 0, 0, startPos_y);
		a.setDuration(200);
		hideAnimation.setAnimationListener(new FormatToolbarHideAnimationListener(this));
		hideAnimation.addAnimation(a);
	}

	/**
	 * Shows popup menu as configured for the item.
	 * Makes relative location adjustment so that the menu can be shown 
	 * within the visible area of the screen.
	 * @param mode Popup menu mode 
	 * @param itemId The item id for the menu
	 */
	public void showPopupForItem(int mode, int itemId) {

		// Without a presenter or toolbar view no popup can be shown.
		if(toolbarView == null || popupPresenter == null) {
	
			return;
		}
		
		BasePopupView popupView = popupMenu;
		int[] deviceResolution = DisplayUtils2.getWindowMetrics(context);
		int popupWidth = SpopupResources.getTabbarWidth(context);
		int x = 0, y = 0;

		// Get the screen coordinates of the selected item and calculate the x-coordinate of the popup
		// menu.
		ListenableItem selectedItem = (ListenableItem) itemsById.get(itemId);

		if (selectedItem == null) {
			
			return;
		}
		
		// Set the selection.
		if ((selectedItem instanceof TwoPartButton || selectedItem instanceof TwoPartButtonItem)
				&& selectedItemId != itemId) {
			ListenableItem itemToDeselect = (ListenableItem) itemsById.get(selectedItemId);
			if (itemToDeselect != null) {
				itemToDeselect.setSelected(false);
			}
		}

		int[] very = new int[2];

		selectedItem.getView().getLocationOnScreen(very);

		int very_loc_x = very[0];
		/*X position of popup*/
		x = very_loc_x;

		Activity activity2 = (Activity) context;
				
		/*statusbar_height*/		
		int statusBarHeight = 0;
		// Falls back to 0 when the platform has no status bar height resource.
		int resID = activity2.getResources().getIdentifier("status_bar_height", "dimen", "android"); 
		if (resID > 0) { 
		    statusBarHeight = activity2.getResources().getDimensionPixelSize(resID);
		}
		
		
		/*actionbar_height*/
		int actionbar_height = 0;

		// Throws when the activity has no action bar.
		if (activity2.getActionBar().isShowing()) {
			actionbar_height = activity2.getActionBar().getHeight();
		}
		// Places the popup just below status bar, action bar and toolbar.
		y = statusBarHeight + toolbarView.getHeight() + actionbar_height;

		// RTL
		if(RtlUtil.isRtl(context)) {
			// In RTL the popup's right edge meets the item's right edge, clamped at the left
			// screen edge.
			x = (x + selectedItem.getView().getWidth()) - popupWidth;
			if (x < 0) {
				x = 0;
			}
		} else {
			// In LTR the popup's left edge meets the item, clamped at the right screen edge.
			if (x + popupWidth > deviceResolution[0]) {
				x = deviceResolution[0] - popupWidth;
			}
		}
		
		selectedItemId = itemId;
		
		popupPresenter.showPopup(popupView, mode, x, y, false);
	
	}

	/**
	 * Sets the visibility of toolbar.
	 * 
	 * @param visible
	 *            visibility
	 */
	@Override
	public void setVisible(boolean visible) {
		if (visible) {
			if (toolbarView.getVisibility() != View.VISIBLE) {
				// The flag is stored inverted, matching the constructor.
				this.visible = false;
				// With animation suppressed only the flag changes and the view keeps its
				// visibility.
				if (!suppressAnimation) {
					toolbarView.setVisibility(View.VISIBLE);
					try {
						/* Animating the format toolbar while it shows up */
						toolbarView.startAnimation(showAnimation);
					} catch (Exception e) {
						/* Animation has been stopped */
						toolbarView.setVisibility(View.VISIBLE);
					}
				}
			}
		} else {
			if (toolbarView.getVisibility() == View.VISIBLE) {
				this.visible = true;
				if (!suppressAnimation) {
					// Hiding leaves the view VISIBLE here; only the exception fallback sets
					// INVISIBLE.
					try {
						/* Animating the format toolbar while it hides up */
						toolbarView.startAnimation(hideAnimation);
					} catch (Exception e) {
						/* Animation has been stopped */
						toolbarView.setVisibility(View.INVISIBLE);
					}
				}
			}
		}
	}

	/**
	 * Add's the view to toolbar layout.
	 * 
	 * @param view
	 *            toolbar action item
	 */
	private void addViewToToolbar(View view) {
		scrollButton.contentLayout.addView(view);
	}

	/**
	 * Returns the popup menu.
	 * 
	 * @return the popup menu
	 */
	@Override
	public PopupLayout getPopupMenu() {
		return popupMenu;
	}

	/**
	 * Adds the menu item with root popup.
	 * 
	 * @param item
	 *            popup menu item
	 * 
	 * @return Root level menu item id
	 */
	public int addItem(ListenableItem item) {
		// Ids count up from 0 and are never reused; an item reusing an action id replaces the
		// previous one in that lookup.
		int id = nextItemId;

		itemsByActionId.put(item.getActionId(), item);
		itemsById.put(id, item);

		nextItemId++;

		item.setId(id);

		if (item instanceof ItemContainer) {
			containers.add(item);
		}

		PopupComponent popupComponent = (PopupComponent) item;
		popupComponent.setUsedInFormatToolbar(true);

		// Builds the view lazily so it can be added to the toolbar.
		if (item.getView() == null) {
			item.layout();
		}

		addViewToToolbar(item.getView());
		return id;
	}

	/**
	 * Hides the format toolbar.
	 */
	@Override
	public void hide(int mode) {
		if (toolbarView != null) {
			toolbarView.setVisibility(View.GONE);
			this.visible = true;
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.tf.thinkdroid.common.toolbar.FormatToolbarManager#setItemSelectedState
	 * (int, java.lang.Object)
	 */
	@Override
	public void setItemSelectedState(int actionId, Object argument) {
		// Direct items take priority; only when none matches is the call passed to every
		// container.
		ListenableItem item = (ListenableItem) itemsByActionId.get(actionId);

		if (item != null) {
			item.setSelected(argument);
			return;
		}

		for (int i = 0; i < containers.size(); i++) {
			((ItemContainer) containers.get(i)).setItemState(actionId, argument);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.tf.thinkdroid.common.toolbar.FormatToolbarManager#setItemSelected
	 * (int, boolean)
	 */
	@Override
	public void setItemSelected(int actionId, boolean selected) {
		ListenableItem item = (ListenableItem) itemsByActionId.get(actionId);

		if (item != null) {
			item.setSelected(selected);
			return;
		}

		for (int i = 0; i < containers.size(); i++) {
			((ItemContainer) containers.get(i)).setItemSelected(actionId, selected);
		}
	}

	/**
	 * Returns the visibility flag of the toolbar.
	 */
	@Override
	public boolean isVisible() {

		return !this.visible;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.tf.thinkdroid.common.toolbar.FormatToolbarManager#setItemEnabled
	 * (int, boolean)
	 */
	@Override
	public void setItemEnabled(int actionId, boolean enabled) {
		ListenableItem item = (ListenableItem) itemsByActionId.get(actionId);

		if (item != null) {
			item.setEnabled(enabled);
			return;
		}

		for (int i = 0; i < containers.size(); i++) {
			((ItemContainer) containers.get(i)).setItemEnabled(actionId, enabled);
		}
	}

	/**
	 * Add's the separator for the toolbar.
	 * 
	 * */
	public void addSeparator() {
		ImageView view = new ImageView(context);
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(resources.getDimensionPixelSize(R.dimen.sp_seperator_view_width), resources.getDimensionPixelSize(R.dimen.sp_seperator_view_height));
		param.leftMargin = resources.getDimensionPixelSize(R.dimen.sp_seperator_view_margin);
		param.rightMargin = resources.getDimensionPixelSize(R.dimen.sp_seperator_view_margin);
		view.setLayoutParams(param);
		view.setBackgroundColor(resources.getColor(R.color.sp_seperator_view_color));
		this.addViewToToolbar(view);
	}
}
