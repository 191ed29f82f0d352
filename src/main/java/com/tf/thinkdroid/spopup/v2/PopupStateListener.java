/*
 * Each callback gets the id of the popup whose state changed.
 */
package com.tf.thinkdroid.spopup.v2;

/**
 * Told when a popup is shown, hidden, docked or undocked.
 */
public interface PopupStateListener extends ComponentListener {

    void onPopupShown(int id);

    void onPopupHidden(int id);

    void onPopupDocked(int id);

    void onPopupUndocked(int id);
}
