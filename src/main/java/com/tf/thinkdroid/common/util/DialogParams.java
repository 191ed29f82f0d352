package com.tf.thinkdroid.common.util;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;

/**
 * Fields read by MessageHandler when a dialog is shown; any may be null except where the handler
 * dereferences them.
 */
public class DialogParams {
    /**
     * dialog title
     */
    public String title;
    
    /**
     * dialog icon
     */
    public Drawable icon;

    /**
     * dialog message
     */
    public String message;
    
    /**
     * progress message's caption
     */
    public String caption;
    
    /**
     * is cancelable?
     */
    public boolean cancelable;
    
    /**
     * on cancel listener
     */
    public DialogInterface.OnCancelListener cancelListener;
}
