/*
 * Lays out a list of group buttons as rows inside a vertical view tree. A new row starts once the
 * current row holds maxItemsPerRow buttons, and a separator line goes between rows. Buttons are
 * added first with addItem or addButton. layout() then builds rootLayout from them, and getView
 * returns it until releaseLayout clears it. While laying out, buttons that share a groupId are
 * also linked into an ItemGroupChain, one ItemGroup per id in first-seen order. When mFacade is
 * set before layout, each button's click goes to the facade as a click on this container.
 */
package com.tf.thinkdroid.spopup.v2.item.groupbutton;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;

import com.estrong.office.document.editor.global.R;
import com.tf.thinkdroid.common.util.RtlUtil;
import com.tf.thinkdroid.common.util.ViewLayerUtil;
import com.tf.thinkdroid.layout.rtl.RTLSupportLinearLayout;
import com.tf.thinkdroid.spopup.v2.ComponentStates;
import com.tf.thinkdroid.spopup.v2.SpopupComponent;
import com.tf.thinkdroid.spopup.v2.container.ItemContainer;
import com.tf.thinkdroid.spopup.v2.item.ActionItem;
import com.tf.thinkdroid.spopup.v2.item.GroupButtonItem;
import com.tf.thinkdroid.spopup.v2.item.ListenableItem;

import java.util.ArrayList;

public class GroupButtonContainer extends ItemContainer implements ListenableItem {
	
	Context context;
	private Resources resources;
	/**
	 * Holds GroupButtonItem objects in the order they were added; layout and findItem both walk
	 * them in that order.
	 */
	private ArrayList items;
	private RTLSupportLinearLayout rootLayout;
	/**
	 * The row being filled while layout() runs; it means nothing outside that loop.
	 */
	private RTLSupportLinearLayout currentRow;
	boolean visible = true;
	/**
	 * -1 means no limit, so all buttons share one row.
	 */
	private int maxItemsPerRow = -1;
	private int actionId = -1;
	private boolean indented = false;
	/**
	 * Built on the first layout that meets a button whose groupId is not -1.
	 */
	ItemGroupChain groupChain = null;
	/** Takes the buttons' clicks when set; without it each button runs its own action. */
	public GroupButtonFacade mFacade = null;
	/**
	 * Passed to ViewLayerUtil.setLayerType as rootLayout's layer type on API levels above 16.
	 */
	public int alignment = View.LAYER_TYPE_HARDWARE;

	@Override
	public final void layout() {
		// Builds a new view tree on every call. currentRow is reset here, so each layout starts
		// with a fresh first row.
		currentRow = null;
		rootLayout = new RTLSupportLinearLayout(context);
		rootLayout.setOrientation(LinearLayout.VERTICAL);
		rootLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		
		LinearLayout contentsLayout = new LinearLayout(context);
		contentsLayout.setOrientation(LinearLayout.VERTICAL);
		
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		if (indented) {
			params.leftMargin = (int)resources.getDimension(R.dimen.sp_group_item_button_part_margin);
		}
		rootLayout.addView(contentsLayout, params);
		
		for (int i = 0; i < items.size(); i++) {
			GroupButtonItem item = (GroupButtonItem)items.get(i);
			
			// Each button builds its own view before it is placed, so getView below returns the
			// fresh one.
			item.layout();
			// A row starts for the first button and whenever the current row is full; with
			// maxItemsPerRow 3 and seven buttons, the rows hold 3, 3 and 1.
			if (currentRow == null || (maxItemsPerRow != -1 && currentRow.getChildCount() >= maxItemsPerRow)) {
				
				// 갱신된 row가 추가될 시, row에 넣은 아이템이 1개라도 있는 상태라면 border를 그려준다.
				if(contentsLayout.getChildCount() > 0){
					int sp_button_inner_separator_height = resources.getDimensionPixelSize(R.dimen.sp_tabaction_content_border_thickness);
					View view = new View(context);
					view.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, sp_button_inner_separator_height));
					view.setBackgroundColor(resources.getColor(R.color.sp_groupbutton_inner_separator));
					contentsLayout.addView(view);
					contentsLayout.setPaddingRelative(0, resources.getDimensionPixelSize(R.dimen.sp_group_item_button_top_margin), 0, resources.getDimensionPixelSize(R.dimen.sp_group_item_button_bottom_margin));
				}
			
				currentRow = new RTLSupportLinearLayout(context);
				currentRow.setOrientation(LinearLayout.HORIZONTAL);
				if(RtlUtil.isRtl(context)){
					currentRow.setGravity( Gravity.CENTER_VERTICAL | Gravity.RIGHT);
				}else{
					currentRow.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
				}
				// In the format toolbar a row wraps its buttons; elsewhere it spans the width with
				// a weight sum of 1, which the 1/6 weights below divide.
				if (mUsedInFormatToolbar) {
					currentRow.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
				} else {
					currentRow.setWeightSum(1.f);
					currentRow.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
				}
				contentsLayout.addView(currentRow);
			}
			
