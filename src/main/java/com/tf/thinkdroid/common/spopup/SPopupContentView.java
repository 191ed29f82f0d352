/*
 * Implemented by popup pages that apply their input only when performAction is called.
 */
package com.tf.thinkdroid.common.spopup;

/**
 * A popup page whose input is applied by an OK button, which then calls performAction.
 */
public interface SPopupContentView {

    void performAction();
}
