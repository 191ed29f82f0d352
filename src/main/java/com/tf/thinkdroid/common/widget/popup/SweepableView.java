/*
 * Abstract vertical LinearLayout whose subclasses supply a contents view; only the Context
 * constructor attaches a SweepTouchListener, so instances built from XML attributes get none.
 */
package com.tf.thinkdroid.common.widget.popup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.tf.thinkdroid.common.app.DisplayConfig;

/**
 * SweepTouch 리스너를 달아서 스윕터치 이벤트를 체크할 수 있게 함
 * 
 */

public abstract class SweepableView extends LinearLayout {

	public abstract View getContentsView();

	public SweepableView(Context context) {
		super(context);
		setOrientation(LinearLayout.VERTICAL);
		this.setOnTouchListener(new SweepTouchListener(this));
	}

	public SweepableView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.VERTICAL);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	private float dip2px(float dip) {
		// Example: a meanScale of 480 gives a scale of 2, so 10 dip returns 5.
		float scale = DisplayConfig.meanScale / 240.0F;
		return (dip / scale);
	}
}
