/*
 * Lets other code read and replace the single popup window that the activity keeps as its balloon.
 */
package com.tf.thinkdroid.common.app;

import android.widget.PopupWindow;

/**
 * An activity that keeps the Dropbox balloon it shows.
 */
public interface DropboxBalloonHolder {

    PopupWindow getDropboxBalloon();

    void setDropboxBalloon(PopupWindow balloon);
}
