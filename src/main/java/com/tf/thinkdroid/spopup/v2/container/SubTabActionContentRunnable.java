/*
 * Resizes a laid-out SubTabActionContent view, and its color chooser row, to a height given when
 * the runnable is built; SubTabActionContent.updateHeight posts it to the main looper.
 */
package com.tf.thinkdroid.spopup.v2.container;

import android.view.View;
import android.view.ViewGroup;

import com.estrong.office.document.editor.global.R;

/**
 * Runnable to update subtab action content.
 * 
 */
final class SubTabActionContentRunnable implements Runnable {
	final SubTabActionContent content;
	final int height;

	SubTabActionContentRunnable(SubTabActionContent content, int height) {
		this.content = content;
		this.height = height;
	}

	@Override
	public void run() {
		// Content released before this runs is left untouched.
		if (content.isLayouted()) {
			ViewGroup.LayoutParams layoutParams = content.contentView.getLayoutParams();
			layoutParams.height = height;
			content.contentView.setLayoutParams(layoutParams);

			// The row tagged in buildLayout gets the same height, so the row and the whole content
			// change together.
			View wrappedView = content.contentView.findViewById(R.id.sp_colorchooser_wrapping_layout);
			ViewGroup.LayoutParams backParams = wrappedView.getLayoutParams();
			backParams.height = height;
			wrappedView.setLayoutParams(backParams);
		}
	}
}
