package com.tf.thinkdroid.common.util;

/**
 * Wait dialog update; message2 replaces the name shown by the dialog.
 */
public final class ProgressParams extends DialogParams {
    /**
     * progress value
     */
    public int progress;
    
    /**
     * progress max value
     */
    public int max;
    
    /**
     * progress text
     */
    public String text;
    
    /**
     * progress message
     */
    public String message2;
}
