/*
 * An image view showing the given drawable resource, created anew by each layout call. Before the
 * first layout, getView returns null.
 */
package com.tf.thinkdroid.spopup.v2.item;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

/** An icon in a row of a popup's page, beside the label and value it marks. */
public class IconItem extends ActionItem {
	private final int iconResId;
	private ImageView view;

	public IconItem(Context context, int iconResId, int actionId) {
		super(context, actionId);
		this.iconResId = iconResId;
	}

	@Override
	public View getView() {
		return view;
	}

	@Override
	public void layout() {
		view = new ImageView(mContext);
		view.setImageResource(iconResId);
		super.layout();
	}
}
