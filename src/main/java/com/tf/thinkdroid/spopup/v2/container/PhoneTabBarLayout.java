/*
 * Builds the phone variant of the tab bar as a vertical stack: a thin coloured handle strip, the
 * base class's spacer, then the button row.
 */
package com.tf.thinkdroid.spopup.v2.container;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.estrong.office.document.editor.global.R;

/** Tab bar of a phone: a handle above the row of tabs and buttons. */
final class PhoneTabBarLayout extends TabBar$TabBarLayout {

	PhoneTabBarLayout(TabBar owner, Context context) {
		super(owner, context);
		// Vertical, so the handle sits above the button row rather than beside it.
		setOrientation(LinearLayout.VERTICAL);
		handleView = new View(context);
		handleView.setBackgroundColor(getResources().getColor(R.color.sp_outer_border));
		handleView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				getResources().getDimensionPixelOffset(R.dimen.sp_tabbar_vertical_margin)));
		addView(handleView);
		// handleSpacer comes from the base class; TabletTabBarLayout adds it too, but without the
		// handle.
		addView(handleSpacer);
		addButtonRow(getResources().getDimensionPixelOffset(R.dimen.sp_tabaction_height));
	}
}
