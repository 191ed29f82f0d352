/*
 * Turns the owner NumberGalleryItem's list of numeric strings into centred, fixed-size TextViews
 * for a Gallery. getView reuses a TextView convertView when one is given. It parses the entry as a
 * float and shows it in the default locale's format without grouping, keeping the raw string as
 * the content description. The entry at the owner's selected index gets the selected text colour.
 */
package com.tf.thinkdroid.spopup.v2.item;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.TextView;

import com.estrong.office.document.editor.global.R;

import java.text.NumberFormat;
import java.util.Locale;

/**
 * An adapter to adapt items of Number Gallery.
 */
public final class NumberGalleryAdapter extends BaseAdapter {

	/**
	 * Supplies the values list, context, resources and selectedIndex that getView reads on each
	 * call.
	 */
	final NumberGalleryItem owner;
	
	public NumberGalleryAdapter(NumberGalleryItem owner) {
		this.owner = owner;
	}

	/** {@inheritDoc} */
	@Override
	public int getCount() {
		return owner.values.size();
	}

	/** {@inheritDoc} */
	@Override
	public Object getItem(int index) {
		return owner.values.get(index);
	}

	/** {@inheritDoc} */
	@Override
	public long getItemId(int index) {
		return index;
	}

	/** {@inheritDoc} */
	@Override
	public View getView(int index, View convertView, ViewGroup parent) {
		TextView textView = null;
		// If there is no convertView, or it is not a TextView, a new view is created. A reused
		// view has every property set again below, so text, size or colour from its last position
		// does not carry over.
		if (convertView == null) {
			textView = new TextView(owner.mContext);

		} else if (convertView instanceof TextView) {
			textView = (TextView) convertView;

		} else {
			textView = new TextView(owner.mContext);
		}

		// Each entry must be a String holding a number: any other type fails this cast, and
		// non-numeric text makes parseFloat throw.
		String item = (String) owner.values.get(index);
		
		// set values
		float value = 0;
		value = Float.parseFloat(item);
		
		// For example, "10.50" parses to 10.5 and shows as "10.5", or as "10,5" in locales that
		// use a decimal comma.
		NumberFormat numberFormat = NumberFormat.getInstance (Locale.getDefault());
        numberFormat.setGroupingUsed(false);

		// the formatted number is shown, the raw value is kept for accessibility
		textView.setText(numberFormat.format(value));
		textView.setContentDescription(item);

		textView.setLayoutParams(new Gallery.LayoutParams(owner.resources.getDimensionPixelSize(R.dimen.sp_numberpicker_text_width),
				owner.resources.getDimensionPixelSize(R.dimen.sp_numberpicker_height))); // int w, h
		textView.setGravity(Gravity.CENTER);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, owner.resources.getInteger(R.integer.sp_numbergallery_text_size));
		
		// Both branches set a colour because a reused view may still carry the selected colour
		// from another index.
		if (owner.selectedIndex == index) {
			textView.setTextColor(owner.resources.getColor(R.color.textsub_selected_text_color));
		} else {
			textView.setTextColor(owner.resources.getColor(R.color.textsub_text_color));
		}
		textView.setBackgroundResource(R.drawable.sp_focused_rectangle_bg);
		
		return textView;
	}
}
