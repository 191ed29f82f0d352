/*
 * Supplies square text cells for a grid of the number strings held by a NumberPickerValues owner,
 * one cell per entry of its values array. Each getView call builds a new TextView, marks the cell
 * at the owner's selected position, and in left-to-right locales reformats the string with the
 * default locale's number format.
 */
package com.tf.thinkdroid.spopup.v2.item;

import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.estrong.office.document.editor.global.R;
import com.tf.thinkdroid.common.util.RtlUtil;

import java.text.NumberFormat;
import java.util.Locale;

/**
 * GridItemAdapter adapt data to a specific view.
 */
final class GridItemAdapter extends BaseAdapter {

	/**
	 * The owner's values, context, resources and selected position are read on every call, so
	 * changes there show on the next redraw.
	 */
	final NumberPickerValues owner;
	
	GridItemAdapter(NumberPickerValues owner) {
		this.owner = owner;
	}

	@Override
	public int getCount() {
		return owner.values.length;
	}

	@Override
	public Object getItem(int i) {
		return owner.values[i]; 
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh view is built each time and convertView is not used, so every property below is
		// set on a blank view.
		TextView text = new TextView(owner.mContext);
		text.setGravity(Gravity.CENTER);
		
		Resources res = owner.mContext.getResources();
		// Width and height come from the same dimension, so each cell is a square.
		int griditemWidth = res.getDimensionPixelSize(R.dimen.sp_grid_4items_item_size);
		int griditemHeight = res.getDimensionPixelSize(R.dimen.sp_grid_4items_item_size);
		text.setLayoutParams(new AbsListView.LayoutParams(griditemWidth, griditemHeight));
		text.setTextColor(owner.mRes.getColor(R.color.textsub_text_color));

		// Only the position equal to the owner's selected number is marked selected; every other
		// cell gets the other background.
		if (position == owner.mSeletedItemNumber) {
			text.setSelected(true);
			text.setBackgroundResource(R.drawable.sp_griditem_normal_bg);

		} else {
			text.setBackgroundResource(R.drawable.sp_griditem_pressed_selected_bg);
		}
		
		String values = owner.values[position];
        // In an RTL locale the raw string is shown unchanged. Otherwise it is parsed as a float,
        // so a non-numeric entry throws NumberFormatException here. With grouping off, "1000"
        // shows as "1000" rather than "1,000", and "12.0" shows as "12".
        if (!RtlUtil.isRtlLocale(owner.mContext)) {
            NumberFormat numberFormat = NumberFormat.getInstance (Locale.getDefault());
            numberFormat.setGroupingUsed(false);
            values = (numberFormat.format(Float.parseFloat(values)));
        }
		text.setText(values);
		
		return text;
	}

}
