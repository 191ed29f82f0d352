/*
 * One end button of a number picker, with a constructor flag that picks the increase or decrease
 * arrow icon. The ImageButton exists only after layout, so getView returns null before then and
 * setSingleEnabled touches the view only once it is built. A long press shows the item's toast.
 */
package com.tf.thinkdroid.spopup.v2.item;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.estrong.office.document.editor.global.R;
import com.tf.thinkdroid.spopup.v2.util.SpopupResources;

/**
 * This item is the button of the number picker.
 */
public final class NumberPickerButton extends ActionItem {

	private ImageButton button;
	private Resources resources;
	private boolean increase = true; // it means increase button is true and decrease is false
	
	/**
	 * constructor.
	 */
    public NumberPickerButton(Context context, int actionID, boolean isIncrease) {
        super(context, actionID);
        resources = context.getResources();
        this.increase = isIncrease;
    }
    
	@Override
	public View getView() {
		return button;
	}

	@Override
	public void layout() {
		// Each layout call creates a new ImageButton, replacing any earlier one.
		button = new ImageButton(mContext);
		
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				resources.getDimensionPixelSize(R.dimen.sp_numberpicker_creasebutton_width), 
				resources.getDimensionPixelSize(R.dimen.sp_numberpicker_height));
		button.setLayoutParams(params);
		
		// set icon
		if (increase) {
			button.setImageResource(SpopupResources.getArrowIcon(mContext, true));
		} else {
			button.setImageResource(SpopupResources.getArrowIcon(mContext, false));
		}
		
		button.setOnLongClickListener(longClickListener);
		
		// Called after the button is fully built, so the parent's layout step sees the finished
		// view.
		super.layout();
	}
	

	@Override
	public void setSingleEnabled(boolean enabled) {
		// Before layout the button is null and only the inherited state changes. A disabled button
		// is drawn at 45 percent opacity and restored to full when enabled.
		if (button != null) {
			if (enabled) {
				button.setAlpha(1.0f);
			} else {
				button.setAlpha(0.45f);
			}
			button.setEnabled(enabled);
		}
		
		super.setSingleEnabled(enabled);
	}
	
	private View.OnLongClickListener longClickListener = new View.OnLongClickListener() {

		@Override
		public boolean onLongClick(View v) {
			showToast(v);
			
			// Returning true consumes the long press, so Android does not also deliver a click for
			// the same touch.
			return true;
		}

	};
}
