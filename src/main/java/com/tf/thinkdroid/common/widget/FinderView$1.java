package com.tf.thinkdroid.common.widget;

/**
 * Puts the focus, and the keyboard, on the find field once the bar is laid out.
 */
final class FinderView$1 implements Runnable {
  final FinderView owner;

  FinderView$1(FinderView view) {
    this.owner = view;
  }

  @Override
  public final void run() {
    owner.findEditText.setFocusOnEditText();
  }
}
