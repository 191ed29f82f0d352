/*
 * Handles a tap on one preset swatch. The owning row's selection becomes the swatch colour, the
 * row's onAction runs with that colour, and then each ValueChangeListener receives the colour with
 * the row's id.
 */
package com.tf.thinkdroid.spopup.v2.item;

import android.view.View;

import com.tf.thinkdroid.spopup.v2.ComponentListener;
import com.tf.thinkdroid.spopup.v2.ValueChangeListener;

/** A preset swatch of a colour row: its colour becomes the row's and goes to the action. */
final class ColorSwatchClickListener implements View.OnClickListener {
    final ColorSwatchView2 swatch;

    ColorSwatchClickListener(ColorSwatchView2 swatch) {
        this.swatch = swatch;
    }

    @Override
    public void onClick(View v) {
        ColorRowItem row = swatch.owner;
        // The selection is set before onAction and the listeners, so anything reading the row
        // during them sees the new colour.
        row.setSelected(swatch.color);
        row.onAction(swatch.color);
        if (row.mListeners != null) {
            // Iterates over a copy, so listeners may change the list while being called.
            for (ComponentListener listener : row.mListeners.toArray(new ComponentListener[0])) {
                if (listener instanceof ValueChangeListener) {
                    ((ValueChangeListener) listener).onValueChanged(swatch.color, row.getId());
                }
            }
        }
    }
}
