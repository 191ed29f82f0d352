/*
 * Check that InputDialog runs with the current text to decide whether confirming is allowed.
 */
package com.tf.thinkdroid.common.dialog;

/**
 * Tells InputDialog whether the text typed so far may be confirmed.
 */
public interface ApprovalListener {

    boolean isApproved(String input);
}
