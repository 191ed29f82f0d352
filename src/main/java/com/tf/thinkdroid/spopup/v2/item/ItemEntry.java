/*
 * A gallery list entry that adds a media item and a selection flag to a folder entry, passing null
 * as the folder entry's fourth value.
 */
package com.tf.thinkdroid.spopup.v2.item;

import com.tf.thinkdroid.spopup.v2.item.gallery.MediaItem;

/** A medium in a folder of the gallery (none for the folder's header), and whether it is chosen. */
final class ItemEntry extends FolderEntry {
    final MediaItem mediaItem;
    boolean selected;

    ItemEntry(int type, String bucketId, String name, MediaItem mediaItem) {
        super(type, bucketId, name, null);
        this.mediaItem = mediaItem;
    }
}
