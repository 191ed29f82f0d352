/*
 * Maps selections on the main popup page to sub-pages. Each recognised id saves a menu state with
 * the target page id and a second argument of 1, 2 or 3. Font size uses this listener's own
 * content page; any other id does nothing.
 */
package com.tf.thinkdroid.calc.edit.view.spopup;

import com.estrong.office.document.editor.global.R;
import com.tf.thinkdroid.spopup.v2.DepthContent;
import com.tf.thinkdroid.spopup.v2.ItemSelectionListener;

public final class MainMenuListener implements ItemSelectionListener {

  final CalcPopupMenuHelper owner;
  final DepthContent content;

  public MainMenuListener(CalcPopupMenuHelper owner, DepthContent content) {
    this.owner = owner;
    this.content = content;
  }

  @Override
  public final void onItemSelected(int row, int col) {
    // The ids in itemIds[6] and itemIds[11] must have been stored before a selection arrives, or
    // they won't match.
    if (col == owner.itemIds[6]) {
      owner.saveMenuState(owner.itemIds[7], 1);
    } else if (col == R.id.calc_act_font_size) {
      // 폰트 크기
      owner.saveMenuState(content.getId(), 2);
    } else if (col == owner.itemIds[11]) {
      owner.saveMenuState(owner.itemIds[12], 3);
    } 
  }
}
