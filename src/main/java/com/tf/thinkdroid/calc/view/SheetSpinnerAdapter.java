/*
 * Adapts a list of sheet names to a spinner. The closed view is inflated with the parent's context
 * and shows "title - item". Each drop-down row is inflated from the resource with the stored
 * context and shows the item alone. Rows reuse convertView where given, and items must be non-null
 * because getCount reads its size.
 */
package com.tf.thinkdroid.calc.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * The sheets listed in the action bar: closed it shows the file's name over the sheet shown,
 * in the bar's colours, open it lists the sheet names, in the list's (the activity's).
 */
public class SheetSpinnerAdapter extends BaseAdapter {

	private final Context context;
	private final int resource;
	public String title;
	public List items;

	public SheetSpinnerAdapter(Context context, int resource, String title, List items) {
		this.context = context;
		this.resource = resource;
		this.title = title;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are stable only while the list keeps its order.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView view = (TextView) (convertView != null ? convertView
				: LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_spinner_item, parent, false));
		view.setText(title + " - " + getItem(position));
		return view;
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		TextView view = (TextView) (convertView != null ? convertView
				: LayoutInflater.from(context).inflate(resource, parent, false));
		view.setText(String.valueOf(getItem(position)));
		return view;
	}
}
