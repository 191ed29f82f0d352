/*
 * Reacts to the number page of the format popup. Choosing the number caption item packs the
 * decimal place, negative number and thousand separator settings into action extras. If the
 * separator or decimal places changed, it first refreshes the number action's negative number
 * choices, then runs the item. The back item restores the saved menu state.
 */
package com.tf.thinkdroid.calc.edit.view.spopup;

import com.estrong.office.document.editor.global.R;
import com.tf.thinkdroid.calc.edit.action.NumberFormatAction;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.util.SpinnerListAdapter;
import com.tf.thinkdroid.spopup.v2.DepthContent;
import com.tf.thinkdroid.spopup.v2.ItemSelectionListener;
import com.tf.thinkdroid.spopup.v2.item.ActionItem;
import com.tf.thinkdroid.spopup.v2.item.CheckItem;
import com.tf.thinkdroid.spopup.v2.item.SpinnerItem2;

final class NumberFormatListener implements ItemSelectionListener {

  final CalcPopupMenuHelper owner;

  final SpinnerItem2 decimalPlaceItem;
  final SpinnerItem2 negativeNumberItem;
  final CheckItem separatorItem;
  final SpinnerListAdapter adapter;

  NumberFormatListener(
      CalcPopupMenuHelper owner,
      SpinnerItem2 decimalPlaceItem,
      SpinnerItem2 negativeNumberItem,
      CheckItem separatorItem,
      SpinnerListAdapter adapter) {
    
    this.owner = owner;
    this.decimalPlaceItem = decimalPlaceItem;
    this.negativeNumberItem = negativeNumberItem;
    this.separatorItem = separatorItem;
    this.adapter = adapter;
  }
  
  @Override
  public final void onItemSelected(int row, int col) {
    // itemIds[35] is the number caption item and itemIds[34] its page, both set when
    // FormatMenuListener built that page.
    if (col == owner.itemIds[35]) {
      final ActionExtras extra = new ActionExtras();
      extra.put("decimalPlace", decimalPlaceItem.getSelected());
      extra.put("negativeNumberIndex", negativeNumberItem.getSelected());
      // The separator is sent as a boolean, while the two spinner values are passed exactly as
      // getSelected returns them.
      extra.put("1000Separator", separatorItem.isSelected());

      final DepthContent currentSubMenu = owner.depthMenu.findDepthContent(owner.itemIds[34]);
      final ActionItem content = (ActionItem) currentSubMenu.findItemById(col);
      
      NumberFormatAction action = (NumberFormatAction)owner.activity.getAction(R.id.calc_act_num_number);
      
      // action update
      SpinnerListAdapter negativeNumberAdapter = adapter;
      int decimalPlace = (Integer) decimalPlaceItem.getSelected();
      boolean useThousandSep = separatorItem.isSelected();
      // The action's fields are updated before fillNegativeNumberAdapter, so the adapter shared
      // with the spinner is refilled from the new values. For example, ticking the separator
      // refills it, while leaving both settings unchanged does not.
      if (action.useThousandSeparator != useThousandSep || action.decimalPlaces != decimalPlace) {
        action.useThousandSeparator = useThousandSep;
        action.decimalPlaces = decimalPlace;
        action.fillNegativeNumberAdapter(negativeNumberAdapter);          
      }
      
      // The extras were captured before the refill, so the negative index sent refers to the list
      // shown when the item was chosen.
      content.onAction(extra);

    } else if (col == R.id.common_action_back) {
      owner.restoreMenuState();
    }
  }
}
