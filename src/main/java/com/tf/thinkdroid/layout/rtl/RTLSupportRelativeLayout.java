/*
 * A RelativeLayout that hands child insertion to a delegate chosen in its constructor. The
 * delegate is a right-to-left one when RtlUtil.isRtl is true for the context, and a left-to-right
 * one otherwise. The delegate adds each view through addViewDirect, which reaches RelativeLayout's
 * own addView.
 */
package com.tf.thinkdroid.layout.rtl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.tf.thinkdroid.common.util.RtlUtil;

public class RTLSupportRelativeLayout extends RelativeLayout {
    private RelativeLayoutDelegate layoutDelegate = null;

    public RTLSupportRelativeLayout(Context context) {
        super(context);
        if (RtlUtil.isRtl(context)) {
            this.layoutDelegate = new RtlRelativeDelegate(this, (byte) 0);
            return;
        }
        this.layoutDelegate = new LtrRelativeDelegate(this, (byte) 0);
    }

    public RTLSupportRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RTLSupportRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (RtlUtil.isRtl(context)) {
            this.layoutDelegate = new RtlRelativeDelegate(this, (byte) 0);
            return;
        }
        this.layoutDelegate = new LtrRelativeDelegate(this, (byte) 0);
    }

    /**
     * ViewGroup's shorter addView overloads all end in this one, so every child added through them
     * also passes through the delegate.
     */
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        this.layoutDelegate.addView(child, index, params);
    }

    /** RelativeLayout's own addView, for the delegates. */
    void addViewDirect(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
    }
}
