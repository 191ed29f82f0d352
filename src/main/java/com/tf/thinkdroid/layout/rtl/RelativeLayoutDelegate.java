/*
 * One delegate per direction; RtlRelativeDelegate mirrors a child's params before it is added,
 * LtrRelativeDelegate does not.
 */
package com.tf.thinkdroid.layout.rtl;

import android.view.View;
import android.view.ViewGroup;

/**
 * How RTLSupportRelativeLayout places its children for one layout direction.
 */
interface RelativeLayoutDelegate {

    void addView(View child, int index, ViewGroup.LayoutParams params);
}
