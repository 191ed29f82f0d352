/*
 * Listens to a popup page and reacts only to the common back action. It asks the owning helper to
 * restore its saved menu state and ignores every other selected id.
 */
package com.tf.thinkdroid.calc.edit.view.spopup;

import com.estrong.office.document.editor.global.R;
import com.tf.thinkdroid.spopup.v2.ItemSelectionListener;

public final class BackActionListener implements ItemSelectionListener {

  final CalcPopupMenuHelper owner;

  public BackActionListener(CalcPopupMenuHelper owner) {
    this.owner = owner;
  }

  @Override
  public final void onItemSelected(int row, int col) {
    if (col == R.id.common_action_back) {
      owner.restoreMenuState();
    }
  }
}
