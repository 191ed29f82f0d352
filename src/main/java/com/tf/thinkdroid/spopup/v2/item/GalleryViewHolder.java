/*
 * Holds a grid cell's views for the adapter that created it. Only adapter is set in the
 * constructor; the three view fields are filled in afterwards.
 */
package com.tf.thinkdroid.spopup.v2.item;

import android.widget.CheckBox;
import android.widget.RelativeLayout;

import com.tf.thinkdroid.spopup.v2.item.gallery.GalleryPickerItem;

/** The views of a cell of the gallery's media grid. */
final class GalleryViewHolder {
    final GalleryAdapter adapter;
    GalleryPickerItem thumbnail;
    RelativeLayout touchLayout;
    CheckBox checkBox;

    GalleryViewHolder(GalleryAdapter adapter) {
        this.adapter = adapter;
    }
}
