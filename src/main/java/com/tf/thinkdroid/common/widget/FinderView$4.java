/*
 * Relays a check-state change from an option checkbox to the owning finder view's options
 * listener, using the checkbox's view id as the data id.
 */
package com.tf.thinkdroid.common.widget;

import android.widget.CompoundButton;

final class FinderView$4 implements CompoundButton.OnCheckedChangeListener {
  final FinderView owner;
  
  @Override
  public final void onCheckedChanged(CompoundButton compountBtn, boolean isChecked) {
    FinderView finderView = this.owner;
    int dataID = compountBtn.getId();
    // The options listener is optional, so without one a toggle has no effect beyond the checkbox
    // itself.
    if (finderView.optionsListener != null) {
      finderView.optionsListener.onChangeChecked(dataID, isChecked);
    }
  }
  
  FinderView$4(FinderView view) {
    this.owner = view;
  }
}
