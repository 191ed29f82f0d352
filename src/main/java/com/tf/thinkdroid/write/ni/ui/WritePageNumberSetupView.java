/*
 * Builds the page-number panel of the page setup view: a location row (none, header, footer) and
 * an alignment row (left, center, right) of image buttons, each tagged with one of the int
 * constants below. A click on either row goes through handleGroupButton, which refreshes all three
 * buttons of that row through updateCustomImageButton. That method marks the matching button,
 * greys out and disables the alignment row while "none" is chosen, and writes the choice into the
 * inherited mType or mAlign. The two rows are told apart only by whether a value is below
 * ALIGN_LEFT.
 */
package com.tf.thinkdroid.write.ni.ui;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.estrong.office.document.editor.global.R;
import com.tf.thinkdroid.spopup.v2.item.CaptionItem2;

/**
 * Setup view for the page number.
 * Lets the user choose the location [none, header, footer] and the
 * alignment [left, center, right] of the page number.
 */

public class WritePageNumberSetupView extends AbstractWritePageSetupView {
	/**
	 * Location values run from -1 to 1 and alignment values from 2 to 4; handleGroupButton and
	 * updateCustomImageButton split the two groups only by comparing with ALIGN_LEFT, so any new
	 * value must keep this order.
	 */
	public static final int NO_HEADER_FOOTER = -1;
	public static final int HEADER = 0;
	public static final int FOOTER = 1;
	public static final int ALIGN_LEFT = 2;
	public static final int ALIGN_CENTER = 3;
	public static final int ALIGN_RIGHT = 4;
	
	private CustomImageButton mButtonNoHeaderFooter;
	private CustomImageButton mButtonHeader;
	private CustomImageButton mButtonFooter;
	private CustomImageButton mButtonAlignLeft;
	private CustomImageButton mButtonAlignCenter;
	private CustomImageButton mButtonAlignRight;
	
	public WritePageNumberSetupView(Context context, int pageType){
		super(context, pageType);
	}
	
	@Override
	protected CaptionItem2 createCaptionItem() {
		return new CaptionItem2(mContext, R.string.write_page_number, -1);
	}
	
	@Override
	protected void initListContent() {
		
	}
	
