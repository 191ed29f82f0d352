/*
 * Resolves a dimension resource through the context's Resources, which gives an unrounded float
 * already scaled by the display metrics.
 */
package com.tf.thinkdroid.common.widget.contextmenu;

import android.content.Context;

/**
 * Reads the context menus' dimension resources in pixels.
 */
final class DimenUtil {

	static float getDimension(Context context, int resId) {
		return context.getResources().getDimension(resId);
	}
}
