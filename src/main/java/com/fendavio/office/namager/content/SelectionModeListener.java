/*
 * Connects multi-select gestures to a RecentFragment's file adapter. Each multi-selected position
 * is passed to the adapter. When the gesture stops, the fragment leaves selection mode if nothing
 * is selected, and otherwise enters it.
 */
package com.fendavio.office.namager.content;

import com.tf.thinkdroid.common.widget.MultiSelectListener;

final class SelectionModeListener implements MultiSelectListener {
    final RecentFragment fragment;

    /**
     * The byte argument is ignored; this constructor only gives package access to the private one.
     */
    SelectionModeListener(RecentFragment fragment, byte unused) {
        this(fragment);
    }

    @Override
    public final void onMultiSelected(int pos) {
        if (this.fragment.isAdded()) {
            this.fragment.fileAdapter.setItemSelected(pos, false);
        }
    }

    @Override
    public final void onMultiSelectStop() {
        // An empty selection ends selection mode. Otherwise the toast shows only when the adapter
        // was not yet selectable, and favourite buttons are turned off while selecting.
        if (this.fragment.fileAdapter.selectedPositions.size() == 0) {
            this.fragment.showToast(com.estrong.office.document.editor.global.R.string.exit_selection_mode);
            this.fragment.clearSelection();
            return;
        }
        if (!this.fragment.fileAdapter.selectable) {
            this.fragment.showToast(com.estrong.office.document.editor.global.R.string.enter_selection_mode);
        }
        this.fragment.fileAdapter.selectable = true;
        this.fragment.fileAdapter.favoritable = false;
        this.fragment.fileAdapter.notifyDataSetChanged();
        this.fragment.updateMenu();
    }

    private SelectionModeListener(RecentFragment fragment) {
        this.fragment = fragment;
    }
}
