/*
 * Shows zoom levels from a resource array of percentages in a list dialog and applies the one
 * chosen. The constructor turns each percentage into a fraction, e.g. 150 into 1.5. doIt turns the
 * fractions back into labels, and onClick maps the tapped index to its fraction.
 */
package com.tf.thinkdroid.calc.action;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;
import android.widget.ListView;

import com.estrong.office.document.editor.global.R;
import com.tf.common.i18n.LanguageUtils;
import com.tf.thinkdroid.calc.CalcAction;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.app.TFActivity;

public final class ZoomDialogAction extends CalcAction implements DialogInterface.OnClickListener {
  private float[] zoomLevels;
  
  protected final void doIt(ActionExtras extras) {
    int i = this.zoomLevels.length;
    String[] labels = new String[i];
    for (int j = 0; ; j++) {
      if (j >= i)
      {
        AlertDialog.Builder builder = new AlertDialog.Builder(
          getCalcActivity());
        builder.setTitle(R.string.zoom);
        builder.setItems(labels, this);
        AlertDialog dialog = builder.create();
        ListView listView = dialog.getListView();
        listView.setSelector(getCalcActivity().getResources()
          .getDrawable(R.drawable.actionbar_item_bg));
        // 1024 is WindowManager.LayoutParams.FLAG_FULLSCREEN, so the dialog window is shown full
        // screen.
        dialog.getWindow().addFlags(1024);
        dialog.show();
        
        return;
      }
      // Arabic and Hebrew ("iw") locales put the percent sign first, so 1.5 becomes "%150"; others
      // get "150%". The int cast truncates, e.g. 0.333 gives 33.
      if ((LanguageUtils.getLocale().getLanguage().equals("ar")) || 
        (LanguageUtils.getLocale().getLanguage().equals("iw")))
      {
        labels[j] = ("%" + (int)(100.0F * this.zoomLevels[j]));
      }
      else
      {
        labels[j] = ((int)(100.0F * this.zoomLevels[j]) + "%");
      }
    }
  }
  
  public final void onClick(DialogInterface dialog, int which)
  {
    float f;
    try
    {
      // An index outside the array is logged and ignored; finally dismisses the dialog in both
      // cases.
      f = this.zoomLevels[which];
    }
    catch (RuntimeException e)
    {
      Log.e("ShowZoomDialog", "unexpected exception", e);
      
      return;
    }
    finally {dialog.dismiss();}
    
	getCalcActivity().getBookView().zoomChanged = false; 
    // If the choice exactly equals the active sheet's zoom, only the toast is shown instead of
    // setting the zoom again.
    if (f == getCalcActivity().getBook().getActiveSheet().getZoom())
    {
      getCalcActivity().showZoomToast(f);
    }
    else
    {
      getCalcActivity().setZoom(f);
    }
  }
  
  public ZoomDialogAction(TFActivity activity, int resourceID)
  {
    super(activity, R.id.calc_menu_zoom);
    int[] percentages = activity.getResources().getIntArray(R.array.calc_zoom_dialog_levels);
    int i = percentages.length;
    this.zoomLevels = new float[i];
    for (int j = 0;; j++)
    {
      if (j >= i) {
        return;
      }
      // Percentages are stored as fractions, so 100 becomes 1.0.
      this.zoomLevels[j] = (percentages[j] / 100.0F);
    }
  }
}
