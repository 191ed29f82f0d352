package com.tf.thinkdroid.common.widget;

import android.content.DialogInterface;

/**
 * Told the size that SizeDialog was confirmed with, in pixels.
 */
public interface PositiveDialogListener {

    void onPositive(DialogInterface dialog, int width, int height);
}
