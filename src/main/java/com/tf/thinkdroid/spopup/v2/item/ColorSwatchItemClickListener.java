/*
 * Handles a tap on a row's current-colour swatch. It sets no colour; it reports the row as chosen
 * to each ItemSelectionListener, with position -1 and the row's id.
 */
package com.tf.thinkdroid.spopup.v2.item;

import android.view.View;

import com.tf.thinkdroid.spopup.v2.ComponentListener;
import com.tf.thinkdroid.spopup.v2.ItemSelectionListener;

/** The current colour of a colour row: the row is chosen, which opens its colour chooser. */
final class ColorSwatchItemClickListener implements View.OnClickListener {
    final ColorSwatchItem swatch;
    final ColorRowItem row;

    ColorSwatchItemClickListener(ColorSwatchItem swatch, ColorRowItem row) {
        this.swatch = swatch;
        this.row = row;
    }

    @Override
    public void onClick(View v) {
        if (row.mListeners != null) {
            for (ComponentListener listener : row.mListeners.toArray(new ComponentListener[0])) {
                // Only selection listeners are told here; ValueChangeListeners hear from
                // ColorSwatchClickListener when a preset swatch is picked.
                if (listener instanceof ItemSelectionListener) {
                    ((ItemSelectionListener) listener).onItemSelected(-1, row.getId());
                }
            }
        }
    }
}
