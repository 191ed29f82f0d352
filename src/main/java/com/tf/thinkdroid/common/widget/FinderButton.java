package com.tf.thinkdroid.common.widget;

import android.content.Context;
import android.widget.ImageButton;

/**
 * Icon button of the find bar; its label is the content description that the long-click tooltip
 * shows.
 */
public final class FinderButton extends ImageButton {

    final FinderView owner;

    /**
     * The byte argument is ignored, as in the find bar's other helpers.
     */
    FinderButton(FinderView owner, Context context, int iconRes, String label, byte marker) {
        super(context);
        this.owner = owner;
        setImageResource(iconRes);
        setContentDescription(label);
        setFocusable(false);
    }

    /** A disabled button is dimmed, as the action bar dims its disabled items. */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        setImageAlpha(enabled ? 255 : 64);
    }
}
