/*
 * Click handler for one swatch view. It moves the owner's selection mark to that view, copies the
 * view's colour into the owner and runs the owner's action with null data.
 */
package com.tf.thinkdroid.spopup.v2.item.colorchooser;

import android.view.View;

/**
 * A tap on a colour swatch selects it and applies its colour.
 */
final class BasicColorChooserItem$ColorView$1 implements View.OnClickListener {
  final BasicColorChooserItem$ColorView view;
  final BasicColorChooserItem owner;

  BasicColorChooserItem$ColorView$1(BasicColorChooserItem$ColorView view, BasicColorChooserItem owner) {
    this.view = view;
    this.owner = owner;
  }

  @Override
  public final void onClick(View v) {
    // The old view is unmarked before selectedView is replaced, because afterwards nothing refers
    // to it; selectedView is null on the first tap.
    if (owner.selectedView != null) {
      owner.selectedView.setSelected(false);
    }
    owner.selectedView = view;
    view.setSelected(true);
    owner.selectedColor = view.color;
    owner.onAction(null);
  }
}
