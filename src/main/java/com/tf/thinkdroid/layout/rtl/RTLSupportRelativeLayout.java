package com.tf.thinkdroid.layout.rtl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.tf.thinkdroid.common.util.RtlUtil;

/**
 * Relative layout whose child insertion goes through a delegate chosen from RtlUtil.isRtl at
 * construction.
 */
public class RTLSupportRelativeLayout extends RelativeLayout {
    private RelativeLayoutDelegate layoutDelegate = null;

    public RTLSupportRelativeLayout(Context paramContext) {
        super(paramContext);
        if (RtlUtil.isRtl(paramContext)) {
            this.layoutDelegate = new RtlRelativeDelegate(this, (byte) 0);
            return;
        }
        this.layoutDelegate = new LtrRelativeDelegate(this, (byte) 0);
    }

    public RTLSupportRelativeLayout(Context paramContext, AttributeSet paramAttributeSet) {
        this(paramContext, paramAttributeSet, 0);
    }

    public RTLSupportRelativeLayout(Context paramContext, AttributeSet paramAttributeSet, int paramInt) {
        super(paramContext, paramAttributeSet, paramInt);
        if (RtlUtil.isRtl(paramContext)) {
            this.layoutDelegate = new RtlRelativeDelegate(this, (byte) 0);
            return;
        }
        this.layoutDelegate = new LtrRelativeDelegate(this, (byte) 0);
    }

    /**
     * There is no null guard here: a call made before the constructor assigns the delegate would
     * throw.
     */
    public void addView(View paramView, int paramInt, ViewGroup.LayoutParams paramLayoutParams) {
        this.layoutDelegate.addView(paramView, paramInt, paramLayoutParams);
    }

    /** RelativeLayout's own addView, for the delegates. */
    void addViewDirect(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
    }
}
