package com.tf.thinkdroid.write.ni.ui;

/** Asks the user for the password of an encrypted document. */
public interface IDocPassword {
    /**
     * Waits for the user's answer, so it is called off the UI thread; null when the user cancels.
     * retry is true after a wrong password.
     */
    String getPassword(String path, boolean retry);
}
