/*
 * Reacts to a page with a decimal place spinner, the one FormatMenuListener opens for itemIds[58].
 * Choosing the item stored at itemIds[60] sends the spinner's selection as the "decimalPlace"
 * extra to that item, found in the page stored at itemIds[59]. The back item restores the saved
 * menu state.
 */
package com.tf.thinkdroid.calc.edit.view.spopup;

import com.estrong.office.document.editor.global.R;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.spopup.v2.DepthContent;
import com.tf.thinkdroid.spopup.v2.ItemSelectionListener;
import com.tf.thinkdroid.spopup.v2.item.ActionItem;
import com.tf.thinkdroid.spopup.v2.item.SpinnerItem2;

final class DecimalPlaceListener implements ItemSelectionListener {

  final CalcPopupMenuHelper owner;

  final SpinnerItem2 decimalPlaceItem;

  DecimalPlaceListener(
      CalcPopupMenuHelper owner,
      SpinnerItem2 decimalPlaceItem) {

    this.owner = owner;
    this.decimalPlaceItem = decimalPlaceItem;
  }

  @Override
  public final void onItemSelected(int row, int col) {
    if (col == owner.itemIds[60]) {
      final ActionExtras extra = new ActionExtras();
      extra.put("decimalPlace", decimalPlaceItem.getSelected());

      // The lookup uses the selected id itself, so the cast to ActionItem depends on itemIds[60]
      // naming an action item on this page.
      final DepthContent currentSubMenu = owner.depthMenu.findDepthContent(owner.itemIds[59]);
      final ActionItem content = (ActionItem) currentSubMenu.findItemById(col);
      content.onAction(extra);

    } else if (col == R.id.common_action_back) {
      owner.restoreMenuState();
    }
  }
}
