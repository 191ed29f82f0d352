/*
 * A LinearLayout row whose getTabContainer looks through its direct children in order and returns
 * the first EditorTabWidget; a nested widget is not found, and null comes back when no direct
 * child is one.
 */
package com.tf.thinkdroid.calc.edit.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/** The row under the sheet that holds the editor's sheet tabs. */
public class EditorTabContainer extends LinearLayout {

	public EditorTabContainer(Context context) {
		super(context);
	}

	public EditorTabContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** The tab widget that this row holds. */
	public EditorTabWidget getTabContainer() {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child instanceof EditorTabWidget) {
				return (EditorTabWidget) child;
			}
		}
		return null;
	}
}
