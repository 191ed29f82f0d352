/*
 * Builds the view for a DepthContent as a FrameLayout whose size comes from dimension resources,
 * and is created by DepthContent.layout(). When the content has a single item, that item's view is
 * stacked under top and left shadow overlays. Otherwise buildEmptyLayout lays out three columns: a
 * back column, the content's rows and a right border. Rows are laid out here, so they must already
 * be added to the content when this is constructed. The tags "FullSize" and "GridItemHeight" are
 * sizing marks for code that reads this view's tag.
 */
package com.tf.thinkdroid.spopup.v2;

import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.estrong.office.document.editor.global.R;
import com.tf.thinkdroid.layout.rtl.RTLSupportRelativeLayout;
import com.tf.thinkdroid.spopup.v2.container.SubTabActionContent;
import com.tf.thinkdroid.spopup.v2.item.FontListItem;

public class DepthContentLayout extends FrameLayout {
	/**
	 * 戻るボタンクリックリスナー
	 */
	View.OnClickListener backClickListener = new BackClickListener(this);

	/**
	 * BackClickListener reads this to reach the content's listeners, and the content's singleItem,
	 * subContents and flags choose the layout below.
	 */
	public final DepthContent content;

	public DepthContentLayout(DepthContent content, Context context) {
		super(context);

		this.content = content;

		// singleItem is set only by setItem2, for a GalleryItem or FontListItem. setItem2 refuses
		// when rows exist and addRow refuses once singleItem is set, so in this branch subContents
		// is empty.
		if (content.singleItem != null) {
			Resources resources = getResources();
			int width     = resources.getDimensionPixelSize(R.dimen.sp_depth_content_width);
			int height    = resources.getDimensionPixelSize(R.dimen.sp_tabaction_content_height);
			int shadowLen = resources.getDimensionPixelSize(R.dimen.sp_depth_content_shadow_size);

			LinearLayout l = new LinearLayout(content.context);
			l.setLayoutParams(new LayoutParams(
								LinearLayout.LayoutParams.FILL_PARENT,
								LinearLayout.LayoutParams.FILL_PARENT));
			l.setOrientation(LinearLayout.VERTICAL);
			
			View shadow = new View(content.context);
			shadow.setLayoutParams(new LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					shadowLen));
			shadow.setBackgroundResource(R.drawable.sp_depth_top_shadow);
			
			View sideShadow = new View(content.context);
			sideShadow.setLayoutParams(new LayoutParams(
					shadowLen,
					LinearLayout.LayoutParams.FILL_PARENT));
			sideShadow.setBackgroundResource(R.drawable.sp_depth_left_shadow);

			setLayoutParams(new LayoutParams(width, height));
			setBackgroundColor(resources.getColor(R.color.sp_depthcontent_bg));

			if(content.singleItem != null) {
				content.singleItem.layout();
				View v = content.singleItem.getView();
				if(content.singleItem instanceof FontListItem) {
					// Only a FontListItem marks the view as full size; a single GalleryItem leaves
					// the tag unset.
					setTag("FullSize");
				}
				l.addView(v);
			}
			// FrameLayout draws later children on top, so adding the item column first lets the
			// top shadow and the side-shadow strip overlay the item's view.
			addView(l);
			addView(shadow);
			RelativeLayout rl = new RTLSupportRelativeLayout(content.context);
			rl.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
					LayoutParams.FILL_PARENT));
			android.widget.RelativeLayout.LayoutParams rlp = new android.widget.RelativeLayout.LayoutParams(
					shadowLen, LayoutParams.FILL_PARENT);
			rlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			// ALIGN_PARENT_LEFT inside a full-size RelativeLayout confines the side shadow to a
			// shadowLen-wide strip at that edge, spanning the full height.
			rl.addView(sideShadow, rlp);
			addView(rl);
		} else {
			buildEmptyLayout();
		}
		// Setting even an empty click listener makes this view clickable, so taps on its empty
		// areas are consumed here instead of reaching views behind it.
		setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});
	}

	/**
	 * This method builds a layout, if a DepthContent does not have a single item.
	 */
	private void buildEmptyLayout() {
		Resources resources = getResources();
		int separatorColor = resources.getColor(R.color.sp_inner_separator);
		int width     = resources.getDimensionPixelSize(R.dimen.sp_depth_content_width);
		int height    = resources.getDimensionPixelSize(R.dimen.sp_tabaction_content_height);
		int shadowLen = resources.getDimensionPixelSize(R.dimen.sp_depth_content_shadow_size);
		int border    = resources.getDimensionPixelSize(R.dimen.sp_tabaction_content_border_thickness);
		int inerBorderColor = resources.getColor(R.color.sp_outer_border);
		int backButtonMinWidth  = resources.getDimensionPixelSize(R.dimen.sp_sub_tabbar_width);

		LinearLayout l = new LinearLayout(content.context);
		l.setOrientation(LinearLayout.HORIZONTAL);
		l.setLayoutParams(new LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));

		// The whole back column carries the same listener as the button, so a tap anywhere in the
		// column acts as back.
		LinearLayout back = new LinearLayout(content.context);
		back.setLayoutParams( new LayoutParams(backButtonMinWidth, LayoutParams.FILL_PARENT));		
		back.setBackgroundColor(resources.getColor(R.color.sp_depthcontent_backbuttonlayout_bg));
		back.setGravity(Gravity.CENTER_HORIZONTAL);
		back.setPaddingRelative(0, resources.getDimensionPixelSize(R.dimen.sp_depth_content_backbutton_top_padding), 0, 0);
		back.setOnClickListener(backClickListener);

		ImageButton backButton = new ImageButton(content.context);
		backButton.setId(R.id.sp_depthcaption_backbutton);
		LayoutParams backButtonLp = new LayoutParams(
				resources.getDimensionPixelSize(R.dimen.sp_depth_content_backbutton_width),
				resources.getDimensionPixelSize(R.dimen.sp_depth_content_backbutton_height));

		backButton.setImageResource(R.drawable.sp_depth_back);
		backButton.setOnClickListener(backClickListener);
		backButton.setBackgroundColor(0);
		backButton.setBackgroundResource(R.drawable.sp_focused_rectangle_bg);
		backButton.setFocusable(true);
		backButton.setContentDescription(resources.getString(R.string.sp_upbutton));
		back.addView(backButton, backButtonLp);

		// Zero width with weight 1 lets the main column take all horizontal space left after the
		// fixed back column and the border strip.
		LinearLayout mainContentLayout = new LinearLayout(content.context);
		mainContentLayout.setLayoutParams(new LinearLayout.LayoutParams(0,
				LinearLayout.LayoutParams.FILL_PARENT, 1.0f));
		mainContentLayout.setOrientation(LinearLayout.VERTICAL);
		mainContentLayout.setBackgroundColor(resources.getColor(R.color.sp_depthcontent_bg));

		ScrollView scrollView = new ScrollView(content.context);
		scrollView.setLayoutParams(new LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));

		LinearLayout listLayout = new LinearLayout(content.context);
		listLayout.setLayoutParams(new LayoutParams(
								LinearLayout.LayoutParams.FILL_PARENT,
								LinearLayout.LayoutParams.FILL_PARENT));
		listLayout.setOrientation(LinearLayout.VERTICAL);
		
		View shadow = new View(content.context);
		shadow.setLayoutParams(new LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				shadowLen));
		shadow.setBackgroundResource(R.drawable.sp_depth_top_shadow);
		
		View sideShadow = new View(content.context);
		sideShadow.setLayoutParams(new LayoutParams(
				shadowLen,
				LinearLayout.LayoutParams.FILL_PARENT));
		sideShadow.setBackgroundResource(R.drawable.sp_depth_left_shadow);
		
		// A border-thick vertical strip in the outer border color, placed as the last column on
		// the right.
		View dark = new View(content.context);
		dark.setLayoutParams(new LinearLayout.LayoutParams(border,
				LayoutParams.FILL_PARENT));
		dark.setBackgroundColor(inerBorderColor);
		
		setLayoutParams( new LayoutParams(width, height));
		addView(shadow);
		{
			RelativeLayout rl = 
					new RTLSupportRelativeLayout(content.context);
			rl.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
					LayoutParams.FILL_PARENT));
			android.widget.RelativeLayout.LayoutParams rlp = 
					new android.widget.RelativeLayout.LayoutParams(
							shadowLen, LayoutParams.FILL_PARENT);
			rlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			rl.addView(sideShadow, rlp);
			addView(rl);
		}
		/*
		 * separator for sub tab.
		 */
		final int separartorMargin = 
				resources.getDimensionPixelSize(R.dimen.sp_sub_tabaction_content_left_margin);
		// One LayoutParams object is shared by every separator: full width inset by the sub-tab
		// left margin on both sides, and border pixels thick.
		LinearLayout.LayoutParams separatorParams = 
				new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, border);
		separatorParams.leftMargin  = separartorMargin;
		separatorParams.rightMargin = separartorMargin;
		// End of lines for seperator
		
		int subContentLength = content.subContents.size();
		// Row 0 goes straight into the main column when a CaptionItem2 was added, and row 1 does
		// when an AbstractSpopupItem was added. Every other row goes into listLayout. For example,
		// with three rows and only hasMenuItems set, row 0 goes to the main column, row 1 goes to
		// the list followed by a separator, and row 2 goes to the list without one.
		for (int i = 0; i < subContentLength; i++) {
			SubTabActionContent subContent = (SubTabActionContent) content.subContents.valueAt(i);
			subContent.layout();
			View v = subContent.getView();
			if (0 == i && content.hasMenuItems) {
				mainContentLayout.addView(v);
			} else if (1 == i && !content.showTitle) {
				mainContentLayout.addView(v);
			} else {
				listLayout.addView(v);
				// The check uses the total row count, so no separator follows the last row, and a
				// row placed in the main column never gets one.
				if((subContentLength - 1) != i) {
					View separator = new View(content.context);
					separator.setLayoutParams(separatorParams);
					separator.setBackgroundColor(separatorColor);
					listLayout.addView(separator);
				}
			}
			
			
		}
		// Grid or gallery items put the list directly into the main column, below any rows already
		// added there, with no ScrollView around it. Otherwise the list scrolls. The height tag is
		// set only when a GridItem was added.
		if (content.hasGridItems) {
			mainContentLayout.addView(listLayout);
			if (content.hasGridHeader) {
				this.setTag("GridItemHeight");
			}
		} else {
			scrollView.addView(listLayout);
			mainContentLayout.addView(scrollView);
		}
		// This adding order sets the columns left to right: back, main content, border.
		l.addView(back);
		l.addView(mainContentLayout);
		l.addView(dark);
		addView(l);
	}
}
