/*
 * Stand-in for a Samsung device API that this machine lacks (Samsung Look SDK, pen hover icons): it lets the program's calls
 * compile and run as on a device without the feature.
 */
package com.samsung.android.sdk.look;

import android.graphics.drawable.Drawable;
import android.view.View;

public class SlookPointerIcon {
	/** Shows the icon while a pen hovers over the view; a device without pen hover shows none. */
	public void setHoverIcon(View view, Drawable icon) {
		if (view == null) {
			throw new IllegalArgumentException("view is null.");
		}
	}
}
