/*
 * Handles multi-select gestures for AllFilesFragment. Each selected position is marked in the
 * fragment's file adapter. When a gesture ends with nothing selected, the fragment leaves
 * selection mode; otherwise the adapter switches into selectable, non-favoritable mode and the
 * action menu is refreshed.
 */
package com.fendavio.office.namager.local;

import com.estrong.office.document.editor.global.R;
import com.tf.thinkdroid.common.widget.MultiSelectListener;

final class AllFilesSelectionListener implements MultiSelectListener {
    final AllFilesFragment fragment;

    private AllFilesSelectionListener(AllFilesFragment allFilesFragment) {
        this.fragment = allFilesFragment;
    }

    /**
     * The byte argument is ignored; this constructor only gives package code a way to reach the
     * private one.
     */
    AllFilesSelectionListener(AllFilesFragment allFilesFragment, byte ignored) {
        this(allFilesFragment);
    }

    @Override
    public final void onMultiSelectStop() {
        // An empty selection at gesture end leaves selection mode, and nothing after this runs.
        if (this.fragment.fileAdapter.selectedPositions.size() == 0) {
            this.fragment.showToast(R.string.exit_selection_mode);
            this.fragment.exitSelectionMode();
            return;
        }
        // The enter toast appears only on the first switch into selectable mode, not on later
        // gestures.
        if (!this.fragment.fileAdapter.selectable) {
            this.fragment.showToast(R.string.enter_selection_mode);
        }
        this.fragment.fileAdapter.selectable = true;
        this.fragment.fileAdapter.favoritable = false;
        this.fragment.fileAdapter.notifyDataSetChanged();
        this.fragment.updateActionMenu();
    }

    @Override
    public final void onMultiSelected(int i) {
        // Positions reported after the fragment is detached are ignored.
        if (this.fragment.isAdded()) {
            this.fragment.fileAdapter.setItemSelected(i, false);
        }
    }
}
