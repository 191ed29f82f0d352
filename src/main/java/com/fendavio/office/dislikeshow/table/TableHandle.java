/*
 * Holds the bitmap of the corner handle drawn at the bottom-right of a cell selection and tests
 * whether a touch falls on it. Half the bitmap's size sets the hit box around that corner. The
 * constructor also creates the owner's rectPaint, which fills range previews, so the owner must
 * build this handle before drawing any range.
 */
package com.fendavio.office.dislikeshow.table;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;

import com.estrong.office.document.editor.global.R;

import java.awt.geom.Rectangle2D;
import java.util.ArrayList;

public final class TableHandle {
   public final TableSelectionController owner;
   public Bitmap handleBitmap;
   public float halfWidth;
   public float halfHeight;
   public float downX = -1.0F;
   public float downY = -1.0F;
   public Paint paint;

   /**
    * Half sizes come from the drawable's intrinsic size, so the hit box matches the bitmap as
    * loaded for this screen.
    */
   public TableHandle(TableSelectionController controller, Context context) {
      this.owner = controller;
      this.paint = new Paint();
      controller.rectPaint = new Paint();
      controller.rectPaint.setColor(-4460033);
      controller.rectPaint.setAlpha(150);
      BitmapDrawable drawable = (BitmapDrawable)context.getResources().getDrawable(R.drawable.table_control_handler_normal);
      this.halfWidth = (float)drawable.getIntrinsicWidth() / 2.0F;
      this.halfHeight = (float)drawable.getIntrinsicHeight() / 2.0F;
      this.handleBitmap = drawable.getBitmap();
   }

   /**
    * Returns false for a null or empty list. For example, bounds with x=10 and width=100 at zoom 2
    * put the right edge at 220, so with halfWidth 12 the touch x must lie between 208 and 232.
    */
   public final boolean hitTestHandle(MotionEvent event, float zoom, ArrayList cells) {
      boolean hit = false;
      if(cells != null && cells.size() != 0) {
         Rectangle2D bounds = ShowTableUtils.unionCellBounds(cells);
         if(bounds != null) {
            float left = (float)Math.round(bounds.getX() * zoom);
            float width = (float)Math.round(bounds.getWidth() * zoom);
            float top = (float)Math.round(bounds.getY() * zoom);
            float height = (float)Math.round(bounds.getHeight() * zoom);
            float x = event.getX();
            float y = event.getY();
            // The handle sits on the bottom-right corner of the selection.
            if(x >= left + width - this.halfWidth && x <= left + width + this.halfWidth
                  && y >= top + height - this.halfHeight && y <= height + top + this.halfHeight) {
               hit = true;
            }
         }
      }

      return hit;
   }
}
