/*
 * Click handler for one swatch of the calc chooser. The tapped view becomes the owner's only
 * marked swatch, its colour becomes the owner's colour, and the owner's action then runs with null
 * data.
 */
package com.tf.thinkdroid.spopup.v2.item.colorchooser;

import android.view.View;

/**
 * A tap on a colour swatch selects it and applies its colour.
 */
final class CalcColorChooserItem$ColorView$1 implements View.OnClickListener {
  final CalcColorChooserItem$ColorView view;
  final CalcColorChooserItem owner;

  CalcColorChooserItem$ColorView$1(CalcColorChooserItem$ColorView view, CalcColorChooserItem owner) {
    this.view = view;
    this.owner = owner;
  }

  @Override
  public final void onClick(View v) {
    // The previous swatch must be unmarked while the owner still points to it; on the first tap
    // there is none.
    if (owner.selectedView != null) {
      owner.selectedView.setSelected(false);
    }
    owner.selectedView = view;
    view.setSelected(true);
    owner.selectedColor = view.color;
    owner.onAction(null);
  }
}
