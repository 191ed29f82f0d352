/*
 * Reacts to the page FormatMenuListener opens for itemIds[54]. Choosing the caption item stored at
 * itemIds[56] passes the type spinner's selection as the "index" extra to that item, found in the
 * page at itemIds[55]. The back item restores the saved menu state.
 */
package com.tf.thinkdroid.calc.edit.view.spopup;

import com.estrong.office.document.editor.global.R;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.spopup.v2.DepthContent;
import com.tf.thinkdroid.spopup.v2.ItemSelectionListener;
import com.tf.thinkdroid.spopup.v2.item.ActionItem;
import com.tf.thinkdroid.spopup.v2.item.SpinnerItem2;

final class TimeTypeListener implements ItemSelectionListener {

  final CalcPopupMenuHelper owner;

  final SpinnerItem2 typeItem;

  TimeTypeListener(
      CalcPopupMenuHelper owner,
      SpinnerItem2 typeItem) {

    this.owner = owner;
    this.typeItem = typeItem;
  }
  
  @Override
  public final void onItemSelected(int row, int col) {

    // The item is looked up by the selected id itself, so the cast to ActionItem depends on
    // itemIds[56] naming an action item on that page.
    if (col == owner.itemIds[56]) {
      final ActionExtras extra = new ActionExtras();
      extra.put("index", typeItem.getSelected());

      final DepthContent currentSubMenu = owner.depthMenu.findDepthContent(owner.itemIds[55]);
      final ActionItem aItem = (ActionItem) currentSubMenu.findItemById(col);
      aItem.onAction(extra);

    } else if (col == R.id.common_action_back) {
      owner.restoreMenuState();
    }
  }
}
