/*
 * Adapter that turns a list of StyleInfo records into the rows of the one-column StyleGridView, so
 * that each row previews its paragraph style. Each getView call builds a ListItemContainer holding
 * one StyleItem, a text view whose title, colour, size, underline and weight are taken from the
 * record. The record's itemIndex is used three ways: getItemId returns it, and getView sets it as
 * the id of both the StyleItem and its container. The list is kept as passed in, so its size and
 * order decide the rows.
 */
package com.tf.thinkdroid.write.ni.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.estrong.office.document.editor.global.R;
import com.tf.ni.StyleInfo;
import com.tf.thinkdroid.common.util.DisplayUtils2;
import com.tf.thinkdroid.spopup.v2.item.list.ListItemContainer;

import java.util.ArrayList;

class GridAdapter extends BaseAdapter {
    
    Context mContext;
    
    final int HEIGHT;
    
    final StyleGridView gridView;

    private ArrayList types;
    
    public GridAdapter(StyleGridView node, Context context, ArrayList StyleList) {
        gridView = node;
        
        // Set to 40 dp on large screens and 30 dp otherwise, converted to pixels through the
        // owning view's activity, so the grid must already hold that activity.
        HEIGHT = DisplayUtils2.isLargeScreen(gridView.getActivity())
                ? DisplayUtils2.dipToPx(gridView.getActivity(), 40)
                : DisplayUtils2.dipToPx(gridView.getActivity(), 30);
        mContext = context;
        types = StyleList;
    }

    public int getCount() {
        return types.size();
    }

    public Object getItem(int position) {
        return types.get(position);
    }

    /**
     * The id is the record's itemIndex, not the row position.
     */
    public long getItemId(int position) {
        StyleInfo styleInfo = (StyleInfo) types.get(position);
        return styleInfo.itemIndex;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        // A fresh container and StyleItem are made on every call, and convertView is not reused.
        ListItemContainer container = new ListItemContainer(mContext);

        StyleInfo styleInfo = (StyleInfo) types.get(position);
        StyleItem styleItem = new StyleItem(this, mContext);

        // The text is inset 30 dp from the left and 5 dp top and bottom, with no right inset.
        int paddingLeft = DisplayUtils2.dipToPx(mContext, 30);
        int paddingTop = DisplayUtils2.dipToPx(mContext, 5);
        int paddingRight = 0;
        int paddingBottom = DisplayUtils2.dipToPx(mContext, 5);
        styleItem.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        styleItem.setId(styleInfo.itemIndex);
        StyleInfo item = styleInfo;
        Resources res = gridView.mActivity.getResources();
        String title = null;
        // The title depends on the row position, not on the record: positions 0 to 5 map to the
        // six write_style strings, and any later position leaves title null.
        switch (position) {
            case 0:
                title = res.getString(R.string.write_style_1); 
                break;
            case 1:
                title = res.getString(R.string.write_style_2); 
                break;
            case 2:
                title = res.getString(R.string.write_style_3);
                break;
            case 3:
                title = res.getString(R.string.write_style_4);
                break;
            case 4:
                title = res.getString(R.string.write_style_5);
                break;
            case 5:
                title = res.getString(R.string.write_style_6);
                break;
            default:
                break;
        }
        // A set border flag is rendered by wrapping the title in HTML underline markup.
        if (item.border) {
            styleItem.setText(Html.fromHtml("<u>" + title + "</u>"));
        } else {
            styleItem.setText(title);
        }
        styleItem.setGravity(Gravity.CENTER_VERTICAL);
        // A size of zero or below falls back to 11. For example, size 14 becomes 16.8 dip on a
        // screen that is not large and 25.2 dip on a large one.
        int size = (item.size > 0) ? item.size : 11; 
        
        int fontColor = item.fontColor;
        // A colour of 0 is fully transparent, so it is replaced with opaque black to keep the text
        // visible.
        if(fontColor==0)
        {
        	fontColor=0xFF000000;
        }
        // Both branches set the same colour; only the scale factor differs (1.2 or 1.8).
        if (DisplayUtils2.isNotLargeScreen(mContext)) {
            styleItem.setTextColor(fontColor);
            styleItem.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size * 1.2F);
        } else {
        	styleItem.setTextColor(fontColor);
        	styleItem.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size * 1.8F);
        }

        // The bold and italic flags map to exactly one of four typefaces, and the null family
        // keeps the default font.
        if (item.bold || item.italic) {
            if (item.bold && item.italic) {
                styleItem.setTypeface(null, Typeface.BOLD_ITALIC);
            } else if (item.bold && !item.italic) {
                styleItem.setTypeface(null, Typeface.BOLD);
            } else if (!item.bold && item.italic) {
                styleItem.setTypeface(null, Typeface.ITALIC);
            }
        } else {
            styleItem.setTypeface(null, Typeface.NORMAL);
        }

        container.addView(styleItem);

        // The container gets the same itemIndex id as the StyleItem inside it.
        container.setId(styleInfo.itemIndex);
        return container;
    }

}
