/*
 * Feeds a GridItem's list of handlers to a grid view, turning each entry's resource id into either
 * a text cell or an image cell. The adapter and its GridItem share state. The constructor stores
 * the list on the owner, and getView reads the owner's selected index, cell sizes and flags for
 * each cell.
 */
package com.tf.thinkdroid.spopup.v2.item;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.estrong.office.document.editor.global.R;
import com.tf.thinkdroid.spopup.v2.item.grid.GridItemHandler;

import java.util.ArrayList;

/**
 * Adapter for the entries of a grid item.
 * 
 */
final class GridAdapter extends BaseAdapter {
	public GridAdapter(GridItem paramArrayList, ArrayList<GridItemHandler> gridArray) {
		this.owner = paramArrayList;
		// Stores the list on the owner rather than on the adapter, so getCount and getView read
		// the owner's current list.
		paramArrayList.mGridArray = gridArray;
	}

	public final int getCount() {
		return this.owner.mGridArray.size();
	}

	public final Object getItem(int position) {
		// Returns the entry's resource id boxed as an Integer, not the handler itself.
		final int cursor = this.owner.mGridArray.get(position).resId;
		return cursor;
	}

	public final long getItemId(int position) {
		return position;
	}

	public final View getView(int col, View convertView, ViewGroup parent) {
		final GridItemHandler s = this.owner.mGridArray.get(col);
		final int res = s.resId;
		String resString = this.owner.mRes.getString(res);
		// A resource value beginning with res/ marks a file such as a drawable and is drawn as an
		// image; any other value is shown as text.
		boolean isNumber = !resString.startsWith("res/");
		if (isNumber){
			// Text cells are built anew each time and never reuse convertView.
			TextView textView = new TextView(this.owner.mContext);
			AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
					this.owner.getItemWidth(),
					this.owner.getItemHeight());

			textView.setLayoutParams(lp);
			textView.setGravity(Gravity.CENTER);
			textView.setText(resString);
			textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);

			if (col == this.owner.mSeletedItemNumber) {
				textView.setSelected(true);
				textView.setBackgroundResource(R.drawable.sp_griditem_normal_bg);
			} else {
				textView.setBackgroundResource(R.drawable.sp_griditem_pressed_selected_bg);
			}
			
			convertView = textView;
		} else {
			ImageView i = null;
			if (convertView == null){
				i = owner.makeNewImageView();

				// Fresh image cells get selection styling only when the owner asks for it.
				if(owner.mNeedRecentSelected) {
					if (col == this.owner.mSeletedItemNumber) {
						i.setSelected(true);
						i.setBackgroundResource(R.drawable.sp_griditem_normal_bg);	
					} else {
						i.setBackgroundResource(R.drawable.sp_griditem_pressed_selected_bg);	
					}
				}
			} else {
				// A recycled text cell cannot show an image, so a new image view replaces it.
				if(convertView instanceof TextView) {
					i = owner.makeNewImageView();
				} else {
					i = (ImageView) convertView;
				}
				// Recycled image cells always get their background set again, because they still
				// carry the one from their previous position.
				if (col == this.owner.mSeletedItemNumber) {
					i.setSelected(true);
					i.setBackgroundResource(R.drawable.sp_griditem_normal_bg);	
				} else {
					i.setBackgroundResource(R.drawable.sp_griditem_pressed_selected_bg);	
				}
			}
			i.setImageResource(res);
			convertView = i;
		}

		convertView.setMinimumHeight(this.owner.getItemHeight());
		return convertView;
	}

	final GridItem owner;
}
