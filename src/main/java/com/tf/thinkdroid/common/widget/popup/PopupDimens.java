/*
 * Reads popup colors, text sizes and dictionary widget sizes from the shared static Resources,
 * which must be assigned before any getter runs or the call throws a NullPointerException.
 */
package com.tf.thinkdroid.common.widget.popup;

import android.content.res.Resources;

import com.estrong.office.document.editor.global.R;

/**
 * 팝업에서 사용하는 리소스 값을 반환한다.
 */

public final class PopupDimens {

	public static Resources resources;

	/**
	 * Order in the array is border color, background color, then arrow color.
	 */
	public static int[] getModeBarIntegers() {
		return new int[] { resources.getInteger(R.integer.kpopup_border_color),
				resources.getInteger(R.integer.kpopup_background_color),
				resources.getInteger(R.integer.kpopup_arrow_color) };
	}

	public static int getListItemInteger() {
		return resources.getInteger(R.integer.item_text_size);
	}

	public static int getButtonBarInteger() {
		return resources.getInteger(R.integer.enable_text_color);
	}
	
	/** 사전위젯의 width를 반환한다. */
  public static float getDictionaryWidth() {
    return resources.getDimension(R.dimen.dictionary_width);
  }

  /** 사전위젯의 height를 반환한다. */
  public static float getDictionaryHeight() {
    return resources.getDimension(R.dimen.dictionary_height);
  }
}
