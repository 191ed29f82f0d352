/*
 * Delayed task posted by showEmptyProgress. It shows the progress view only if the fragment is
 * still attached and no empty message has appeared meanwhile.
 */
package com.fendavio.office.namager.local;

import android.view.View;

final class EmptyProgressReveal implements Runnable {
    final AllFilesFragment fragment;
    final View view;

    EmptyProgressReveal(AllFilesFragment fileListView, View pv) {
        this.fragment = fileListView;
        this.view = pv;
    }

    @Override // java.lang.Runnable
    public final void run() {
        if (this.fragment.isAdded() && !AllFilesFragment.emptyMessageShown) {
            this.view.setVisibility(0);
        }
    }
}
