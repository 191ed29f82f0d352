/*
 * On long click, shows a tooltip with the pressed view's content description and returns false, so
 * the long click is not reported as consumed.
 */
package com.tf.thinkdroid.common.widget;

import android.view.View;

import com.tf.thinkdroid.common.util.DisplayUtils2;

final class FinderView$5 implements View.OnLongClickListener {
  FinderView$5(FinderView view) {
    this.owner = view;
  }
  
  final FinderView owner;
  @Override
  public final boolean onLongClick(View view) {
    DisplayUtils2.showTooltip(this.owner.getContext(), view, view.getContentDescription());
    return false;
  }
}
