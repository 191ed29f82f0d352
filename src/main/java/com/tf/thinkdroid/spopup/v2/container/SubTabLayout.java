/*
 * Builds the view of a SubTabContainer as a full-width vertical column. Each content's view is
 * followed directly by a separator whose colour and thickness come from resources. The constructor
 * sets the owner and then builds everything at once. Each separator is stored in the owner's
 * rowViews under its content's id.
 */
package com.tf.thinkdroid.spopup.v2.container;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.LinearLayout;

import com.estrong.office.document.editor.global.R;

/** SubTabContainer inner layout */
final class SubTabLayout extends LinearLayout {

	final SubTabContainer owner;

	private void buildRows() {
		Resources res = getResources();
		int dcol = res.getColor(R.color.sp_inner_separator);
		int dwid = res.getDimensionPixelSize(R.dimen.sp_tabaction_vertical_inner_border_thickness);

		setOrientation(LinearLayout.VERTICAL);
		setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		for (int i = 0; i < owner.contents.size(); i++) {
			SubTabActionContent row = (SubTabActionContent) owner.contents.valueAt(i);
			// The content is laid out before its view is read for addView below.
			row.layout();

			View decoration = new View(owner.context);
			decoration.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, dwid));
			decoration.setBackgroundColor(dcol);

			addView(row.getView());
			owner.rowViews.put(row.getId(), decoration);

			addView(decoration);
		}
	}

	/**
	 * Constructor
	 * 
	 * @param container
	 * @param context
	 */
	public SubTabLayout(SubTabContainer container, Context context) {
		super(context);
		this.owner = container;
		buildRows();
	}
}
