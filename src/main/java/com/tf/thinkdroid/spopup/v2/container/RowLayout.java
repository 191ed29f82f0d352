/*
 * Builds the view of a RowContainer as a vertical column. Each row is wrapped in its own centred
 * vertical LinearLayout above a thin separator, whose colour and thickness come from resources.
 * The constructor sets the owner and then builds every row at once, so the view shows only the
 * rows that were added before RowContainer.layout() created it. Each separator is recorded in the
 * owner's rowViews under its row's id.
 */
package com.tf.thinkdroid.spopup.v2.container;

import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.estrong.office.document.editor.global.R;
import com.tf.thinkdroid.spopup.v2.item.ContainerItem;

/** RowContainer inner layout */
final class RowLayout extends LinearLayout {

	/**
	 * Source of the rows and of the Context for new views; it is assigned before buildRows() runs
	 * because buildRows() reads it.
	 */
	final RowContainer owner;

	private void buildRows() {
		Resources res = getResources();
		int dcol = res.getColor(R.color.sp_inner_separator);
		int dwid = res.getDimensionPixelSize(R.dimen.sp_tabaction_content_border_thickness);

		setOrientation(LinearLayout.VERTICAL);
		setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		// Rows appear in the order of their keys, and the ids that RowContainer.addItem hands out
		// grow with each call.
		for (int i = 0; i < owner.items.size(); i++) {
			LinearLayout child = new LinearLayout(owner.context);
			child.setGravity(Gravity.CENTER);
			child.setOrientation(LinearLayout.VERTICAL);

			ContainerItem row = (ContainerItem) owner.items.valueAt(i);
			// The row is laid out first because its view is added to the wrapper just below.
			row.layout();

			View decoration = new View(owner.context);
			decoration.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, dwid));
			decoration.setBackgroundColor(dcol);
			// a row hidden before it was laid out hides its separator too, which would else stretch the rows' column over the row's controls
			decoration.setVisibility(row.getVisibility());

			child.addView(row.getView());
			child.addView(decoration);
			// rowViews maps a row's id to its separator, not to the row's own view.
			owner.rowViews.put(row.getId(), decoration);

			addView(child);
		}
	}

	/**
	 * Constructor
	 * 
	 * @param container
	 * @param context
	 */
	public RowLayout(RowContainer container, Context context) {
		super(context);
		this.owner = container;
		buildRows();
	}
}
