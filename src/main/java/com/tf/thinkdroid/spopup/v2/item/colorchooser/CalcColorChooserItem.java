/*
 * Shows the calc palette as a grid of swatches, six per row, with left and right key focus chained
 * through the whole palette in order. layout() builds the rows and indexes the swatches by palette
 * position. setSelected(Object) deselects the previous swatch and, while the grid is shown,
 * selects the swatch whose color matches the given one, ignoring alpha. onAction() passes
 * selectedColor to the hosting activity and to value-change listeners.
 */
package com.tf.thinkdroid.spopup.v2.item.colorchooser;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.SparseArray;
import android.view.View;
import android.widget.LinearLayout;

import com.estrong.office.document.editor.global.R;
import com.tf.thinkdroid.common.app.ActionFrameWorkActivity;
import com.tf.thinkdroid.common.util.RtlUtil;
import com.tf.thinkdroid.layout.rtl.RTLSupportLinearLayout;
import com.tf.thinkdroid.spopup.v2.ComponentListener;
import com.tf.thinkdroid.spopup.v2.ValueChangeListener;
import com.tf.thinkdroid.spopup.v2.item.ActionItem;
import com.tf.thinkdroid.spopup.v2.util.SpopupResources;

import java.util.ArrayList;

public final class CalcColorChooserItem extends ActionItem
{
  private int[] colors;
  private int columns = 6;
  int selectedColor = 0;
  View selectedView;
  private Resources resources;
  private SparseArray colorViews;
  private LinearLayout container;

  public CalcColorChooserItem(Context context, int id)
  {
    super(context, id);
    this.mContext = context;
    this.resources = this.mContext.getResources();

    this.colors = SpopupResources.getCalcColors(this.mContext);
  }

  public final Object getSelected()
  {
    if ((this.container != null) && (this.container.isShown())) {
      return Integer.valueOf(this.selectedColor);
    }
    return super.getSelected();
  }

  public final View getView()
  {
    return this.container;
  }

  public final void layout()
  {
    this.container = new LinearLayout(this.mContext);
    this.container.setOrientation(LinearLayout.VERTICAL);
    // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, and gravity 17 is Gravity.CENTER, so the grid
    // spans the full width, is as tall as its rows, and is centred.
    LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(-1, -2);

    containerParams.gravity = 17;
    this.container.setLayoutParams(containerParams);

    LinearLayout.LayoutParams itemParams = null;
    LinearLayout.LayoutParams lastItemParams = null;
    lastItemParams = new LinearLayout.LayoutParams(-1, -1);

    itemParams = new LinearLayout.LayoutParams(-1, -1);
    if (RtlUtil.isRtl(this.mContext))
    {
      itemParams.leftMargin = this.resources.getDimensionPixelSize(R.dimen.sp_calccolor_horizontal_space);
    }
    else itemParams.rightMargin = this.resources.getDimensionPixelSize(R.dimen.sp_calccolor_horizontal_space);

    LinearLayout rowLayout = null;
    this.colorViews = new SparseArray();

    for (int i = 0; i < this.colors.length; i++)
    {
      if (i % this.columns == 0) {
        rowLayout = new RTLSupportLinearLayout(this.mContext);
        // Orientation 0 is horizontal, and row gravity 1 centres each row horizontally.
        rowLayout.setOrientation(0);

        LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(-2, -2);

        rowParams.gravity = 1;

        if (i == 0) {
          rowParams.topMargin = this.resources.getDimensionPixelSize(R.dimen.sp_calccolor_top_margin);
        }
        // Since columns is 6, this check holds for every row, so each row, including the first,
        // gets the vertical gap below it.
        if (i % 6 == 0) {
          rowParams.bottomMargin = this.resources.getDimensionPixelSize(R.dimen.sp_calccolor_vertical_space);
        }
        this.container.addView(rowLayout, rowParams);
      }

      CalcColorChooserItem$ColorView colorView = new CalcColorChooserItem$ColorView(this, this.mContext, this.colors[i]);
      this.colorViews.append(i, colorView);

      // Each swatch takes the id at its palette index from getCalcColorIds, so that array must be
      // at least as long as colors.
      colorView.setId(SpopupResources.getCalcColorIds(this.mContext)[i]);

      // Focus steps by palette index, not by row: right from index 5 goes to index 6 at the start
      // of the next row. The first swatch has no left target and the last has no right target.
      if (i + 1 < this.colors.length)
      {
        colorView.setNextFocusRightId(SpopupResources.getCalcColorIds(this.mContext)[(i + 1)]);
      }

      if (i - 1 >= 0)
      {
        colorView.setNextFocusLeftId(SpopupResources.getCalcColorIds(this.mContext)[(i - 1)]);
      }

      rowLayout.addView(colorView, (i + 1) % this.columns == 0 ? lastItemParams : itemParams);
    }
    super.layout();
  }

  public final void onAction(Object selected)
  {
    Intent intent = new Intent();
    intent.putExtra("color", this.selectedColor);
    // The activity is told only when the context is an ActionFrameWorkActivity, and listeners get
    // the same color with this item's id.
    if ((this.mContext != null) && ((this.mContext instanceof ActionFrameWorkActivity)))
    {
      ((ActionFrameWorkActivity)this.mContext).changeColor(this.mActionId, -1, intent);
    }

    if (this.mListeners != null)
    {
      for (ComponentListener listener : this.mListeners)
        if ((listener instanceof ValueChangeListener))
        {
          ((ValueChangeListener)listener).onValueChanged(this.selectedColor, this.mId);
        }
    }
  }

  public final void setSelected(Object selected)
  {
    super.setSelected(selected);

    if (selected != null)
    {
      if (this.selectedView != null) {
        this.selectedView.setSelected(false);
      }
      if ((this.container != null) && (this.container.isShown()))
      {
        // selectedColor keeps the value as given, alpha included; only the local copy is
        // normalised for the search.
        int color = ((Integer)selected).intValue();
        this.selectedColor = color;

        // 알파 값을 제외한 RGB 값으로 비교한다.
        if (this.selectedColor != 0)
        {
          // Drops the alpha byte, and Color.rgb rebuilds an opaque color: 0x80FF0000 becomes
          // 0xFFFF0000 and can then match an opaque palette entry. A 0 is left as it is, so it can
          // match a 0 entry.
          int red = color >> 16 & 0xFF;
          int green = color >> 8 & 0xFF;
          int blue = color >> 0 & 0xFF;

          color = Color.rgb(red, green, blue);
        }

        // A color with no match leaves every swatch unselected.
        for (int index = 0; index < this.colors.length; index++)
        {
          if (color != this.colors[index])
            continue;
          CalcColorChooserItem$ColorView colorView = (CalcColorChooserItem$ColorView)this.colorViews.get(index);
          colorView.setSelected(true);
          return;
        }
      }
    }
  }
}
