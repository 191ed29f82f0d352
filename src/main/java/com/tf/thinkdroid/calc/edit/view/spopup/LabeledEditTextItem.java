/*
 * A popup row item that pairs a fixed-width text label with an editable text field, laid out side
 * by side. The views exist only after layout() runs: getView returns null before that, and
 * setSingleEnabled skips the edit field until it is created. For the hu_HU, fi_FI and tr_TR
 * locales, both label and field are set to two lines.
 */
package com.tf.thinkdroid.calc.edit.view.spopup;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.estrong.office.document.editor.global.R;
import com.tf.common.i18n.LanguageUtils;
import com.tf.thinkdroid.spopup.v2.item.ActionItem;

import java.util.Locale;

public final class LabeledEditTextItem extends ActionItem {

  private LinearLayout layout;
  private TextView label;
  EditText editText;
  
  protected LabeledEditTextItem() {
    super(null, 0);
  }

  /** A row of the popup's pages, labelled with the title. */
  public LabeledEditTextItem(android.content.Context context, String title) {
    super(context, 0);
    this.title = title;
  }

  @Override
  public final View getView() {
    return layout;
  }

  /**
   * Set only by the public constructor. The no-argument constructor leaves it null, so the label
   * would show no text.
   */
  private String title;

  @Override
  public final void layout() {
    // The integer resource is applied in sp units to both the label and the field, which also
    // share one text color.
    int textSize = mContext.getResources().getInteger(R.integer.calc_spopup_text_size);
    int textColor = mContext.getResources().getColor(com.estrong.office.document.editor.global.R.color.textsub_text_color);
    int textViewWidth = (int) mContext.getResources().getDimension(com.estrong.office.document.editor.global.R.dimen.calc_spopup_labeledEditTextItem_textview_width);
    
    //line breaking
    boolean isLineBreaking = false;
    Locale locale = LanguageUtils.getLocale();
    String lang = locale.getLanguage();
    String country = locale.getCountry();
    // Two-line mode needs both language and country to match. For example, hu_HU qualifies, but
    // Hungarian with any other country does not.
    if( ("hu".equals(lang) && "HU".equals(country)) ||
        ("fi".equals(lang) && "FI".equals(country)) ||
        ("tr".equals(lang) && "TR".equals(country)) 
        ){
      isLineBreaking = true;
    }
    

    layout = new LinearLayout(mContext);
    layout.setOrientation(LinearLayout.HORIZONTAL);
    layout.setGravity(Gravity.CENTER_VERTICAL);
    // A new layout is created on every call, so calling layout() again replaces the views that
    // getView returns.
    layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

    label = new TextView(mContext);
    label.setText(title);
    label.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
    label.setTextColor(textColor);
    
    if(isLineBreaking){
      label.setLines(2);
    }
    
    // The label gets the fixed width from the dimension resource plus the left item margin, and
    // the edit field, added with MATCH_PARENT, takes the remaining width.
    LinearLayout.LayoutParams ly = new LinearLayout.LayoutParams(textViewWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
    ly.leftMargin = (int) mContext.getResources().getDimension(com.estrong.office.document.editor.global.R.dimen.sp_item_horizontal_margin);
    
    layout.addView(label, ly);

    editText = new EditText(mContext);
    editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
    editText.setTextColor(textColor);
    
    if(isLineBreaking){
      editText.setLines(2);
    }
    layout.addView(editText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    
    // The base layout step runs last, after layout and editText have been assigned.
    super.layout();
  }

  @Override
  public final void setSingleEnabled(boolean enabled) {
    // editText is null until layout() has run, so enabling the item before then reaches only the
    // base item.
    if (editText != null) {
      editText.setEnabled(enabled);
    }

    super.setSingleEnabled(enabled);
  }
}
