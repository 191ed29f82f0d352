/*
 * Reacts to the page FormatMenuListener opens for itemIds[45]. Choosing the caption item stored at
 * itemIds[47] sends the symbol and decimal place spinner selections as the "symbolIndex" and
 * "decimalPlace" extras to that item, found in the page at itemIds[46]. The back item restores the
 * saved menu state.
 */
package com.tf.thinkdroid.calc.edit.view.spopup;

import com.estrong.office.document.editor.global.R;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.spopup.v2.DepthContent;
import com.tf.thinkdroid.spopup.v2.ItemSelectionListener;
import com.tf.thinkdroid.spopup.v2.item.ActionItem;
import com.tf.thinkdroid.spopup.v2.item.SpinnerItem2;

final class NumberSymbolListener implements ItemSelectionListener {

  final CalcPopupMenuHelper owner;

  final SpinnerItem2 symbolItem;
  final SpinnerItem2 decimalPlaceItem;

  NumberSymbolListener(
      CalcPopupMenuHelper owner,
      SpinnerItem2 symbolItem,
      SpinnerItem2 decimalPlaceItem) {

    this.owner = owner;
    this.symbolItem = symbolItem;
    this.decimalPlaceItem = decimalPlaceItem;
  }
  
  @Override
  public final void onItemSelected(int row, int col) {
    // Unlike the number and currency listeners, no negative number list is refreshed here, and the
    // selections go straight to the item.
    if (col == owner.itemIds[47]) {
      final ActionExtras extra = new ActionExtras();
      extra.put("symbolIndex", symbolItem.getSelected());
      extra.put("decimalPlace", decimalPlaceItem.getSelected());

      final DepthContent currentSubMenu = owner.depthMenu.findDepthContent(owner.itemIds[46]);
      final ActionItem content = (ActionItem) currentSubMenu.findItemById(col);
      content.onAction(extra);

    } else if (col == R.id.common_action_back) {
      owner.restoreMenuState();
    }
  }
}
