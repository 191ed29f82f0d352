package com.tf.thinkdroid.common.widget;

import android.view.View;

/**
 * The clear button: empties its field and puts the focus back in it.
 */
final class FinderView$FindViewEditText$3 implements View.OnClickListener {
  final FinderView$FindViewEditText field;
  final FinderView owner;

  FinderView$FindViewEditText$3(FinderView$FindViewEditText field, FinderView owner) {
    this.field = field;
    this.owner = owner;
  }

  @Override
  public final void onClick(View view) {
    field.clearText();
    field.setFocusOnEditText();
  }
}
