/*
 * Derives the context menu height by summing five dimension resources, and passes the large-screen
 * check to DisplayUtils2.
 */
package com.tf.thinkdroid.common.widget;

import android.content.Context;
import android.content.res.Resources;

import com.estrong.office.document.editor.global.R;
import com.tf.thinkdroid.common.util.DisplayUtils2;

public final class ContextMenuDimens
{
	public static int getContextMenuHeight(Context context)
	{
		Resources resources = context.getResources();
		// Icon margin, icon size, label height, label bottom margin and arrow height are each
		// whole pixels from getDimensionPixelSize; values of 8, 32, 14, 4 and 10 would give 68.
		int contextMenuHeight = resources.getDimensionPixelSize(R.dimen.tficoncontextmenu_icon_vertical_margin) +
				resources.getDimensionPixelSize(R.dimen.tficoncontextmenu_icon_size) +
				resources.getDimensionPixelSize(R.dimen.tficoncontextmenu_text_height) +
				resources.getDimensionPixelSize(R.dimen.tficoncontextmenu_text_bottom_margin) +
				resources.getDimensionPixelSize(R.dimen.contextmenu_arrow_height_pixel);
		return contextMenuHeight;
	}
	
	public static boolean isLargeScreen(Context context)
	{
		return DisplayUtils2.isLargeScreen(context);
	}
}
