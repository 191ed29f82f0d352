package com.tf.thinkdroid.common.util;

/**
 * Values for the two bars of the message dialog; each flag decides whether its bar is shown or
 * hidden.
 */
public final class DualProgressParams extends DialogParams {
    /**
     * has progress?
     */
    public boolean hasProgress;
    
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
    public String progressText;
    
    /**
     * has secondary progress?
     */
    public boolean hasSecondary;
    
    /**
     * secondary progress text
     */
    public String secondaryText;

    /**
     * secondary progress value
     */
    public int secondaryProgress;
    
    /**
     * secondary progress max value
     */
    public int secondaryMax;
}
