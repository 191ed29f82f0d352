/*
 * Shows a palette with a cursor bitmap and turns touches on it into a colour choice held by the
 * owning NaturalColorChooserItem. Move and up events clamp the touch to the owner's palette size
 * and store it in the owner class's static cursorX and cursorY, which onDraw reads back. They then
 * convert the point to 0–1 fractions, pass them to the owner and reset lightness to 0.5. While a
 * finger is down, every enclosing ScrollView is asked not to intercept, so dragging moves the
 * cursor instead of scrolling.
 */
package com.tf.thinkdroid.spopup.v2.item.colorchooser;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.ScrollView;

import com.estrong.office.document.editor.global.R;
import com.tf.thinkdroid.common.util.RtlUtil;

final class ColorPaletteView extends View {
  final NaturalColorChooserItem owner;

  @Override
  protected final void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    float cursorX = NaturalColorChooserItem.cursorX;
    float cursorY = NaturalColorChooserItem.cursorY;
    Context context = owner.mContext;
    Resources res = context.getResources();
    // Decoded on each draw; subtracting half the bitmap size centres it on the cursor point.
    Bitmap cursor = BitmapFactory.decodeResource(res, R.drawable.sp_colorchooser_cursor);
    int halfWidth = cursor.getWidth() / 2;
    int halfHeight = cursor.getHeight() / 2;
    canvas.drawBitmap(cursor, cursorX - halfWidth, cursorY - halfHeight, null);
  }

  @Override
  public final boolean onTouchEvent(MotionEvent event) {
    // 0 is ACTION_DOWN, 1 UP, 2 MOVE, 3 CANCEL, 4 OUTSIDE; up also commits the colour through the
    // owner.
    switch (event.getAction()) {
      case 0:
        setScrollInterceptDisallowed(true);
        break;
      case 2:
        this.updateColor(event);
        break;
      case 1:
        this.updateColor(event);
        this.owner.onAction(null);
        this.owner.changeListener.onChange(1);
        break;
      case 3:
      case 4:
        setScrollInterceptDisallowed(false);
      default:
    }

    return true;
  }

  public ColorPaletteView(NaturalColorChooserItem item, Context context) {
    super(context);
    this.owner = item;
    setBackgroundResource(R.drawable.hs_palette);
  }

  private void updateColor(MotionEvent event) {
    float x = event.getX();
    float y = event.getY();
    if (x < 0.0F) {
      x = 0.0F;
    }

    if (y < 0.0F) {
      y = 0.0F;
    }

    if (x > this.owner.paletteWidth) {
      x = this.owner.paletteWidth;
    }

    if (y > this.owner.paletteHeight) {
      y = this.owner.paletteHeight;
    }

    NaturalColorChooserItem.cursorX = x;
    NaturalColorChooserItem.cursorY = y;
    if (RtlUtil.isRtl(this.owner.mContext)) {
      // With a 200 px palette and x = 50, RTL gives 0.75 and LTR gives 0.25; y below is inverted
      // so the top edge maps to 1.0.
      x = (this.owner.paletteWidth - x) * 1.0F / this.owner.paletteWidth;
    } else {
      x = x * 1.0F / this.owner.paletteWidth;
    }

    y = 1.0F - y / this.owner.paletteHeight;
    NaturalColorChooserItem.access$4600(owner, x, y);
    this.owner.hsl[2] = 0.5F;
    if (this.owner.transparencyEnabled) {
      // A fully transparent choice is reset to opaque, so a newly picked colour is visible.
      if (this.owner.alpha == 0) {
        this.owner.alpha = 255;
        this.owner.transparencyBar.setProgress(0);
      }

      this.owner.applyTransparency();
    }

    invalidate();
    // Lightness 0.5 maps to progress 500 on a 0–1000 scale.
    int progress = Math.round(this.owner.hsl[2] * 1000.0F / 1.0F);
    this.owner.lightnessBar.setProgress(progress);
  }

  private void setScrollInterceptDisallowed(boolean disallow) {
    for (ViewParent parent = getParent(); parent != null; parent = parent.getParent()) {
      if ((parent instanceof ScrollView)) {
        ((ScrollView) parent).requestDisallowInterceptTouchEvent(disallow);
      }
    }
  }
}
