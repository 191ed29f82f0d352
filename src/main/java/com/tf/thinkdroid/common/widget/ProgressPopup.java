package com.tf.thinkdroid.common.widget;

import android.content.Context;

/**
 * The wait shown over an editor while a long edit runs.
 */
public final class ProgressPopup extends WaitingDialog {

    public ProgressPopup(Context context, String message) {
        super(context, message);
    }
}
