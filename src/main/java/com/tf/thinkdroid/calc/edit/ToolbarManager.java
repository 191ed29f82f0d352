/*
 * Keeps an activity reference for the editor's clipboard features.
 */
package com.tf.thinkdroid.calc.edit;

import android.app.Activity;

/** Holds the activity whose clipboard the editor's copy-as-image and clipboard clearing use. */
final class ToolbarManager {

	final Activity activity;

	ToolbarManager(Activity activity) {
		this.activity = activity;
	}
}
