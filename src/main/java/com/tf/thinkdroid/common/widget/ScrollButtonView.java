/*
 * Builds a full-width toolbar strip in code. A horizontal container sized from toolbar dimension
 * resources holds a HorizontalScrollView, which holds contentLayout, the row that receives the
 * buttons. The container centers the scroller in landscape and only vertically in portrait, both
 * at construction and on configuration change. For Hebrew, Arabic, Persian and Urdu the scroller
 * is laid out right to left.
 */
package com.tf.thinkdroid.common.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.estrong.office.document.editor.global.R;

import java.util.Locale;

/**
 * <code>ScrollButtonView</code> is a layout holds a content layout inside a horizontal scroll.
 * 
 */
public class ScrollButtonView extends FrameLayout {
	private LinearLayout container;
	private HorizontalScrollView scrollView;
	LinearLayout contentLayout;

	private Resources resources;
	
	public ScrollButtonView(Context context) {
		super(context);
		resources = context.getResources();

		setLayoutParams(new LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		
		// scrollView needs to be fixed at center side.
		container = new LinearLayout(context);
		container.setOrientation(LinearLayout.HORIZONTAL);
		LayoutParams containerLp = new LayoutParams(
				LayoutParams.MATCH_PARENT,
				resources.getDimensionPixelSize(R.dimen.sp_toolbar_height));
		containerLp.bottomMargin = resources.getDimensionPixelSize(R.dimen.sp_toolbar_botoom_margin);
		containerLp.topMargin = resources.getDimensionPixelSize(R.dimen.sp_toolbar_top_margin);
		containerLp.gravity = Gravity.CENTER;
		this.addView(container, containerLp);
		
		scrollView = new HorizontalScrollView(getContext()) {
			@Override
			public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
				// Width becomes AT_MOST the offered width minus compound_button_padding_round, so
				// a short row wraps and a long one scrolls; for example, 720 px offered with 16 px
				// padding allows at most 704. Height is AT_MOST the offered height.
				widthMeasureSpec = MeasureSpec.makeMeasureSpec(
						MeasureSpec.getSize(widthMeasureSpec)
								- getResources().getDimensionPixelSize(R.dimen.compound_button_padding_round),
						MeasureSpec.AT_MOST);
				heightMeasureSpec = MeasureSpec.makeMeasureSpec(
						MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.AT_MOST);
				super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			}
		};
		contentLayout = new LinearLayout(getContext());
		contentLayout.setOrientation(LinearLayout.HORIZONTAL);
		contentLayout.setLayoutParams(new LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		contentLayout.setGravity(Gravity.CENTER_VERTICAL);
		
		scrollView.addView(contentLayout);
		container.addView(scrollView);
		
		if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			container.setGravity(Gravity.CENTER);
		} else { 
			container.setGravity(Gravity.CENTER_VERTICAL);
		}
		// The locale is read once, so a language change after construction does not flip the
		// direction; "iw" is the language code Java's Locale reports for Hebrew.
		String language = Locale.getDefault().getLanguage();
		
		// right-to-left languages
		if("iw".equals(language) || "ar".equals(language) || "fa".equals(language) || "ur".equals(language))
			scrollView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			// setGravity is this class's own method and changes the inner container's gravity,
			// matching the constructor's choice.
			setGravity(Gravity.CENTER);
		} else {
			setGravity(Gravity.CENTER_VERTICAL);
		}
	}
	
	public void setScrollViewPadding(int paddingResrouceId) {
	}
	
	public void setGravity(int gravity) {
		container.setGravity(gravity);
	}
}
