/*
 * Caches one file row's icon, title and description views.
 */
package com.fendavio.office.activity;

import android.widget.ImageView;
import android.widget.TextView;

final class ViewHolder {
	public ImageView icon;
	public TextView title;
	public TextView description;
}
