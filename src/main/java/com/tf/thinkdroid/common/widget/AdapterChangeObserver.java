package com.tf.thinkdroid.common.widget;

import android.database.DataSetObserver;
import android.widget.ListView;

/**
 * Redraws the rows of a list while a drag changes the order that its adapter shows.
 */
final class AdapterChangeObserver extends DataSetObserver {

    private final ListView list;

    AdapterChangeObserver(ListView list) {
        this.list = list;
    }

    @Override
    public void onChanged() {
        list.invalidateViews();
    }

    @Override
    public void onInvalidated() {
        list.invalidateViews();
    }
}
