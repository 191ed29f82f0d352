/*
 * Shows a line of text that fills its row, with start padding from a dimension resource plus an
 * optional indent, and shows a toast on long press. layout builds the container and the text view;
 * getView returns the container, which is null until layout runs. While the text is visible,
 * getSelected returns the text itself and setSingleEnabled dims the row directly; otherwise both
 * defer to the superclass.
 */
package com.tf.thinkdroid.spopup.v2.item;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.estrong.office.document.editor.global.R;
import com.tf.thinkdroid.layout.rtl.RTLSupportTextView;

/**
 *  A text-view item. 
 */
public final class TextItem extends ActionItem {

	/**
	 * Default Constructor
	 * @param context Context
	 */
	public TextItem(Context context, String title, int actionId) {
		super(context, -1);
		this.resources = context.getResources();
		// The font size is read once here and applied in sp units during layout.
		this.textSize = this.resources.getInteger(R.integer.sp_textsub_font_size);
		this.text = title;
	}

	public final View getView() {
		return this.container;
	}

	public final void layout() {
		this.container = new LinearLayout(mContext);
		final LinearLayout.LayoutParams dep = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		this.container.setLayoutParams(dep);

		final LinearLayout.LayoutParams vText = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		// The indent is added only when indented is set; with a 16 px content margin and a 24 px
		// indent, for example, the start padding is 40 px and the end padding 16 px.
		int indentWidth = this.indented ? this.resources.getDimensionPixelSize(com.estrong.office.document.editor.global.R.dimen.sp_depthcontent_textview_left_padding) : 0;
		final int leftPadding = this.resources.getDimensionPixelSize(com.estrong.office.document.editor.global.R.dimen.sp_sub_tabaction_content_left_margin) + indentWidth;
		// The end padding reuses the same margin dimension, so unindented text is inset equally on
		// both sides.
		final int rightPadding = this.resources.getDimensionPixelSize(com.estrong.office.document.editor.global.R.dimen.sp_sub_tabaction_content_left_margin);

		this.textView = new RTLSupportTextView(mContext);
		this.textView.setText(this.text);
		this.textView.setContentDescription(this.text);
		this.textView.setGravity(Gravity.CENTER_VERTICAL);
		this.textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, this.textSize);
		this.textView.setTextColor(this.resources.getColor(com.estrong.office.document.editor.global.R.color.textsub_text_color));
		// Relative padding puts the start padding on the right in right-to-left layouts.
		this.textView.setPaddingRelative(leftPadding, 0, rightPadding, 0);
		this.textView.setOnLongClickListener(longClics);
		this.textView.setLayoutParams(vText);
		this.container.addView(this.textView);

		super.layout();
	}

	@Override
	public final Object getSelected() {

		if (this.textView != null && this.textView.isShown()) {
			return text;
		}

		return super.getSelected();
	}

	private LinearLayout container;
	private TextView textView;

	private int textSize;
	private Resources resources;
	private String text;

	private boolean indented = false;

	private OnLongClickListener longClics = new OnLongClickListener() {
		@Override
		public final boolean onLongClick(View v) {
			showToast(v);
			// Returning true consumes the long press, so no click follows the toast.
			return true;
		}
	};

	@Override
	public final void setSingleEnabled(boolean valid) {

		// Only a shown container is changed here: it is enabled or disabled and drawn at full or
		// 45 percent opacity.
		if (this.container != null && this.container.isShown()) {
			this.container.setEnabled(valid);
			if (valid) {
				this.container.setAlpha(1.0F);
			} else {
				this.container.setAlpha(0.45F);
			}
		} else {
			super.setSingleEnabled(valid);
		}

	}
}
