/*
 * Builds a table-size chooser: a column picker above a TablePreview grid, with a row picker beside
 * them. The rows and columns fields are shared state. The pickers' listeners update them through
 * setCount, TablePreview writes them directly on touch, and both lead to a preview redraw.
 * performAction reads the two pickers' values and hands [rows, columns] to the hosting activity's
 * ActionPerformer with the action type given at construction.
 */
package com.tf.thinkdroid.spopup.v2.item.colorchooser;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.estrong.office.document.editor.global.R;
import com.tf.thinkdroid.common.spopup.ActionPerformer;
import com.tf.thinkdroid.common.spopup.SPopupActionProvider;
import com.tf.thinkdroid.common.spopup.SPopupContentView;
import com.tf.thinkdroid.common.util.DisplayUtils2;
import com.tf.thinkdroid.layout.rtl.RTLSupportLinearLayout;
import com.tf.thinkdroid.spopup.v2.item.OneNumberPicker;

public class TableInputView extends RTLSupportLinearLayout implements SPopupContentView {
  private TablePreview preview;
  OneNumberPicker columnPicker;
  Context context;
  int columns = 3;
  public int maxColumns = 10;
  public int maxRows = 6;
  OneNumberPicker rowPicker;
  int rows = 3;
  private int actionType;

  public TableInputView(Context context, int actionType) {
    super(context);
    this.context = context;
    this.actionType = actionType;
    // 9 on narrow screens, matching the nine columns TablePreview draws there; otherwise 10.
    this.maxColumns = (DisplayUtils2.isSmallWidth(context) ? 9 : 10);

    // Any failure while building is printed and swallowed, leaving only the views added so far.
    try {
      Resources res = getResources();
      int spacing = res.getDimensionPixelSize(R.dimen.sp_tableLayout_numberpicker_space);
      int padding = DisplayUtils2.dipToPx(context, 12);
      int previewWidth;
      if (DisplayUtils2.isSmallWidth(context)) {
        previewWidth = res.getDimensionPixelSize(R.dimen.sp_wvga_tableview_width);
      } else {
        previewWidth = res.getDimensionPixelSize(R.dimen.sp_tableview_width);
      }
      int previewHeight = res.getDimensionPixelSize(R.dimen.sp_tableview_height);
      setOrientation(LinearLayout.HORIZONTAL);
      setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
      setPaddingRelative(0, padding, 0, padding);
      // 17 is Gravity.CENTER.
      setGravity(17);
      RTLSupportLinearLayout tableLayout = new RTLSupportLinearLayout(context);
      tableLayout.setOrientation(LinearLayout.VERTICAL);
      tableLayout.setGravity(17);
      tableLayout.setLayoutParams(new LinearLayout.LayoutParams(previewWidth, -1));
      LinearLayout previewLayout = new LinearLayout(context);
      this.columnPicker = new OneNumberPicker(context, 0, this.maxColumns);
      this.columnPicker.setValue(this.columns);
      this.columnPicker.setGravity(Gravity.RIGHT);
      this.columnPicker.setOnIncreaseButtonClickListener(new ColumnIncreaseListener(this));
      this.columnPicker.setOnDecreaseButtonClickListener(new ColumnDecreaseListener(this));
      tableLayout.addView(this.columnPicker);
      previewLayout.setPaddingRelative(0, spacing, 0, 0);
      this.preview = new TablePreview(this, context, previewWidth, previewHeight);
      previewLayout.addView(this.preview);
      previewLayout.setGravity(17);
      this.preview.setBackgroundColor(res.getColor(R.color.sp_table_bg));
      tableLayout.addView(previewLayout);
      addView(tableLayout);
      this.rowPicker = new OneNumberPicker(context, 1, this.maxRows);
      LinearLayout.LayoutParams rowPickerParams = new LinearLayout.LayoutParams(-2, -1);
      // setMarginStart exists from API 17; older versions fall back to a left margin.
      if (Build.VERSION.SDK_INT >= 17) {
        rowPickerParams.setMarginStart(spacing);
      } else {
        rowPickerParams.setMargins(spacing, 0, 0, 0);
      }
      // Top margin is the spacing plus the column picker's height minus the outer padding, e.g. 8
      // + 40 - 12 = 36 px.
      rowPickerParams.topMargin = (spacing + res.getDimensionPixelSize(R.dimen.sp_onenumberpicker_height) - padding);
      this.rowPicker.setValue(this.rows);
      this.rowPicker.setOnIncreaseButtonClickListener(new RowIncreaseListener(this));
      this.rowPicker.setOnDecreaseButtonClickListener(new RowDecreaseListener(this));
      addView(this.rowPicker, rowPickerParams);
      this.preview.invalidate();
    } catch (Throwable e) {
      e.printStackTrace();
    }
  }

  @Override
  public final void performAction() {
    Context currentContext = getContext();
    // Needs an Activity that implements SPopupActionProvider; a non-activity context does nothing,
    // while an activity without that interface throws on the cast.
    if ((currentContext instanceof Activity)) {
      Activity activity = (Activity) currentContext;
      ActionPerformer actionPerformer = ((SPopupActionProvider) activity).getActionPerformer();
      if (actionPerformer != null) {
        // Rows come first, then columns, both read from the pickers rather than from the fields.
        int[] values = new int[2];
        values[0] = this.rowPicker.value;
        values[1] = this.columnPicker.value;
        actionPerformer.performTableInputAction(activity, this.actionType, values);
      }
    }
  }

  protected final void setCount(boolean rowCountChanged, int count) {
    // True updates rows, false columns; the pickers are not touched here.
    if (rowCountChanged) {
      this.rows = count;
      this.preview.invalidate();
    } else {
      this.columns = count;
      this.preview.invalidate();
    }
  }
}