			View v = item.getView();
            // Installed only if a facade exists at layout time; a facade set later takes effect
            // only at the next layout.
            if (mFacade != null) {
                v.setOnClickListener(clickListener);
            }
			if (mUsedInFormatToolbar) {
				LinearLayout.LayoutParams childParams = new LinearLayout.LayoutParams((int)resources.getDimension(R.dimen.sp_group_item_button_size), (int)resources.getDimension(R.dimen.sp_group_item_button_size));
				// The button that completes a row gets no gap; with maxItemsPerRow 4, buttons 1 to
				// 3 get one and the 4th does not, and with -1 every button gets one.
				if(currentRow.getChildCount()+1 != maxItemsPerRow){
					// This test holds exactly when the layout is left-to-right, so the gap goes on
					// the right in LTR and on the left in RTL; since this branch runs only in
					// toolbar mode, the toolbar margin is the one applied.
					if(!RtlUtil.isRtl(context) && (!RtlUtil.isRtl(context) || items.size() == maxItemsPerRow) ){
						if(mUsedInFormatToolbar){
							childParams.rightMargin = (int)resources.getDimension(R.dimen.sp_group_item_button_toolbar_horizontal_margin);
						}else{
							childParams.rightMargin = (int)resources.getDimension(R.dimen.sp_group_item_button_horizontal_margin);
						}
					}else{
						if(mUsedInFormatToolbar){
							childParams.leftMargin = (int)resources.getDimension(R.dimen.sp_group_item_button_toolbar_horizontal_margin);
						}else{
							childParams.leftMargin = (int)resources.getDimension(R.dimen.sp_group_item_button_horizontal_margin);
						}
					}
				}
				currentRow.addView(v, childParams);
			} else {
				// Each button sits in its own wrapper that takes 1/6 of the row's weight sum, so
				// six buttons fill the width and fewer leave the rest blank; the wrapper's gravity
				// keeps the button at the start edge.
				LinearLayout linearlayout = new LinearLayout(context);
				LinearLayout.LayoutParams childParams = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
				childParams.weight = 1.f/6.f;
				if(RtlUtil.isRtl(context)){
					linearlayout.setGravity(Gravity.RIGHT);
				}else{
					linearlayout.setGravity(Gravity.LEFT);
				}
				
				linearlayout.addView(v);
				currentRow.addView(linearlayout, childParams);
				
			}
			// A groupId of -1 means the button belongs to no group.
			if (item.groupId != -1) {
				if (groupChain == null) {
					groupChain = new ItemGroupChain();
				}
				ItemGroup group = groupChain.findGroup(item.groupId);
				if (group == null) {
					group = new ItemGroup(item.groupId);
					group.items = new ArrayList();
					// append the new group to the end of the chain
					if (groupChain.head == null && groupChain.tail == null) {
						groupChain.head = group;
						groupChain.tail = group;
					} else {
						groupChain.tail.next = group;
						groupChain.tail = group;
					}
				}
				group.items.add(item);
			}
		}
		if(android.os.Build.VERSION.SDK_INT > 16){
			ViewLayerUtil.setLayerType(rootLayout, alignment);
		}
		
		
	}

	@Override
	public final boolean isLayouted() {
		// True from layout() until releaseLayout().
		return rootLayout != null;
	}

	/**
	 * Delegates with visible set to true; the third argument is passed on as the action id.
	 */
	public GroupButtonContainer(Context context, int maxItemsPerRow,int alignment) {
		this(context, maxItemsPerRow, true, alignment);
	}

	public GroupButtonContainer(Context context, int maxItemsPerRow, boolean visible, int actionId) {
		this(context, maxItemsPerRow, visible, actionId, false);
	}

	/**
	 * Caches the context's Resources for the dimension and colour lookups in layout().
	 */
	private GroupButtonContainer(Context context, int maxItemPerRow, boolean visible, int actionId, boolean indent) {
		super();
		this.context = context;
		this.resources = this.context.getResources();

		this.maxItemsPerRow = maxItemPerRow;
		this.actionId = actionId;
		this.items = new ArrayList();
		this.visible = visible;
		indented = false;
	}

	@Override
	public final ListenableItem findItem(int actionId) {
		if (actionId == this.actionId) {
			return this;
		}
		for (int i = 0; i < this.items.size(); i++) {
			ListenableItem item = (ListenableItem)this.items.get(i);
			if (item.getActionId() == actionId) {
				return item;
			}
		}
		return null;
	}

	@Override
	public final ItemContainer findContainerFor(ActionItem aitem) {
		return null;
	}

	@Override
	public final void onComponenetStateChanged(ComponentStates prevState, Object... data) {
	}

	/** The index of the button selected when none is chosen (-1: none). */
	public int defaultSelectedIndex = -1;

	/** Adds a button (addItem by the word processor's name). */
	public final void addButton(GroupButtonItem item) {
		addItem(item);
	}

	/**
	 * Also registers the button as a child component; a button added after layout() shows only
	 * after the next layout.
	 */
	public final void addItem(GroupButtonItem item) {
		this.items.add(item);
		addChildren(new SpopupComponent[] { item });

	}

	@Override
	public final int getActionId() {
		return this.actionId;
	}

	@Override
	public final View getView() {
		// Null before layout() and after releaseLayout().
		return rootLayout;
	}

	@Override
	public final void releaseLayout() {
		rootLayout = null;
	}

	@Override
	public final ListenableItem findItemById(int actionId) {
		return null;
	}

    /**
     * Reports the container, not the clicked button, to the facade.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
	         if (mFacade != null) {
	                mFacade.onContainerClick(GroupButtonContainer.this);
	            }
			
		}
	};
    
	@Override
	public final void setSingleEnabled(boolean enable) {
        if (rootLayout != null) {
            rootLayout.setEnabled(enable);

            if (enable) {
            	rootLayout.setAlpha(1);
            } else {
            	rootLayout.setAlpha(0.45f);
            }
		}
	}
        

	

	/**
	 * Same lookup as findItem, including a match on the container itself.
	 */
	public final ListenableItem findButton(int actionId) {
		return findItem(actionId);
	}
}
