/*
 * The calls RTLSupportLinearLayout hands to a per-direction delegate; LtrLinearDelegate passes
 * them on unchanged and RtlLinearDelegate mirrors them first, both ending in the layout's Direct
 * methods.
 */
package com.tf.thinkdroid.layout.rtl;

import android.view.View;
import android.view.ViewGroup;

/**
 * How RTLSupportLinearLayout places its children, pads and aligns, for one layout direction.
 */
interface LinearLayoutDelegate {

    void addView(View child, int index, ViewGroup.LayoutParams params);

    void setGravity(int gravity);

    void setPadding(int left, int top, int right, int bottom);
}
