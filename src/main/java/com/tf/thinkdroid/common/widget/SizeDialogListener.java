package com.tf.thinkdroid.common.widget;

/**
 * The same as PositiveDialogListener, under the name that some callers use.
 */
public interface SizeDialogListener extends PositiveDialogListener {
}
