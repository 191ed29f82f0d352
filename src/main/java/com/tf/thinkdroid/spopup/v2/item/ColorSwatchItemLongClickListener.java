/*
 * A long press on the current-colour swatch calls the row's showToast with the pressed view;
 * returning true consumes the press, so no click follows.
 */
package com.tf.thinkdroid.spopup.v2.item;

import android.view.View;

/** A long press on the current colour of a colour row shows the row's name. */
final class ColorSwatchItemLongClickListener implements View.OnLongClickListener {
    final ColorSwatchItem swatch;
    final ColorRowItem row;

    ColorSwatchItemLongClickListener(ColorSwatchItem swatch, ColorRowItem row) {
        this.swatch = swatch;
        this.row = row;
    }

    @Override
    public boolean onLongClick(View v) {
        row.showToast(v);
        return true;
    }
}
