/*
 * Keeps the last toast passed to show in a static field, so the next show or cancel can cancel it
 * first.
 */
package com.tf.thinkdroid.common.widget;

import android.widget.Toast;

/** Shows one toast at a time: the last one shown can be cancelled before its time is up. */
public final class Toaster {

	private static Toast current;

	private Toaster() {
	}

	public static void show(Toast toast) {
		cancel();
		current = toast;
		toast.show();
	}

	public static void cancel() {
		if (current != null) {
			current.cancel();
			current = null;
		}
	}
}
