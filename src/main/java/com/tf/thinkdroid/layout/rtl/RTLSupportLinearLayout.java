package com.tf.thinkdroid.layout.rtl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.tf.thinkdroid.common.util.RtlUtil;

/**
 * Linear layout that sends child insertion, gravity and padding through a delegate chosen once
 * from the context's layout direction.
 */
public class RTLSupportLinearLayout extends LinearLayout {
    private LinearLayoutDelegate layoutDelegate = null;

    public RTLSupportLinearLayout(Context paramContext) {
        super(paramContext);
        ensureDelegate(paramContext);
    }

    public RTLSupportLinearLayout(Context paramContext, AttributeSet paramAttributeSet) {
        this(paramContext, paramAttributeSet, 0);
    }

    public RTLSupportLinearLayout(Context paramContext, AttributeSet paramAttributeSet, int paramInt) {
        super(paramContext, paramAttributeSet, paramInt);
        ensureDelegate(paramContext);
    }

    // The delegate may be needed before the constructor has finished (e.g. from LinearLayout's own constructor)
    private void ensureDelegate(Context paramContext) {
        // The delegate is chosen only once; later direction changes do not replace it.
        if (this.layoutDelegate == null) {
            if (RtlUtil.isRtlLayoutDirection(paramContext)) {
                this.layoutDelegate = new RtlLinearDelegate(this, (byte) 0);
                return;
            }
            this.layoutDelegate = new LtrLinearDelegate(this, (byte) 0);
        }
    }

    /**
     * Every override calls ensureDelegate first because the superclass constructor can call it
     * before the field is set.
     */
    public void addView(View paramView, int paramInt, ViewGroup.LayoutParams paramLayoutParams) {
        ensureDelegate(getContext());
        this.layoutDelegate.addView(paramView, paramInt, paramLayoutParams);
    }

    public void addView(View paramView, ViewGroup.LayoutParams paramLayoutParams) {
        ensureDelegate(getContext());
        // -1 asks the delegate to append the child at the end.
        this.layoutDelegate.addView(paramView, -1, paramLayoutParams);
    }

    /**
     * Gravity and padding go through the delegate so it can swap sides in RTL.
     */
    public void setGravity(int paramInt) {
        ensureDelegate(getContext());
        this.layoutDelegate.setGravity(paramInt);
    }

    public void setPadding(int paramInt1, int paramInt2, int paramInt3, int paramInt4) {
        ensureDelegate(getContext());
        this.layoutDelegate.setPadding(paramInt1, paramInt2, paramInt3, paramInt4);
    }

    /** LinearLayout's own addView, setGravity and setPadding, for the delegates. */
    void addViewDirect(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
    }

    void setGravityDirect(int gravity) {
        super.setGravity(gravity);
    }

    void setPaddingDirect(int left, int top, int right, int bottom) {
        super.setPadding(left, top, right, bottom);
    }
}
