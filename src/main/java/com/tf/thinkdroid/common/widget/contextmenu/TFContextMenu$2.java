/*
 * Handler that dismisses the menu's popup on any message, except when the owning activity is
 * finishing or already destroyed, in which case the window is left alone.
 */
package com.tf.thinkdroid.common.widget.contextmenu;

import android.os.Handler;
import android.os.Message;

final class TFContextMenu$2 extends Handler
{
    final TFContextMenu menu;
    
    TFContextMenu$2(TFContextMenu contextMenu)
    {
      super();
      menu = contextMenu;
    }
    
    @Override
    public final void handleMessage(Message msg)
    {
      super.handleMessage(msg);
      if (!menu.activity.isFinishing() && !menu.activity.isDestroyed())
      {
        menu.popupWindow.dismiss();
      }
    }
}
