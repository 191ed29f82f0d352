/*
 * Base adapter for the gallery grids; subclasses supply the count and the views and receive
 * entries through addItem.
 */
package com.tf.thinkdroid.spopup.v2.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

/** Adapter of the gallery's grids: folders or the media of a folder. */
abstract class FolderList extends BaseAdapter {
    final Context context;
    LayoutInflater inflater;

    FolderList(Context context) {
        this.context = context;
    }

    public abstract void addItem(FolderEntry entry);

    @Override
    public Object getItem(int position) {
        // Within this class no item object is handed out; callers always get null.
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so an entry's id changes if it moves.
        return position;
    }
}
