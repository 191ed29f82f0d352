/*
 * Popup listener for the pen popup of free drawing. Only hiding matters: it shows the owner's pen
 * style icon as unselected again, and the shown, docked and undocked events do nothing.
 */
package com.tf.thinkdroid.common.freedraw;

import com.tf.thinkdroid.spopup.v2.PopupStateListener;

/**
 * Shows the pen style tool unselected again when the pen popup of free drawing is closed.
 */
final class PopupDismissListener implements PopupStateListener {

    private final FreeDrawActionController owner;

    PopupDismissListener(FreeDrawActionController owner) {
        this.owner = owner;
    }

    @Override
    public void onPopupShown(int id) {
    }

    @Override
    public void onPopupHidden(int id) {
        owner.changePenStyleIcon(false);
    }

    @Override
    public void onPopupDocked(int id) {
    }

    @Override
    public void onPopupUndocked(int id) {
    }
}
