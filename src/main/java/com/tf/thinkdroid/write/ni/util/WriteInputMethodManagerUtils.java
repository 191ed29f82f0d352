/*
 * Judges from the window's layout alone whether the soft keyboard covers part of the screen, with
 * no call to the input method manager.
 */
package com.tf.thinkdroid.write.ni.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

/** What the input method shows now. */
public final class WriteInputMethodManagerUtils {
	private WriteInputMethodManagerUtils() {
	}

	/**
	 * Whether the on-screen keyboard is up: the window's visible part is shorter than the screen
	 * by more than a quarter of it.
	 */
	public static boolean evaluateInputViewShown(Activity activity) {
		View root = activity.getWindow().getDecorView();
		Rect visible = new Rect();
		root.getWindowVisibleDisplayFrame(visible);
		int screenHeight = root.getRootView().getHeight();
		// A root view 2000 high with a visible bottom of 1200 gives 800 > 500, so true. A root
		// height of 0, before layout, gives false.
		return screenHeight > 0 && screenHeight - visible.bottom > screenHeight / 4;
	}
}
