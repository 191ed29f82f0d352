package com.tf.thinkdroid.common.widget;

import android.view.View;

/**
 * Closes the option popup once an option has been ticked or unticked.
 */
final class FinderView$3 implements View.OnClickListener {
  final FinderView owner;

  FinderView$3(FinderView view) {
    this.owner = view;
  }

  @Override
  public final void onClick(View view) {
    if (owner.optionPopup != null) {
      owner.optionPopup.dismiss();
    }
  }
}
