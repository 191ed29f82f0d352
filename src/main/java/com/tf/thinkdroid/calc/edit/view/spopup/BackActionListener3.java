/*
 * Does the same as BackActionListener: only the common back action id is handled, and it restores
 * the owning helper's saved menu state.
 */
package com.tf.thinkdroid.calc.edit.view.spopup;

import com.estrong.office.document.editor.global.R;
import com.tf.thinkdroid.spopup.v2.ItemSelectionListener;

public final class BackActionListener3 implements ItemSelectionListener {

  final CalcPopupMenuHelper owner;

  public BackActionListener3(CalcPopupMenuHelper owner) {
    this.owner = owner;
  }

  @Override
  public final void onItemSelected(int row, int col) {
    if (col == R.id.common_action_back) {
      owner.restoreMenuState();
    }
  }
}
