/*
 * A list row showing one text label, built on demand: layout creates a ListItemContainer holding a
 * two-line text view ellipsized at the end, and releaseLayout drops both views. The constructor
 * decides placement: an item made from a resource id is centred at its wrapped size, while an item
 * made from a plain string fills the row width with side padding. setSelected recolours the text,
 * with its own unselected colour for items whose action id is -1.
 */
package com.tf.thinkdroid.spopup.v2.item;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.estrong.office.document.editor.global.R;
import com.tf.thinkdroid.common.util.RtlUtil;
import com.tf.thinkdroid.layout.rtl.RTLSupportTextView;
import com.tf.thinkdroid.spopup.v2.item.list.ListItemContainer;
import com.tf.thinkdroid.spopup.v2.item.support.SupportItemContract;

/**
 * This item is a list item that only has text.
 */
public class TextListItem extends ActionItem implements SupportItemContract {

	/**
	 * Stays 0 for items made from a plain string, so getResId is meaningful only after the
	 * resource constructor.
	 */
	protected int resId;
	protected String text;
	protected TextView textView;
	protected Resources resources;
	/**
	 * Starts true for the string constructor; the resource constructor sets it false.
	 */
	protected boolean sidePadded = true;
	protected ListItemContainer container;

	/**
	 * This constructor is a simple constructor for text item. 
	 */
	public TextListItem(Context context, int resId, int actionId) {
		super(context, actionId);
		this.resources = context.getResources();
		this.resId = resId;
		// The string is resolved once here, so the stored text does not follow later resource
		// changes.
		this.text = resources.getString(resId);
		sidePadded = false;
	}
	
	/**
	 * Creates a text item with the given text.
	 */
	public TextListItem(Context context, String text, int actionId) {
		super(context, actionId);
		this.resources = context.getResources();
		this.text = text;
	}

	/**
	 * Returns the item's text.
	 */
	public final String getText() {
		return text;
	}
	
	/**
	 * Returns the resource id.
	 */
	public final int getResId() {
		return resId;
	}
	
	/**
	 * Returns whether text view is side padding or not.
	 */
	public final boolean isSidePadded() {
		return sidePadded;
	}
	
	@Override
	public View getView() {
		return container;
	}

	@Override
	public boolean isLayouted() {
		return container != null;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void layout() {
		container = new ListItemContainer(mContext);
		container.setLayoutParams(new AbsListView.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				(int) resources.getDimension(R.dimen.sp_listitem_height)));
		
		textView = new RTLSupportTextView(mContext);
		textView.setText(text);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, resources.getInteger(com.estrong.office.document.editor.global.R.integer.sp_listtext_textsize));
		textView.setTextColor(resources.getColor(R.color.textsub_text_color));
		// Long labels wrap to at most two lines, and the rest is cut off with an ellipsis at the
		// end.
		textView.setLines(2);
		textView.setEllipsize(TextUtils.TruncateAt.END);
		
		if (sidePadded) {
		    // TextView has a side padding values. So covering the parent area fills the item.
		    FrameLayout.LayoutParams layoutparam = new FrameLayout.LayoutParams(
	                ViewGroup.LayoutParams.MATCH_PARENT, (int) resources.getDimension(R.dimen.sp_listitem_height));
		    textView.setPaddingRelative(resources.getDimensionPixelSize(R.dimen.sp_listtext_side_padding), 0, 
		            resources.getDimensionPixelSize(R.dimen.sp_listtext_side_padding), 0);
		    // In an RTL locale the text is pinned to the right edge; otherwise only vertical
		    // centring is set, so it sits at the left.
		    if (RtlUtil.isRtlLocale(mContext)) {
                textView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            } else {
                textView.setGravity(Gravity.CENTER_VERTICAL);
            }
		    container.addView(textView, layoutparam);
		} else {
		    // Without side padding the text view wraps its content and is centred in the container
		    // both ways.
		    FrameLayout.LayoutParams layoutparam = new FrameLayout.LayoutParams(
		            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
		    textView.setGravity(Gravity.CENTER);
		    container.addView(textView, layoutparam);
		}

		super.layout();
	}

	@Override
	public void releaseLayout() {
		container = null;
		textView = null;
	}
	
	@SuppressWarnings("deprecation")
	@Override
	public void setSelected(boolean selected) {
		// Before layout or after release, only the inherited state changes. textView is set and
		// cleared together with container, so it is non-null whenever container is.
		if (container != null) {
			container.setSelected(selected);
			if (selected) {
				textView.setTextColor(resources.getColor(R.color.textsub_selected_text_color));

			} else {
				// An unselected item with action id -1 gets its own text colour; all other
				// unselected items get the normal colour.
				if (getActionId() == -1) {
					textView.setTextColor(resources.getColor(R.color.sp_listtext_vertual_textcolor));
				} else {
					textView.setTextColor(resources.getColor(R.color.textsub_text_color));
				}
			}
		}
		
		super.setSelected(selected);
	}
}
