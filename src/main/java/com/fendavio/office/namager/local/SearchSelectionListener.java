/*
 * Handles multi-select gestures on the search results of SearchFragment, reading and changing its
 * fileAdapter directly.
 */
package com.fendavio.office.namager.local;

import com.estrong.office.document.editor.global.R;
import com.tf.thinkdroid.common.widget.MultiSelectListener;

final class SearchSelectionListener implements MultiSelectListener {
  final SearchFragment fragment;

  SearchSelectionListener(SearchFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onMultiSelected(int position) {
    // Ignored once the fragment is detached from its activity.
    if (this.fragment.isAdded()) {
      this.fragment.fileAdapter.setItemSelected(position, false);
    }
  }

  @Override
  public final void onMultiSelectStop() {
    // When the gesture ends with nothing selected, the fragment leaves selection mode. Otherwise
    // the adapter becomes selectable with favorites off, and a toast appears only on first
    // entering the mode.
    if (this.fragment.fileAdapter.selectedPositions.size() == 0) {
      this.fragment.showToast(this.fragment.getString(R.string.exit_selection_mode));
      this.fragment.exitSelectionMode();
    } else {
      if(!this.fragment.fileAdapter.selectable) {
        this.fragment.showToast(this.fragment.getString(R.string.enter_selection_mode));
      }
      this.fragment.fileAdapter.selectable = true;
      this.fragment.fileAdapter.favoritable = false;
      this.fragment.fileAdapter.notifyDataSetChanged();
      this.fragment.updateViews();
    }
  }
}
