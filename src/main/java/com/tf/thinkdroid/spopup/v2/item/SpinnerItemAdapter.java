/*
 * Draws SpinnerItem's entries, reading the list, context and resources straight from the owning
 * SpinnerItem. Both getView and getDropDownView mostly go through createItemView, which inflates a
 * row, caches its text and image views in a holder set as the view's tag and fills them according
 * to the entry's type. getDropDownView also sets owner.dispatchActionOnSelect, which is how the
 * owner tells a pick from the opened list from a programmatic selection. getItem, getCount and
 * getItemId all read owner.items, so they follow the owner's list.
 */
package com.tf.thinkdroid.spopup.v2.item;

import android.content.Context;
import android.content.res.Configuration;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.estrong.office.document.editor.global.R;
import com.tf.common.font.AndroidFontMappingTable;
import com.tf.thinkdroid.common.text.TypefaceResolver;
import com.tf.thinkdroid.common.util.FontUtils;
import com.tf.thinkdroid.common.util.RtlUtil;
import com.tf.thinkdroid.spopup.v2.item.spinner.FontSpinnerItem;
import com.tf.thinkdroid.spopup.v2.item.spinner.ImageSpinnerItem;
import com.tf.thinkdroid.spopup.v2.item.spinner.TextSpinnerItem;

import java.util.ArrayList;

final class SpinnerItemAdapter extends ArrayAdapter
{
	/**
	 * Read once from the configuration; getView divides by it.
	 */
	private float fontScale = 0;

	final SpinnerItem owner;

	public SpinnerItemAdapter(SpinnerItem spinnerItem, Context context, int res, ArrayList items)
	{
		// The base layout is fixed to simple_spinner_item whatever res is; rows are inflated by
		// this class instead.
		super(context, android.R.layout.simple_spinner_item, items);

		owner = spinnerItem;

		// Points the owner at the list given, which SpinnerItem passes as its own items.
		owner.items = items;
		
		Configuration configuration = owner.resources.getConfiguration();
		fontScale = configuration.fontScale;
	}

	private View createItemView(int index, View view)
	{
		Object entry = owner.items.get(index);

		SpinnerItemViewHolder viewHolder;

		// A null view is inflated with a new holder; a recycled one reuses the holder from its
		// tag, and the steps below reset size, gravity and content for the new entry.
		if (view == null)
		{
			LayoutInflater inflater = (LayoutInflater) owner.mContext.getSystemService("layout_inflater");
			view = inflater.inflate(R.layout.spopup_spinner_item, null);
			viewHolder = new SpinnerItemViewHolder();
			viewHolder.label = (TextView) view.findViewById(com.estrong.office.document.editor.global.R.id.spinner_text);
			viewHolder.icon = (ImageView) view.findViewById(com.estrong.office.document.editor.global.R.id.spinner_image);
			view.setTag(viewHolder);
		}
		else
		{
			viewHolder = (SpinnerItemViewHolder) view.getTag();
		}

		TextView label = viewHolder.label;
		ImageView icon = viewHolder.icon;

		// Size in sp from an integer resource, so the system font scale applies on top of it.
		float fontSize = (float) owner.resources.getInteger(R.integer.sp_spinner_text_size);

		label.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);

		if (RtlUtil.isRtl(owner.mContext))
		{
			label.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		}
		else
		{
			label.setGravity(Gravity.CENTER_VERTICAL);
		}

