/*
 * A control made of an icon button and a narrow arrow part side by side in one horizontal
 * LinearLayout, sharing one selection state held by the root view. Clicking either part toggles
 * that state, and only turning it on notifies each registered ItemSelectionListener with -1 and
 * this item's id. A long press on either part shows the item's toast. Views exist only after
 * layout, so until then getView returns null and the other methods fall back on or guard with the
 * inherited state.
 */
package com.tf.thinkdroid.spopup.v2.item;

import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.estrong.office.document.editor.global.R;
import com.tf.thinkdroid.spopup.v2.ComponentListener;
import com.tf.thinkdroid.spopup.v2.ItemSelectionListener;
import com.tf.thinkdroid.spopup.v2.item.support.TriangleArrowDrawable;
import com.tf.thinkdroid.spopup.v2.util.SpopupResources;

import java.util.ArrayList;

/**
 * This is a button view that has two parts. The one is single icon part. The other is another icon part with triangle indicator.
 */
public final class TwoPartButton extends ActionItem {
	
	private Resources resources;
	/**
	 * Once laid out, this view's selected flag is the state that isSelected reports and that
	 * clicks toggle.
	 */
	LinearLayout root;
	private LinearLayout rightPart;
	protected ImageButton button;
	private int iconRes;
	private String description;
	
	/**
	 * This constructor is a simple constructor for twoPartButton. 
	 */
	public TwoPartButton(Context context, int actionId, int iconResourceId, String description) {
		super(context, actionId);
		resources = context.getResources();
		this.iconRes = iconResourceId;
		this.description = description;
	}
	
	@Override
	public View getView() {
		return root;
	}

	@Override
	public boolean isSelected() {
		// Before layout the inherited flag answers. After layout the root view's flag answers,
		// which clicks change directly.
		if (root != null) {
			return root.isSelected();
		}
		return super.isSelected();
	}

	@Override
	@SuppressWarnings("deprecation")
	public void layout() {
		root = new LinearLayout(mContext);
		root.setOrientation(LinearLayout.HORIZONTAL);
		root.setGravity(Gravity.CENTER_VERTICAL);
		root.setBackgroundResource(SpopupResources.getGroupSelectedBg());
		
		// The right margin is added further down, before these params are set on root.
		LinearLayout.LayoutParams rootParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				resources.getDimensionPixelSize(R.dimen.sp_twopartbutton_height));
		
		LinearLayout leftPart = new LinearLayout(mContext);
		leftPart.setOrientation(LinearLayout.VERTICAL);
		leftPart.setPadding(resources.getDimensionPixelSize(R.dimen.sp_twopartbutton_left_button_side_padding), 
				0, 
				0, 
				resources.getDimensionPixelSize(R.dimen.sp_twopartbutton_left_button_bottom_padding));
		leftPart.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		button = new ImageButton(mContext);
		button.setContentDescription(description);
		button.setImageDrawable(resources.getDrawable(iconRes));
		// Resource 0 clears the ImageButton's default background, so only root's group background
		// shows.
		button.setBackgroundResource(0);
		button.setOnClickListener(clickListener);
		button.setOnLongClickListener(longClickListener);
		
		rightPart = new LinearLayout(mContext);
		// The arrow part has a fixed width and fills root's height.
		rightPart.setLayoutParams(new LinearLayout.LayoutParams(
				resources.getDimensionPixelSize(R.dimen.sp_twopartbutton_right_button_width), 
				ViewGroup.LayoutParams.MATCH_PARENT));

		View rightButton = new View(mContext);
		rightButton.setContentDescription(description);
		rightButton.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		// The arrow is a plain view drawn by TriangleArrowDrawable. The listeners sit on
		// rightPart, so a tap on the arrow is handled by its container.
		rightButton.setBackgroundDrawable(new TriangleArrowDrawable(mContext));
		rightPart.setOnClickListener(clickListener);
		rightPart.setOnLongClickListener(longClickListener);

		rootParams.rightMargin = (resources.getDimensionPixelSize(R.dimen.sp_twopartbutton_right_margin));
		button.setLayoutParams(new LinearLayout.LayoutParams(
			resources.getDimensionPixelSize(R.dimen.sp_twopartbutton_left_button_width), 
			resources.getDimensionPixelSize(R.dimen.sp_twopartbutton_left_button_height)));
		
		root.addView(button);
		rightPart.addView(rightButton);

		root.setLayoutParams(rootParams);
		root.addView(rightPart);

		super.layout();
	}
	
	@SuppressWarnings("deprecation")
	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		if (root != null) {
			root.setEnabled(enabled);
		}
	    // Alpha is reset to full first and dimmed to 0.45 only when disabled, so enabling again
	    // restores full opacity.
	    if (button != null) {
            button.setAlpha(1.0f);
            button.setEnabled(enabled);
            if (!enabled) {
                button.setAlpha(0.45f);
            } 

        }

		if (rightPart != null) {
			// The arrow is rightPart's first child, as added in layout.
			if (rightPart.getChildCount() > 0) {
				View arrow = rightPart.getChildAt(0);
				if (arrow != null) {
					arrow.setAlpha(1.0f);
					arrow.setEnabled(enabled);
					if (!enabled) {
						arrow.setAlpha(0.45f);
					}
				}
			}
			rightPart.setEnabled(enabled);
		}
			
	}
	@SuppressWarnings("deprecation")
	@Override
	public void setSelected(boolean selected) {
	    super.setSelected(selected);
		if (root != null) {
			root.setSelected(selected);
		}
	}
	
    @Override
    public void setSelected(Object obj) {
        super.setSelected(obj);
    }
	
	private View.OnLongClickListener longClickListener = new View.OnLongClickListener() {

		@Override
		public boolean onLongClick(View v) {
			showToast(v);
			
			return true;
		}

	};
	
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@SuppressWarnings("deprecation")
        @Override
		public void onClick(View v) {
			// root is non-null here because the listener is attached only during layout. For
			// example, the first tap selects root and sends onItemSelected(-1, mId); a second tap
			// clears the selection without notifying anyone.
			if (!root.isSelected()) {
				root.setSelected(true);

				// mListeners may be null, and listeners that are not ItemSelectionListener are
				// skipped.
				if (mListeners != null) {
					for (ComponentListener listener : mListeners) {
						if (listener instanceof ItemSelectionListener) {
							((ItemSelectionListener) listener).onItemSelected(
									-1, mId);
						}
					}
				}

			} else {
				root.setSelected(false);
			}
		}

	};
}
