package com.tf.thinkdroid.common.widget.popup;

import android.content.res.Resources;

/**
 * 팝업에서 사용하는 리소스 값을 반환한다.
 */

public final class PopupDimens {

	/**
	 * Must be assigned before any getter is called; every method here reads it without a null
	 * check.
	 */
	public static Resources r;

	public static int[] getModeBarIntegers() {
		// Asks for integer values using layout resource ids.
		return new int[] { r.getInteger(androidx.appcompat.R.layout.abc_action_mode_bar),
				r.getInteger(com.google.android.material.R.layout.abc_action_mode_close_item_material),
				r.getInteger(com.google.android.material.R.layout.abc_activity_chooser_view) };
	}

	public static int getListItemInteger() {
		return r.getInteger(com.google.android.material.R.layout.abc_activity_chooser_view_list_item);
	}

	public static int getButtonBarInteger() {
		return r.getInteger(androidx.appcompat.R.layout.abc_alert_dialog_button_bar_material);
	}
	
	/** 사전위젯의 width를 반환한다. */
  public static float getDictionaryWidth() {
    return r.getDimension(com.estrong.office.document.editor.global.R.dimen.dictionary_width);
  }

  /** 사전위젯의 height를 반환한다. */
  public static float getDictionaryHeight() {
    return r.getDimension(com.estrong.office.document.editor.global.R.dimen.dictionary_height);
  }
}
