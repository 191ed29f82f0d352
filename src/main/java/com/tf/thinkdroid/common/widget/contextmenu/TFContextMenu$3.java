/*
 * Scroll view used as the popup's content; every scroll change re-arms the dismiss alarm, so a
 * menu that is being scrolled stays open for another full delay.
 */
package com.tf.thinkdroid.common.widget.contextmenu;

import android.content.Context;

final class TFContextMenu$3 extends TFContextMenu$TFContextMenuScroll
{
    final TFContextMenu menu2;
    
    TFContextMenu$3(TFContextMenu contextMenu, Context context)
    {
      super(contextMenu, context);
      menu2 = contextMenu;
    }
    
    @Override
    protected final void onScrollChanged(int horizontalAmount, int verticalAmount, int oldVisibleHeight, int oldVisibleWidth)
    {
      menu2.scheduleDismiss();
      super.onScrollChanged(horizontalAmount, verticalAmount, oldVisibleHeight, oldVisibleWidth);
    }
}
