/*
 * Draws one rounded swatch of the calc color grid at a fixed size. A color of 0 shows the none
 * bitmap; any other color draws a filled rounded rectangle with a border. A checkmark bitmap is
 * centred on top while the swatch is selected or focused. Selecting records the swatch as the
 * owner's selectedView, and clicks go to a separate listener bound to the owner.
 */
package com.tf.thinkdroid.spopup.v2.item.colorchooser;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.estrong.office.document.editor.global.R;

public class CalcColorChooserItem$ColorView extends View
{
  int color;

  private Resources resources;

  private Paint paint;

  private RectF bounds = new RectF();

  private int width;

  private int height;

  private float radius;
  private Bitmap selectedBitmap;
  private Bitmap noneBitmap;
  final CalcColorChooserItem owner;

  public void setSelected(boolean selected)
  {
    super.setSelected(selected);
    // Set on every call, including deselection, so the owner can clear this swatch before
    // selecting another.
    this.owner.selectedView = this;
    invalidate();
  }

  public CalcColorChooserItem$ColorView(CalcColorChooserItem owner, Context context, int color)
  {
    super(context);
    this.owner = owner;
    this.resources = context.getResources();
    this.color = color;
    this.paint = new Paint();
    this.paint.setAntiAlias(true);
    this.width = this.resources.getDimensionPixelSize(R.dimen.sp_calccolor_colorview_width);
    this.height = this.resources.getDimensionPixelSize(R.dimen.sp_calccolor_colorview_height);
    this.radius = this.resources.getDimensionPixelSize(R.dimen.sp_colorview_item_radius);
    this.noneBitmap = BitmapFactory.decodeResource(this.resources, R.drawable.sp_colorview_none);
    // Both bitmaps are decoded once per swatch here and reused by every draw.
    this.selectedBitmap = BitmapFactory.decodeResource(this.resources, R.drawable.sp_color_selected);

    // Being focusable lets key navigation reach the swatch, and a focused swatch draws the same
    // checkmark as a selected one.
    setFocusable(true);
    setOnClickListener(new CalcColorChooserItem$ColorView$1(this, owner));
  }

  protected void onDraw(Canvas canvas)
  {
    super.onDraw(canvas);

    this.paint.setColor(this.color);
    this.paint.setStyle(Paint.Style.FILL);

    if (this.color == 0) {
      canvas.drawBitmap(this.noneBitmap, 0.0F, 0.0F, null);
    }
    else {
      this.bounds.set(0.0F, 0.0F, getWidth(), getHeight());
      canvas.drawRoundRect(this.bounds, this.radius, this.radius, this.paint);

      this.paint.setColor(this.resources.getColor(R.color.colorview_border));
      this.paint.setStyle(Paint.Style.STROKE);
      this.paint.setStrokeWidth(this.resources.getDimensionPixelSize(R.dimen.sp_standardcolor_colorview_stroke_width));
      canvas.drawRoundRect(this.bounds, this.radius, this.radius, this.paint);

      if (isSelected())
      {
        // Centring uses the resource width and height rather than the drawn size; for example, a
        // 40 px swatch with a 24 px bitmap gives x = 8.
        int x = (this.width - this.selectedBitmap.getWidth()) / 2;
        int y = (this.height - this.selectedBitmap.getHeight()) / 2;
        canvas.drawBitmap(this.selectedBitmap, x, y, null);
      }
      else if (isFocused())
      {
        int x = (this.width - this.selectedBitmap.getWidth()) / 2;
        int y = (this.height - this.selectedBitmap.getHeight()) / 2;
        canvas.drawBitmap(this.selectedBitmap, x, y, null);
      }
    }
    // Resets the shared paint after drawing, dropping the border color, stroke style and width set
    // above.
    this.paint.reset();
  }

  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
  {
    setMeasuredDimension(this.width, this.height);
  }

  public void setColor(int color)
  {
    this.color = color;
    invalidate();
  }
}
