/*
 * A GuideButton with a dock icon and no background. Its description, and so its long-press
 * tooltip, reads sp_dock while the view is selected and sp_undock otherwise, and it switches with
 * each tap.
 */
package com.tf.thinkdroid.spopup.v2.item.tab;

import android.content.Context;
import android.view.ViewDebug;

import com.estrong.office.document.editor.global.R;

public class PinButton extends GuideButton {

	public PinButton(Context context) {
		super(context);
		
		setBackgroundResource(0);
	}
	
	@Override
	public final int getIconResId() {
		return R.drawable.sp_menu_bar_dock;
	}
	
	@ViewDebug.ExportedProperty(category = "accessibility")
	@Override
	public CharSequence getContentDescription() {
		return this.isSelected() ? getResources().getString(R.string.sp_dock) : getResources()
				.getString(R.string.sp_undock);
	}

}
