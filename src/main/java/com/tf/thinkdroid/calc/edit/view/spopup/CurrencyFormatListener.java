/*
 * Reacts to selections on the currency page of the format popup. Choosing the currency caption
 * item packs the symbol, decimal place and negative number spinner selections into action extras.
 * If the symbol or decimal places changed, it first refreshes the currency action's negative
 * number choices, then runs the item. The back item restores the helper's saved menu state.
 */
package com.tf.thinkdroid.calc.edit.view.spopup;

import com.estrong.office.document.editor.global.R;
import com.tf.thinkdroid.calc.edit.action.CurrencyFormatAction;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.util.SpinnerListAdapter;
import com.tf.thinkdroid.spopup.v2.DepthContent;
import com.tf.thinkdroid.spopup.v2.ItemSelectionListener;
import com.tf.thinkdroid.spopup.v2.item.ActionItem;
import com.tf.thinkdroid.spopup.v2.item.SpinnerItem2;

final class CurrencyFormatListener implements ItemSelectionListener {

  final CalcPopupMenuHelper owner;

  final SpinnerItem2 symbolItem;
  final SpinnerItem2 decimalPlaceItem;
  final SpinnerItem2 negativeNumberItem;
  final SpinnerListAdapter adapter;

  CurrencyFormatListener(
      CalcPopupMenuHelper owner,
      SpinnerItem2 symbolItem,
      SpinnerItem2 decimalPlaceItem,
      SpinnerItem2 negativeNumberItem,
      SpinnerListAdapter adapter) {

    this.owner = owner;
    this.symbolItem = symbolItem;
    this.decimalPlaceItem = decimalPlaceItem;
    this.negativeNumberItem = negativeNumberItem;
    this.adapter = adapter;
  }
  
  @Override
  public final void onItemSelected(int row, int col) {
    // itemIds[41] holds the id of the currency caption item, stored when FormatMenuListener built
    // the page, and the row argument is ignored.
    if (col == owner.itemIds[41]) {
      final ActionExtras extra = new ActionExtras();
      extra.put("symbolIndex", symbolItem.getSelected());
      extra.put("decimalPlace", decimalPlaceItem.getSelected());
      extra.put("negativeNumberIndex", negativeNumberItem.getSelected());

      // The page is found through itemIds[40], and the item is looked up by the same id that was
      // selected.
      final DepthContent currentSubMenu = owner.depthMenu.findDepthContent(owner.itemIds[40]);
      final ActionItem content = (ActionItem) currentSubMenu.findItemById(col);

      CurrencyFormatAction action = (CurrencyFormatAction)owner.activity.getAction(R.id.calc_act_num_currency);
      
      // action update
      SpinnerListAdapter negativeNumberAdapter = adapter;
      int symbolIndex = (Integer) symbolItem.getSelected();
      int decimalPlace = (Integer) decimalPlaceItem.getSelected();
      // The action's symbol and decimal fields are set before fillNegativeNumberAdapter, so the
      // shared adapter is refilled from the new values. For example, switching decimals from 2 to
      // 0 refills it, while an unchanged pair leaves it as it is.
      if (action.symbolIndex != symbolIndex || action.decimalPlaces != decimalPlace) {
        action.symbolIndex = symbolIndex;
        action.decimalPlaces = decimalPlace;
        action.fillNegativeNumberAdapter(negativeNumberAdapter);          
      }

      // The extras were read before any refill, so the negative number index sent is the one
      // chosen in the old list.
      content.onAction(extra);

    } else if (col == R.id.common_action_back) {
      owner.restoreMenuState();
    }
  }
}
