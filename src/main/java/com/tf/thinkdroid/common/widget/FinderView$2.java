package com.tf.thinkdroid.common.widget;

/**
 * Shows the option popup again under the option button after a configuration change moved it.
 */
final class FinderView$2 implements Runnable {
  final FinderView owner;

  FinderView$2(FinderView view) {
    this.owner = view;
  }

  @Override
  public final void run() {
    if (owner.optionPopup != null && owner.optionPopup.isShowing()) {
      owner.optionPopup.dismiss();
      owner.optionButton.performClick();
    }
  }
}
