/*
 * Shows a fixed label. The string is resolved from its resource id when the item is built, and
 * layout wraps it in a vertically centered TextView of the given width, using the shared list text
 * size and text color.
 */
package com.tf.thinkdroid.spopup.v2.item;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.estrong.office.document.editor.global.R;

public final class LabelItem extends ActionItem {

	public LabelItem(Context context, int resId, int actionId, int width) {
		super(context, -1);
		Resources res = context.getResources();
		this.text = res.getString(resId);
		
		this.width = width;
	}

	public final View getView() {
		return this.textView;
	}

	public final void layout() {
		final int textSize = this.mContext.getResources().getInteger(com.estrong.office.document.editor.global.R.integer.sp_listtext_textsize);

		this.textView = new TextView(mContext);
		this.textView.setText(this.text);
		this.textView.setGravity(Gravity.CENTER_VERTICAL);

		// The integer resource is read as a size in scaled pixels.
		this.textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
		this.textView.setTextColor(mContext.getResources().getColor(com.estrong.office.document.editor.global.R.color.textsub_text_color));
		this.textView.setLayoutParams(new LinearLayout.LayoutParams(this.width, LayoutParams.WRAP_CONTENT));

		super.layout();
	}

	private TextView textView;
	private String text;
	/**
	 * The constructor always replaces this initial value with its width argument.
	 */
	private int width = LayoutParams.WRAP_CONTENT;
}
