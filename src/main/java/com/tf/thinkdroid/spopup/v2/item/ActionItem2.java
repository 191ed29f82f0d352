/*
 * Builds one equal-width button for the gallery's media-button row: a full-size Button is the tap
 * target, and a centered icon is drawn over it. A tap sends this item's action id to onAction, and
 * a long press shows a toast. The item reads, and may change, the column count on the GalleryItem
 * it shares with its sibling buttons, and that count sets how wide each button is.
 */
package com.tf.thinkdroid.spopup.v2.item;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.estrong.office.document.editor.global.R;
import com.tf.thinkdroid.spopup.v2.item.support.SupportItem;

/**
 * Action item, displayed as menu with an image and title. 
 */
class ActionItem2 extends SupportItem {

	/** Icon Drawable Resource */
	protected int iconResId;

	/** Title string */
	protected String description;

	protected Resources resources3; 

	protected Button button;
	protected LinearLayout iconContainer;

	/**
	 * Gallery item whose columnCount sets this button's width share; every button in the row holds
	 * the same one, so a change made here is seen by later buttons.
	 */
	final GalleryItem gallery;

	protected ActionItem2(GalleryItem gallery, Context context, int iconResId, int actionId, String desc) {
		super(context, actionId);
		this.gallery = gallery;
		this.resources3 = context.getResources();
		this.iconResId = iconResId;
		this.description = desc;
	}

	@Override
	protected void onItemClick() {
		// Passes this item's action id to onAction with no extra argument; the button's click
		// listener is the caller shown here.
		onAction(mContext, getActionId(), null);
	}

	private OnClickListener clickListener = new OnClickListener() {
		public final void onClick(View v) {
			onItemClick();
		}
	};
	
	private OnLongClickListener longClickListener = new OnLongClickListener() {
		public final boolean onLongClick(View v) {
			showToast(v);
			// Returning true consumes the long press, so the click listener does not also fire
			// after the toast.
			return true;
		}
	};

	@Override
	public void layout() {
		super.layout();

		this.rootLayout.setGravity(Gravity.CENTER);

		// Zero width plus a weight lets the parent row split its width among the buttons by
		// weight.
		LinearLayout.LayoutParams pDep = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
		// A count of 2 is raised to 3 in place on the shared gallery, so this button and every
		// later one see 3: the weight becomes 1/3, and with the row's weight sum of 1 each button
		// takes a third of the width.
		if(gallery.columnCount == 2){
			gallery.columnCount++;
		}
		pDep.weight = 1f / gallery.columnCount;
		this.rootLayout.setLayoutParams(pDep);

		final RelativeLayout divider = new RelativeLayout(mContext);
		divider.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		this.rootLayout.addView(divider);
		
		button = new Button(mContext);
		button.setOnClickListener(clickListener);
		button.setOnLongClickListener(longClickListener);
		button.setContentDescription(this.description);
		button.setBackgroundResource(R.drawable.actionbar_item_bg);
		button.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		divider.addView(button);
		
		// Add Icon
		iconContainer = new LinearLayout(mContext);
		iconContainer.setGravity(Gravity.CENTER);

		RelativeLayout.LayoutParams vIcon = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		vIcon.addRule(RelativeLayout.CENTER_IN_PARENT);

		iconContainer.setLayoutParams(vIcon);

		ImageView image = new ImageView(mContext);
		final Drawable drawable = this.resources3.getDrawable(this.iconResId);
		image.setImageDrawable(drawable);		
		image.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));		
		
		// Clears any background so only the drawable shows over the button's own background.
		image.setBackgroundResource(0);
		iconContainer.addView(image);
		
		// The icon container is added after the button so it draws on top; the icon views set no
		// click handling, so taps fall through to the button.
		divider.addView(iconContainer);
	}
}
