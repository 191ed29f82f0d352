/*
 * Shows one drawable as an image icon, with left and right margins taken from dimension resources.
 * layout builds the ImageView before handing off to the superclass layout, and getView returns
 * null until layout has run.
 */
package com.tf.thinkdroid.spopup.v2.item;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.estrong.office.document.editor.global.R;

/**
 *  Image icon item. 
 */
public final class ImageItem extends ActionItem {

	/**
	 * Default Constructor
	 * @param context Context
	 */
	public ImageItem(Context context, int imageResId, int actionId) {
		super(context, -1);
		this.imageResId = imageResId;
		this.resources = context.getResources();
	}

	public final View getView() {
		return this.imageView;
	}

	public final void layout() {
		this.imageView = new ImageView(mContext);
		this.imageView.setImageResource(imageResId);

		final LinearLayout.LayoutParams imageViewParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Dimensions are cast to int, which drops any fraction of a pixel.
		imageViewParams.leftMargin = (int) resources.getDimension(R.dimen.sp_icon_item_left_margin);
		imageViewParams.rightMargin = (int) resources.getDimension(R.dimen.sp_icon_item_right_margin);
		this.imageView.setLayoutParams(imageViewParams);

		super.layout();
	}

	private Resources resources;
	private ImageView imageView;
	private int imageResId;

}
