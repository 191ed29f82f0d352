/*
 * Arranges three child items in a horizontal row: a decrease button, a number gallery and an
 * increase button. They must be added with addItem in that order before layout is called. layout
 * casts items 0, 1 and 2 to those types, lays out each one, and wires the two buttons' clicks to
 * the gallery's decrease and increase methods, passing the button's action id. It then chooses the
 * end backgrounds and descriptions by locale and layout direction.
 */
package com.tf.thinkdroid.spopup.v2.item;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.estrong.office.document.editor.global.R;
import com.tf.thinkdroid.common.util.RtlUtil;
import com.tf.thinkdroid.layout.rtl.RTLSupportLinearLayout;
import com.tf.thinkdroid.spopup.v2.ComponentStates;
import com.tf.thinkdroid.spopup.v2.container.ItemContainer;
import com.tf.thinkdroid.spopup.v2.util.SpopupResources;

import java.util.ArrayList;

/**
 * This item is a number picker with two buttons around a number gallery.
 */
public final class NumberPicker extends ItemContainer implements ListenableItem {

	private int actionId = -1;
	
	/**
	 * Children in the order they were added. Every entry must implement ListenableItem for
	 * findItem's cast, and layout expects the exact types at indices 0 to 2.
	 */
	ArrayList items;
	
	NumberGalleryItem gallery;
	private RTLSupportLinearLayout layout;
	private Context context;
	private Resources resources;
	NumberPickerButton decreaseButton;
	NumberPickerButton increaseButton;
	
    /**
     * Creates a number picker instance. 
     */
    public NumberPicker(Context context, int id) {
		this.context = context;
        this.resources = this.context.getResources();
		
	    // The id argument becomes this picker's action id.
	    this.actionId = id; // SET the action ID
		items = new ArrayList();
    }
    
	@Override
	public int getActionId() {
		return actionId;
	}

	@Override
	public View getView() {
		return layout;
	}

	@Override
	public boolean isLayouted() {
		return layout != null;
	}

	@Override
	public ListenableItem findItem(int actionID) {
		// A linear scan that returns the first child with a matching id, so with duplicate ids the
		// earliest added wins; it returns null when none matches.
		for (int i=0; i<items.size(); i++) {
			ListenableItem item = (ListenableItem) items.get(i);
			if (item.getActionId() == actionID) {
				return item;
			}
		}
		return null;
	}

	public void addItem(ListenableItem item) {
		items.add(item);
	}

	@Override
	@SuppressWarnings("deprecation")
	public void layout() {
		layout = new RTLSupportLinearLayout(context);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		layout.setLayoutParams(params);
		layout.setBackgroundResource(R.drawable.sp_numberpicker);

		// set decrease button.
		decreaseButton = (NumberPickerButton) items.get(0);
		handoverListenerTo(decreaseButton);
		decreaseButton.layout();
		layout.addView(decreaseButton.getView());
		// The listener reads the gallery field when it is clicked; that field is assigned just
		// below, before any click can arrive.
		decreaseButton.getView().setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				gallery.decrease(decreaseButton.getActionId());
			}
		});

		// set number gallery.
		gallery = (NumberGalleryItem) items.get(1);
		handoverListenerTo(gallery);
		gallery.layout();
		layout.addView(gallery.getView());

		// set increase button.
		increaseButton = (NumberPickerButton) items.get(2);
		handoverListenerTo(increaseButton);
		increaseButton.layout();
		layout.addView(increaseButton.getView());
		increaseButton.getView().setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				gallery.increase(increaseButton.getActionId());
			}
		});
		// decrement button and increment button is switched by Language Layout Direction, Screen Layout Direction
        if (RtlUtil.isRtlLocale(context) && RtlUtil.isRtlLayoutDirection(context)) {
            layout.getChildAt(0).setBackgroundResource(SpopupResources.getButtonSizeRightIcon());
            layout.getChildAt(0).setContentDescription(resources.getString(R.string.sp_numberpicker_increase));
            layout.getChildAt(2).setBackgroundResource(SpopupResources.getButtonSizeLeftIcon());
            layout.getChildAt(2).setContentDescription(resources.getString(R.string.sp_numberpicker_decrease));
        } else {
            layout.getChildAt(0).setBackgroundResource(SpopupResources.getButtonSizeLeftIcon());
            layout.getChildAt(0).setContentDescription(resources.getString(R.string.sp_numberpicker_decrease));
            layout.getChildAt(2).setBackgroundResource(SpopupResources.getButtonSizeRightIcon());
            layout.getChildAt(2).setContentDescription(resources.getString(R.string.sp_numberpicker_increase));
        }
	}

	@Override
	public void releaseLayout() {
		// Only the row is dropped; the children and the gallery reference stay. isLayouted reports
		// false until layout runs again and rebuilds every child view.
		layout = null;
	}

	@Override
	public ItemContainer findContainerFor(ActionItem item) {
		return null;
	}

	@Override
	public ListenableItem findItemById(int actionId) {
		return null;
	}

	/** Dock changes don't change a picker. */
	@Override
	public void onComponenetStateChanged(ComponentStates state, Object... params) {
	}
}
