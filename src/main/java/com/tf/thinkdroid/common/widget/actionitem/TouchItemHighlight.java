/*
 * A Runnable posted by TouchItem.animateSelection. When it runs, it gives the item a new solid
 * GradientDrawable background in the theme highlight colour for the item's context.
 */
package com.tf.thinkdroid.common.widget.actionitem;

import android.graphics.drawable.GradientDrawable;

import com.tf.thinkdroid.common.util.ThemeColorUtils;

final class TouchItemHighlight implements Runnable {
	
	final TouchItem item;
	
	public final void run() {
		TouchItem titemref = item;
		TouchItem titem = item;
		// Each run creates a new drawable, so no background object is shared between items.
		GradientDrawable gd = new GradientDrawable();
		gd.setColor(ThemeColorUtils.getHighlightColor(titem.getContext()));
		titemref.setBackgroundDrawable(gd);
	}

	TouchItemHighlight(TouchItem titem)
	{
		super();
	    item = titem;
	}
}
