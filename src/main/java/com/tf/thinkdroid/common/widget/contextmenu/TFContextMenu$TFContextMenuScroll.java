/*
 * Horizontal scroller around the menu's row of items; in right-to-left layouts it scrolls once to
 * the row's right end after measuring, so the right side of the row is shown first.
 */
package com.tf.thinkdroid.common.widget.contextmenu;

import android.content.Context;
import android.os.Build;
import android.widget.HorizontalScrollView;

import com.tf.thinkdroid.common.util.RtlUtil;
import com.tf.thinkdroid.common.util.ViewLayerUtil;

public class TFContextMenu$TFContextMenuScroll extends HorizontalScrollView
{
    
    final TFContextMenu menu;
    
    public TFContextMenu$TFContextMenuScroll(TFContextMenu contextMenu, Context context)
    {
      super(context);
      menu = contextMenu;
      if (Build.VERSION.SDK_INT > 16)
      {
        ViewLayerUtil.setLayerType(this, 0);
      }
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
      // needsScroll is set only in the menu's constructors, so this jump happens at most once per
      // menu; a row whose right is still 0 has not been laid out, and the scroll waits for a later
      // measure.
      if (menu.needsScroll)
      {
        if (menu.contentLayout.getRight() > 0)
        {
          if (RtlUtil.isRtl(getContext()))
          {
            scrollTo(menu.contentLayout.getRight(), menu.contentLayout.getTop());
            menu.needsScroll = false;
          }
        }
      }
    }
}
