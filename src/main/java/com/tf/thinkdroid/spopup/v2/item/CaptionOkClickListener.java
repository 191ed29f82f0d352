/*
 * Tells every ItemSelectionListener among the caption's listeners that the caption was chosen,
 * passing -1 as the position and the caption's id; other kinds of listener are skipped.
 */
package com.tf.thinkdroid.spopup.v2.item;

import android.view.View;

import com.tf.thinkdroid.spopup.v2.ComponentListener;
import com.tf.thinkdroid.spopup.v2.ItemSelectionListener;

/** The OK button of a caption: the caption's item is chosen. */
final class CaptionOkClickListener implements View.OnClickListener {
    final CaptionItem2 item;

    CaptionOkClickListener(CaptionItem2 item) {
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        if (item.mListeners != null) {
            // Iterating over an array copy lets a listener add or remove listeners during its
            // callback without disturbing this loop.
            for (ComponentListener listener : item.mListeners.toArray(new ComponentListener[0])) {
                if (listener instanceof ItemSelectionListener) {
                    ((ItemSelectionListener) listener).onItemSelected(-1, item.getId());
                }
            }
        }
    }
}