		if (entry instanceof FontSpinnerItem)
		{
                        String fontName = AndroidFontMappingTable.getFontName(((FontSpinnerItem) entry).fontName);
                        fontName = FontUtils.toFallbackFontName(fontName);

			label.setText(fontName);

			label.setVisibility(View.VISIBLE);

			// Entries with colorIndex -1 take a separate text color.
			if (((FontSpinnerItem) entry).colorIndex == -1)
			{
				label.setTextColor(owner.resources.getColor(com.estrong.office.document.editor.global.R.color.sp_listtext_vertual_textcolor));
			}
			else
			{
				label.setTextColor(owner.resources.getColor(com.estrong.office.document.editor.global.R.color.sp_listtext_default_textcolor));
			}

			// A custom typeface is looked up by the fallback name only for non-native fonts.
			if (!((FontSpinnerItem)entry).nativeFont)
			{
				label.setTypeface(TypefaceResolver.getTypeface(fontName));
			}
								
		}
		else if (entry instanceof ImageSpinnerItem)
		{
			ImageSpinnerItem spinnerImageItem = (ImageSpinnerItem) entry;

			// The entry's value is used as the drawable resource id.
			icon.setImageResource(spinnerImageItem.value);

                        icon.setContentDescription(spinnerImageItem.description);

			icon.setVisibility(View.VISIBLE);

			// INVISIBLE keeps the label's space in the row.
			label.setVisibility(View.INVISIBLE);
		}
		else if (entry instanceof TextSpinnerItem)
		{
			TextSpinnerItem spinnerTextItem = (TextSpinnerItem) entry;

			label.setText(spinnerTextItem.text);

			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);

			label.setLayoutParams(params);

			label.setVisibility(View.VISIBLE);

			icon.setVisibility(View.INVISIBLE);
		}

		return view;

	}

	@Override
	public View getView(int index, View view, ViewGroup parent)
	{
		Object entry = owner.items.get(index);
		
		// Only an entry that is both a font and a text entry takes this branch, and a recycled
		// view in it is returned unchanged; every other entry goes to createItemView.
		if (entry instanceof FontSpinnerItem && entry instanceof TextSpinnerItem)
		{
			if (view == null)
			{
				LayoutInflater inflater = (LayoutInflater) owner.mContext.getSystemService("layout_inflater");
				view = inflater.inflate(R.layout.spopup_spinner_item, null);

				TextView txtView = (TextView) view.findViewById(com.estrong.office.document.editor.global.R.id.spinner_text);

				float fontSize = (float) owner.resources.getInteger(R.integer.sp_spinner_text_size);

				// Dividing by fontScale cancels the system scale: size 14 with fontScale 1.3 gives
				// about 10.8 sp, drawn at about 14.
				txtView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize / fontScale);

				if (RtlUtil.isRtl(owner.mContext))
				{
					txtView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
				}
				else
				{
					txtView.setGravity(Gravity.CENTER_VERTICAL);
				}

				if (entry instanceof FontSpinnerItem)
				{
                                        String fontName = AndroidFontMappingTable.getFontName(((FontSpinnerItem) entry).fontName);
                                        fontName = FontUtils.toFallbackFontName(fontName);

					txtView.setText(fontName);

					txtView.setVisibility(View.VISIBLE);

					if (((FontSpinnerItem) entry).colorIndex == -1)
					{
						txtView.setTextColor(owner.resources.getColor(com.estrong.office.document.editor.global.R.color.sp_listtext_vertual_textcolor));
					}
					else
					{
						txtView.setTextColor(owner.resources.getColor(com.estrong.office.document.editor.global.R.color.sp_listtext_default_textcolor));
					}

					if (!((FontSpinnerItem)entry).nativeFont)
					{
						txtView.setTypeface(TypefaceResolver.getTypeface(fontName));
					}

				}
				else if (entry instanceof TextSpinnerItem)
				{
					TextSpinnerItem spinnerTextItem = (TextSpinnerItem) entry;
					txtView.setText(spinnerTextItem.text);
					FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
					txtView.setLayoutParams(params);
					txtView.setVisibility(View.VISIBLE);
					txtView.setVisibility(View.INVISIBLE);
				}
			}
		}
		else
		{
			view = createItemView(index, view);
		}


		
		return view;
	}

	@Override
	public View getDropDownView(int index, View view, ViewGroup parent)
	{
		// Drop-down rows are drawn only while the list is open, so the selection that follows
		// dispatches its action.
		owner.dispatchActionOnSelect = true;

		return createItemView(index, view);
	}
	
	@Override
	public Object getItem(int position)
	{
		return owner.items.get(position);
	}
	
	@Override
	public int getCount()
	{
		return owner.items.size();
	}
	
	@Override
	public long getItemId(int position)
	{
		return position;
	}
	
}
