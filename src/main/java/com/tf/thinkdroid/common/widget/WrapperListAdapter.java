/*
 * Forwards every ListAdapter call to the adapter given to the constructor and returns that adapter
 * from getWrappedAdapter. It implements android.widget.WrapperListAdapter by its full name because
 * this class has the same simple name.
 */
package com.tf.thinkdroid.common.widget;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * A list adapter that passes everything on to the adapter it wraps; subclasses change what they
 * need.
 */
class WrapperListAdapter implements android.widget.WrapperListAdapter {

    /**
     * Must be non-null: every method dereferences it without a check.
     */
    private final ListAdapter adapter;

    WrapperListAdapter(ListAdapter adapter) {
        this.adapter = adapter;
    }

    public ListAdapter getWrappedAdapter() {
        return adapter;
    }

    public boolean areAllItemsEnabled() {
        return adapter.areAllItemsEnabled();
    }

    public boolean isEnabled(int position) {
        return adapter.isEnabled(position);
    }

    /**
     * Observers go straight to the wrapped adapter, so its change notifications reach them without
     * passing through this wrapper.
     */
    public void registerDataSetObserver(DataSetObserver observer) {
        adapter.registerDataSetObserver(observer);
    }

    public void unregisterDataSetObserver(DataSetObserver observer) {
        adapter.unregisterDataSetObserver(observer);
    }

    public int getCount() {
        return adapter.getCount();
    }

    public Object getItem(int position) {
        return adapter.getItem(position);
    }

    public long getItemId(int position) {
        return adapter.getItemId(position);
    }

    public boolean hasStableIds() {
        return adapter.hasStableIds();
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        return adapter.getView(position, convertView, parent);
    }

    public int getItemViewType(int position) {
        return adapter.getItemViewType(position);
    }

    public int getViewTypeCount() {
        return adapter.getViewTypeCount();
    }

    public boolean isEmpty() {
        return adapter.isEmpty();
    }
}
