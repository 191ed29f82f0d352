/*
 * Lets an SPopup source report its int UI type and supply an ActionPerformer.
 */
package com.tf.thinkdroid.common.spopup;

public interface SPopupActionProvider {
    public int getSPopupUIType();
    public ActionPerformer getActionPerformer();
}