	@Override
	protected LinearLayout createLocationLayout() {
		LinearLayout layout = new LinearLayout(mContext);
		layout.setOrientation(LinearLayout.VERTICAL);
		// Paddings here are raw pixels and are not scaled by screen density.
		layout.setPadding(30, 20, 30, 20);
		
		Resources res = mContext.getResources();
		TextView location = new TextView(mContext);
		location.setText(res.getString(R.string.insert));
		// The integer resource is read as a size in scaled pixels (sp).
		location.setTextSize(TypedValue.COMPLEX_UNIT_SP, mContext.getResources().getInteger(R.integer.write_page_setup_text_size));
		location.setTextColor(mContext.getResources().getColor(R.color.textsub_text_color));
		location.setPadding(0, 0, 0, 20);
		
		LinearLayout buttonLayout = new LinearLayout(mContext);
		buttonLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 
				LinearLayout.LayoutParams.WRAP_CONTENT));
		// The third argument is this button's group value; updateCustomImageButton later compares
		// the button's getId() with the clicked value to decide which button is chosen.
		mButtonNoHeaderFooter = new CustomImageButton(mContext, res.getDrawable(R.drawable.write_location_no_header_footer),
				NO_HEADER_FOOTER, res.getString(R.string.none));
		
		mButtonHeader = new CustomImageButton(mContext, res.getDrawable(R.drawable.write_location_header),
				HEADER, res.getString(R.string.write_page_header));
		mButtonFooter = new CustomImageButton(mContext, res.getDrawable(R.drawable.write_location_footer),
				FOOTER, res.getString(R.string.write_page_footer));
		
		buttonLayout.addView(mButtonNoHeaderFooter);
		// A spacer goes between neighbouring buttons so the three choices do not touch.
		buttonLayout.addView(createSpace());
		buttonLayout.addView(mButtonHeader);
		buttonLayout.addView(createSpace());
		buttonLayout.addView(mButtonFooter);
		
		layout.addView(location);
		layout.addView(buttonLayout);
		
		return layout;
	}
	
	@Override
	protected LinearLayout createAlignLayout() {
		LinearLayout layout = new LinearLayout(mContext);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setPadding(30, 20, 30, 20);
		
		Resources res = mContext.getResources();
		TextView align = new TextView(mContext);
		align.setText(res.getString(R.string.write_page_align));
		align.setTextSize(TypedValue.COMPLEX_UNIT_SP, mContext.getResources().getInteger(R.integer.write_page_setup_text_size));
		align.setTextColor(mContext.getResources().getColor(R.color.textsub_text_color));
		align.setPadding(0, 0, 0, 20);
		
		LinearLayout buttonLayout = new LinearLayout(mContext);
		buttonLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 
				LinearLayout.LayoutParams.WRAP_CONTENT));
		mButtonAlignLeft = new CustomImageButton(mContext, res.getDrawable(R.drawable.write_page_number_align_left),
				ALIGN_LEFT, res.getString(R.string.write_page_header_footer_left));
		
		mButtonAlignCenter = new CustomImageButton(mContext, res.getDrawable(R.drawable.write_page_number_align_center),
				ALIGN_CENTER, res.getString(R.string.write_page_header_footer_center));
		mButtonAlignRight = new CustomImageButton(mContext, res.getDrawable(R.drawable.write_page_number_align_right),
				ALIGN_RIGHT, res.getString(R.string.write_page_header_footer_right));
		
		buttonLayout.addView(mButtonAlignLeft);
		buttonLayout.addView(createSpace());
		buttonLayout.addView(mButtonAlignCenter);
		buttonLayout.addView(createSpace());
		buttonLayout.addView(mButtonAlignRight);
		
		layout.addView(align);
		layout.addView(buttonLayout);
		
		// Header starts as the default location. This uses mButtonHeader from
		// createLocationLayout, so that method must run first or this line throws
		// NullPointerException. Only the selected flag is set here, not the highlighted
		// background.
		mButtonHeader.setSelected(true);
		
		return layout;
	}
	
	@Override
	protected void handleGroupButton(int type) {
		
		// Example: clicking Footer passes 1, so only the location row is refreshed; clicking
		// Center passes 3, so only the alignment row is.
		if (type < ALIGN_LEFT) {
			// The none button is refreshed first, so its selected flag is already current when
			// updateCustomImageButton checks it for the disable rule.
			updateCustomImageButton(mButtonNoHeaderFooter, type);
			updateCustomImageButton(mButtonHeader, type);
			updateCustomImageButton(mButtonFooter, type);
		}
		
		if (type >= ALIGN_LEFT) {
			updateCustomImageButton(mButtonAlignLeft, type);
			updateCustomImageButton(mButtonAlignCenter, type);
			updateCustomImageButton(mButtonAlignRight, type);
		}
	}
	
	private void updateCustomImageButton(CustomImageButton button, int type) {
			
		// A button is selected and highlighted only when its id equals the clicked value; every
		// other button in the row is cleared, so each row keeps one choice.
		button.setSelected((button.getId() == type) ? true : false);
		button.setBackgroundResource((button.getId() == type) ? R.drawable.page_setup_selecteditem_bg_pressed : 0);
		
		Resources res = mContext.getResources();
		// Choosing none greys out and disables all alignment buttons and drops their selection.
		// Any other click, including an alignment click, restores the normal icons and re-enables
		// them but leaves their selected flags as they were.
		if (type == NO_HEADER_FOOTER && mButtonNoHeaderFooter.isSelected()) {
			mButtonAlignLeft.setImageDrawable(res.getDrawable(R.drawable.write_page_number_align_left_disable));
			mButtonAlignLeft.setSelected(false);
			mButtonAlignLeft.setEnabled(false);
			
			mButtonAlignCenter.setImageDrawable(res.getDrawable(R.drawable.write_page_number_align_center_disable));
			mButtonAlignCenter.setSelected(false);
			mButtonAlignCenter.setEnabled(false);
			
			mButtonAlignRight.setImageDrawable(res.getDrawable(R.drawable.write_page_number_align_right_disable));
			mButtonAlignRight.setSelected(false);
			mButtonAlignRight.setEnabled(false);
		} else {
			mButtonAlignLeft.setImageDrawable(res.getDrawable(R.drawable.write_page_number_align_left));
			mButtonAlignLeft.setEnabled(true);
			mButtonAlignCenter.setImageDrawable(res.getDrawable(R.drawable.write_page_number_align_center));
			mButtonAlignCenter.setEnabled(true);
			mButtonAlignRight.setImageDrawable(res.getDrawable(R.drawable.write_page_number_align_right));
			mButtonAlignRight.setEnabled(true);
		}
		
		if (type < ALIGN_LEFT) {
			// Stores -1, 0 or 1 as the chosen location.
			mType = type;
		}
		
		if (type >= ALIGN_LEFT) {
			// Shifts the alignment value down by one: ALIGN_LEFT 2 becomes 1, ALIGN_CENTER 3
			// becomes 2, ALIGN_RIGHT 4 becomes 3.
			mAlign = type - 1;
		}
	}

	@Override
	protected void resetSelectItem() {
		// Clears the selected flag and highlight of all six buttons; mType, mAlign and the enabled
		// state of the alignment buttons are left unchanged.
		mButtonNoHeaderFooter.setSelected(false);
		mButtonHeader.setSelected(false);
		mButtonFooter.setSelected(false);
		mButtonAlignLeft.setSelected(false);
		mButtonAlignCenter.setSelected(false);
		mButtonAlignRight.setSelected(false);
		
		mButtonNoHeaderFooter.setBackgroundResource(0);
		mButtonHeader.setBackgroundResource(0);
		mButtonFooter.setBackgroundResource(0);
		mButtonAlignLeft.setBackgroundResource(0);
		mButtonAlignCenter.setBackgroundResource(0);
		mButtonAlignRight.setBackgroundResource(0);
	}
}
