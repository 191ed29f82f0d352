/*
 * Draws a grid of cells and lets a touch or drag pick how many rows and columns a table should
 * have. The grid size is fixed at construction at 6 rows and 9 or 10 columns. The highlighted
 * block comes from the owner TableInputView's rows and columns; onTouchEvent rewrites these and
 * then copies them into the owner's pickers. In right-to-left layouts the highlight and the column
 * count are anchored at the right edge.
 */
package com.tf.thinkdroid.spopup.v2.item.colorchooser;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.ScrollView;

import com.estrong.office.document.editor.global.R;
import com.tf.thinkdroid.common.util.DisplayUtils2;
import com.tf.thinkdroid.common.util.RtlUtil;

public class TablePreview extends View {
  private float selectedX = 10.0F;
  private float selectedY = 10.0F;
  public int rows = 6;
  public int columns = 10;
  private float cellWidth;
  private float cellHeight;
  private int previewWidth;
  private int previewHeight;
  private Resources resources;
  private Paint paint;
  final TableInputView owner;

  public TablePreview(TableInputView tableInputView, Context context, int width, int height) {
    super(context);
    this.owner = tableInputView;
    this.columns = (DisplayUtils2.isSmallWidth(context) ? 9 : 10);
    // Rounding the product back gives a size that holds whole cells, e.g. width 300 over 9 columns
    // gives 33.33 px cells and previewWidth 300.
    this.cellWidth = (float) width / this.columns;
    this.cellHeight = (float) height / this.rows;
    this.previewWidth = Math.round(this.cellWidth * this.columns);
    this.previewHeight = Math.round(this.cellHeight * this.rows);
    this.resources = getResources();
    this.paint = new Paint();
    this.paint.setStrokeWidth(DisplayUtils2.dipToPx(context, 2));
    this.paint.setAntiAlias(true);
  }

  @Override
  protected void onDraw(Canvas canvas) {
    this.paint.setStyle(Paint.Style.FILL);
    this.paint.setColor(this.resources.getColor(R.color.sp_table_selected));

    if (RtlUtil.isRtl(owner.context)) {
      // In RTL the highlight spans leftwards from the right edge by owner.columns cells.
      canvas.drawRect(this.previewWidth - this.owner.columns * this.cellWidth, 0.0F, this.previewWidth, this.owner.rows * this.cellHeight, this.paint);
    } else {
      canvas.drawRect(0.0F, 0.0F, this.owner.columns * this.cellWidth, this.owner.rows * this.cellHeight, this.paint);
    }

    this.paint.setStyle(Paint.Style.STROKE);
    this.paint.setColor(this.resources.getColor(R.color.sp_table_draw));

    // Each grid line is drawn three times, starting 0, 1 and 2 px off the line and ending on it,
    // which thickens it near its start.
    for (int i = 0; i <= this.rows; i++) {
      canvas.drawLine(0.0F, i * this.cellHeight, this.previewWidth, i * this.cellHeight, this.paint);
      canvas.drawLine(0.0F, i * this.cellHeight + 1.0F, this.previewWidth, i * this.cellHeight, this.paint);
      canvas.drawLine(0.0F, i * this.cellHeight + 2.0F, this.previewWidth, i * this.cellHeight, this.paint);
    }

    for (int j = 0; j <= this.columns; j++) {
      canvas.drawLine(j * this.cellWidth, 0.0F, j * this.cellWidth, this.previewHeight, this.paint);
      canvas.drawLine(j * this.cellWidth + 1.0F, 0.0F, j * this.cellWidth, this.previewHeight, this.paint);
      canvas.drawLine(j * this.cellWidth + 2.0F, 0.0F, j * this.cellWidth, this.previewHeight, this.paint);
    }

  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    int isValueChanged;

    // Only down and up/cancel/outside change scroll interception; every action, down included,
    // then updates the selection below.
    switch (event.getAction()) {
      case 0:
        setScrollInterceptDisallowed(true);
        break;
      case 1:
      case 3:
      case 4:
        setScrollInterceptDisallowed(false);
        break;
      default:
        break;
    }

    float x = event.getX();
    float y = event.getY();

    // Points at or before the origin are treated as 10 px in, so the LTR column count and the row
    // count are at least 1.
    if (x <= 0.0F) {
      x = 10.0F;
    }

    if (y <= 0.0F) {
      y = 10.0F;
    }

    this.selectedX = x < this.previewWidth ? x : this.previewWidth;
    this.selectedY = y < this.previewHeight ? y : this.previewHeight;

    // Count the cells from the leading edge up to the touch point.
    if (RtlUtil.isRtl(this.owner.context)) {
      int columnCount = 0;
      // Counts cell edges, from the right edge, that lie right of the touch, capped at the grid's
      // columns; a touch at the right edge gives 0.
      for (float edge = this.previewWidth; columnCount < this.columns && edge > this.selectedX; edge -= this.cellWidth) {
        columnCount++;
      }

      if (this.owner.columns != columnCount) {
        this.owner.columns = columnCount;
        isValueChanged = 1;
      } else {
        isValueChanged = 0;
      }
    } else {
      int columnCount = 0;
      // Counts edges left of the touch: with 30 px cells, x = 75 passes edges 0, 30 and 60 for 3
      // columns, while x = 60 gives 2.
      for (float edge = 0.0F; columnCount < this.columns && edge < this.selectedX; edge += this.cellWidth) {
        columnCount++;
      }

      if (this.owner.columns != columnCount) {
        this.owner.columns = columnCount;
        isValueChanged = 1;
      } else {
        isValueChanged = 0;
      }
    }

    int rowCount = 0;
    for (float edge = 0.0F; rowCount < this.rows && edge < this.selectedY; edge += this.cellHeight) {
      rowCount++;
    }

    // A row change marks the selection as changed even when the column count stayed the same.
    if (this.owner.rows != rowCount) {
      this.owner.rows = rowCount;
      isValueChanged = 1;
    }

    // Only on a change are the counts pushed into both pickers and the grid redrawn.
    if (isValueChanged != 0) {
      this.owner.rowPicker.setValue(this.owner.rows);
      this.owner.columnPicker.setValue(this.owner.columns);
      this.owner.rowPicker.invalidate();
      this.owner.columnPicker.invalidate();
      invalidate();
    }

    // Returning true keeps the rest of the gesture coming to this view.
    return true;
  }

  private void setScrollInterceptDisallowed(boolean disallow) {
    for (ViewParent parent = getParent(); parent != null; parent = parent.getParent()) {
      if ((parent instanceof ScrollView)) {
        ((ScrollView) parent).requestDisallowInterceptTouchEvent(disallow);
      }
    }
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // Ignores the parent's constraints and always takes the size fixed at construction.
    setMeasuredDimension(this.previewWidth, this.previewHeight);
  }
}
