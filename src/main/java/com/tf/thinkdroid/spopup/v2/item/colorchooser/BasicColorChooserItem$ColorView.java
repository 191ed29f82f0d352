/*
 * Draws one swatch of the basic color grid at a fixed size taken from dimension resources. The
 * filled rectangle is inset by border widths so the background drawable shows around it. A color
 * of 0 gets the recent-color background and inset; any other color gets the normal or selected
 * background. Selecting a swatch records it as the owner's selectedView, which the owner deselects
 * before marking a new one. Clicks go to a separate listener bound to the owner.
 */
package com.tf.thinkdroid.spopup.v2.item.colorchooser;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.estrong.office.document.editor.global.R;

public class BasicColorChooserItem$ColorView extends View
{
  int color;

  private Resources resources;

  private Paint paint;

  private RectF bounds = new RectF();

  private int width;

  private int height;

  /**
   * Chooses which edges onDraw insets: 5 turns off the selected look, and 1 to 4 each inset a
   * different set of edges.
   */
  private int style = 1;
  final BasicColorChooserItem owner;

  public BasicColorChooserItem$ColorView(BasicColorChooserItem owner, Context context, int color)
  {
    super(context);
    this.owner = owner;
    this.resources = context.getResources();

    this.color = color;
    this.paint = new Paint();
    this.paint.setAntiAlias(true);

    this.width = this.resources.getDimensionPixelSize(R.dimen.sp_standardcolor_colorview_width);
    this.height = this.resources.getDimensionPixelSize(R.dimen.sp_standardcolor_colorview_height);

    if (this.color == 0)
    {
      setBackgroundResource(R.drawable.sp_colorchooser_colorview_recentcolor_bg);
    } else {
      setBackgroundResource(R.drawable.sp_colorchooser_colorview_bg_normal);
    }

    setOnClickListener(new BasicColorChooserItem$ColorView$1(this, owner));
  }

  protected void onDraw(Canvas canvas)
  {
    super.onDraw(canvas);

    int left = 0;
    int top = 0;
    int right = 0;
    int bottom = 0;

    // Turns off the anti-aliasing that the constructor enabled before the rectangle is filled.
    this.paint.setAntiAlias(false);
    this.paint.setColor(this.color);
    this.paint.setStyle(Paint.Style.FILL);

    // 스타일에 따라 테두리 두께만큼 색상 영역을 안쪽으로 줄인다.
    if (this.color == 0)
    {
      left = this.resources.getDimensionPixelSize(R.dimen.sp_standardcolor_recentcolorview_stroke_width);
      top = this.resources.getDimensionPixelSize(R.dimen.sp_standardcolor_recentcolorview_stroke_width);
      right = this.resources.getDimensionPixelSize(R.dimen.sp_standardcolor_recentcolorview_stroke_width);
      bottom = this.resources.getDimensionPixelSize(R.dimen.sp_standardcolor_recentcolorview_stroke_width);
    } else if ((this.style != 5) && (isSelected()))
    {
      // A selected swatch outside style 5 is inset on all four sides by the selected-background
      // width plus the stroke width. For example, with 2 px and 1 px, a 40 by 30 view fills from
      // (3, 3) to (37, 27).
      left = this.resources.getDimensionPixelSize(R.dimen.sp_standardcolor_colorview_selected_bg_width) + this.resources.getDimensionPixelSize(R.dimen.sp_standardcolor_colorview_stroke_width);

      top = this.resources.getDimensionPixelSize(R.dimen.sp_standardcolor_colorview_selected_bg_width) + this.resources.getDimensionPixelSize(R.dimen.sp_standardcolor_colorview_stroke_width);

      right = this.resources.getDimensionPixelSize(R.dimen.sp_standardcolor_colorview_selected_bg_width) + this.resources.getDimensionPixelSize(R.dimen.sp_standardcolor_colorview_stroke_width);

      bottom = this.resources.getDimensionPixelSize(R.dimen.sp_standardcolor_colorview_selected_bg_width) + this.resources.getDimensionPixelSize(R.dimen.sp_standardcolor_colorview_stroke_width);
    }
    else if (this.style == 5)
    {
      left = this.resources.getDimensionPixelSize(R.dimen.sp_standardcolor_colorview_stroke_width);
      top = this.resources.getDimensionPixelSize(R.dimen.sp_standardcolor_colorview_stroke_width);
      right = this.resources.getDimensionPixelSize(R.dimen.sp_standardcolor_colorview_stroke_width);
      bottom = this.resources.getDimensionPixelSize(R.dimen.sp_standardcolor_colorview_stroke_width);
    } else if (this.style == 1)
    {
      left = this.resources.getDimensionPixelSize(R.dimen.sp_standardcolor_colorview_stroke_width);
      top = left;
      right = left;
      bottom = left;
    } else if (this.style == 2)
    {
      // Style 2 insets left, top and right but not the bottom; style 3 insets only left and right;
      // style 4 insets left, right and bottom but not the top.
      right = this.resources.getDimensionPixelSize(R.dimen.sp_standardcolor_colorview_stroke_width);
      bottom = 0;
      top = right;
      left = right;
    } else if (this.style == 3)
    {
      right = this.resources.getDimensionPixelSize(R.dimen.sp_standardcolor_colorview_stroke_width);
      bottom = 0;
      top = 0;
      left = right;
    } else if (this.style == 4)
    {
      right = this.resources.getDimensionPixelSize(R.dimen.sp_standardcolor_colorview_stroke_width);
      bottom = right;
      top = 0;
      left = right;
    }

    // The right and bottom insets are subtracted from the current width and height, so they count
    // inward from the far edges.
    this.bounds.set(left, top, getWidth() - right, getHeight() - bottom);
    canvas.drawRect(this.bounds, this.paint);
  }

  public void setSelected(boolean selected)
  {
    super.setSelected(selected);

    // The owner's selectedView is set on every call, even when deselecting, so the owner holds the
    // last swatch passed through here.
    this.owner.selectedView = this;

    // Style 5 always gets the normal background; invalidate then redraws with the insets that
    // match the new state.
    if ((this.style != 5) && (isSelected()))
    {
      setBackgroundResource(R.drawable.sp_colorchooser_colorview_bg_selected);
    } else {
      setBackgroundResource(R.drawable.sp_colorchooser_colorview_bg_normal);
    }
    invalidate();
  }

  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
  {
    // Measure specs are ignored; the size is always the width and height read in the constructor.
    setMeasuredDimension(this.width, this.height);
  }

  public void setColor(int color)
  {
    this.color = color;
    invalidate();
  }
}
