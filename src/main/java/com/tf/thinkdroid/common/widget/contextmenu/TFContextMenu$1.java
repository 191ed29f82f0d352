/*
 * Dismiss listener that unregisters the menu's close-timer receiver, so the receiver registered on
 * each showing does not outlive the popup.
 */
package com.tf.thinkdroid.common.widget.contextmenu;

import android.widget.PopupWindow;

final class TFContextMenu$1
        implements PopupWindow.OnDismissListener
{
    final TFContextMenu menu;
    
    TFContextMenu$1(TFContextMenu contextMenu)
    {
        menu = contextMenu;
    }
    
    @Override
    public final void onDismiss()
    {
        menu.unregisterCloseReceiver();
    }
}
