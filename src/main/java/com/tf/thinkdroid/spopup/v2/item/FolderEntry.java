/*
 * One folder of the gallery. count is taken from the media set once at construction and stays
 * fixed; thumbnail and onSdCard are not set by the constructor and stay mutable.
 */
package com.tf.thinkdroid.spopup.v2.item;

import android.graphics.Bitmap;

import com.tf.thinkdroid.spopup.v2.item.gallery.MediaSet;

/** A folder of the gallery: its badge type, bucket, name, media, count and thumbnail. */
class FolderEntry {
    final int type;
    final String bucketId;
    final String name;
    final MediaSet mediaSet;
    final int count;
    Bitmap thumbnail;
    boolean onSdCard;

    FolderEntry(int type, String bucketId, String name, MediaSet mediaSet) {
        this.type = type;
        this.bucketId = bucketId;
        this.name = name;
        this.mediaSet = mediaSet;
        // A null media set gives a count of 0.
        this.count = mediaSet == null ? 0 : mediaSet.getCount();
    }
}
