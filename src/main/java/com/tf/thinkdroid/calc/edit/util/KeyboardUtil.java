/*
 * Asks the input method service to show the soft keyboard for whichever view of the activity has
 * the focus. It does nothing when no view has the focus.
 */
package com.tf.thinkdroid.calc.edit.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/** Shows the soft keyboard for the view that has the focus. */
public final class KeyboardUtil {

	private KeyboardUtil() {
	}

	public static void show(Activity activity) {
		View focus = activity.getCurrentFocus();
		if (focus != null)
			((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(focus, 0);
	}
}
