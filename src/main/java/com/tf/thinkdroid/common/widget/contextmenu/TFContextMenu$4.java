/*
 * Hover listener that re-arms the dismiss alarm on each hover event and returns false, so the
 * event is not consumed.
 */
package com.tf.thinkdroid.common.widget.contextmenu;

import android.view.MotionEvent;
import android.view.View;

final class TFContextMenu$4
          implements View.OnHoverListener
{
    final TFContextMenu menu;
    
    TFContextMenu$4(TFContextMenu contextMenu)
    {
        menu = contextMenu;
    }
    
    @Override
    public final boolean onHover(View view, MotionEvent event)
    {
        menu.scheduleDismiss();
        return false;
    }
}
