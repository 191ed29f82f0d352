/*
 * Handles multi-select gestures for LocalFragment. Positions are marked in its file adapter. At
 * gesture end the fragment leaves selection mode when nothing is selected; otherwise the adapter
 * switches into selectable, non-favoritable mode and the menu visibility is updated.
 */
package com.fendavio.office.namager.local;

import com.estrong.office.document.editor.global.R;
import com.fendavio.office.namager.DefaultFileItem;
import com.fendavio.office.namager.file.ContainerFile;
import com.tf.thinkdroid.common.widget.MultiSelectListener;

final class LocalSelectionListener implements MultiSelectListener {
    final LocalFragment fragment;

    private LocalSelectionListener(LocalFragment localFragment) {
        this.fragment = localFragment;
    }

    /**
     * The byte argument is ignored; it only gives package code a way to reach the private
     * constructor.
     */
    LocalSelectionListener(LocalFragment localFragment, byte ignored) {
        this(localFragment);
    }

    @Override
    public final void onMultiSelectStop() {
        if (this.fragment.fileAdapter.selectedPositions.size() == 0) {
            this.fragment.showToast(R.string.exit_selection_mode);
            this.fragment.exitSelectionMode();
            return;
        }
        // The enter toast is shown only on the first switch into selectable mode.
        if (!this.fragment.fileAdapter.selectable) {
            this.fragment.showToast(R.string.enter_selection_mode);
        }
        this.fragment.fileAdapter.selectable = true;
        this.fragment.fileAdapter.favoritable = false;
        this.fragment.fileAdapter.notifyDataSetChanged();
        this.fragment.updateMenuVisibility();
    }

    @Override
    public final void onMultiSelected(int i) {
        // No item can be selected while the current folder is a ContainerFile, such as the root
        // from RootProvider, and DefaultFileItem rows are never selectable.
        if (!(this.fragment.currentFile instanceof ContainerFile) && !(this.fragment.fileAdapter.getItem(i) instanceof DefaultFileItem)) {
            this.fragment.fileAdapter.setItemSelected(i, false);
        }
    }
}
