/*
 * Calls the caption's showToast with the pressed view.
 */
package com.tf.thinkdroid.spopup.v2.item;

import android.view.View;

/** A long press on a caption or its OK button shows the caption's name as a tooltip. */
final class CaptionLongClickListener implements View.OnLongClickListener {
    final CaptionItem2 item;

    CaptionLongClickListener(CaptionItem2 item) {
        this.item = item;
    }

    @Override
    public boolean onLongClick(View v) {
        item.showToast(v);
        // Returning true consumes the long press, so no click follows it.
        return true;
    }
}
