/*
 * A LinearLayout whose addView, setGravity and setPadding go through a delegate chosen once from
 * the context's layout direction: one for right to left, one otherwise. The delegate reaches
 * LinearLayout's own versions through the package-private Direct methods. Calling the public
 * overrides from the delegate would send the call back into the delegate.
 */
package com.tf.thinkdroid.layout.rtl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.tf.thinkdroid.common.util.RtlUtil;

public class RTLSupportLinearLayout extends LinearLayout {
    /**
     * This stays null until ensureDelegate runs. Java runs this initializer after super() returns,
     * so a delegate made during LinearLayout's constructor is dropped here and then rebuilt by the
     * constructor's own ensureDelegate call.
     */
    private LinearLayoutDelegate layoutDelegate = null;

    public RTLSupportLinearLayout(Context context) {
        super(context);
        ensureDelegate(context);
    }

    public RTLSupportLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RTLSupportLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        ensureDelegate(context);
    }

    // The delegate may be needed before the constructor has finished (e.g. from LinearLayout's own constructor)
    private void ensureDelegate(Context context) {
        // Only the first call picks the delegate; the direction is not checked again after that.
        if (this.layoutDelegate == null) {
            if (RtlUtil.isRtlLayoutDirection(context)) {
                this.layoutDelegate = new RtlLinearDelegate(this, (byte) 0);
                return;
            }
            this.layoutDelegate = new LtrLinearDelegate(this, (byte) 0);
        }
    }

    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        ensureDelegate(getContext());
        this.layoutDelegate.addView(child, index, params);
    }

    public void addView(View child, ViewGroup.LayoutParams params) {
        ensureDelegate(getContext());
        // An index of -1 appends the child at the end, as in ViewGroup.
        this.layoutDelegate.addView(child, -1, params);
    }

    public void setGravity(int gravity) {
        ensureDelegate(getContext());
        this.layoutDelegate.setGravity(gravity);
    }

    public void setPadding(int left, int top, int right, int bottom) {
        ensureDelegate(getContext());
        this.layoutDelegate.setPadding(left, top, right, bottom);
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
