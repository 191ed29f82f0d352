/*
 * The tablet variant of the tab bar: a vertical stack of the base spacer and the button row, with
 * no handle strip.
 */
package com.tf.thinkdroid.spopup.v2.container;

import android.content.Context;
import android.widget.LinearLayout;

import com.estrong.office.document.editor.global.R;

/** Tab bar of a tablet: the row of tabs and buttons below a margin. */
final class TabletTabBarLayout extends TabBar$TabBarLayout {

	TabletTabBarLayout(TabBar owner, Context context) {
		super(owner, context);
		setOrientation(LinearLayout.VERTICAL);
		addView(handleSpacer);
		// The row height uses the same dimension as the phone layout.
		addButtonRow(getResources().getDimensionPixelOffset(R.dimen.sp_tabaction_height));
	}
}
