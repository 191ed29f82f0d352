/*
 * A plain option holder with public mutable fields. -1 marks an option as unset, columnCount
 * starts at 0 and long clicks are on by default.
 */
package com.tf.thinkdroid.spopup.v2.item;

/**
 * Options of a gallery item: the media it lists (mediaTypes bits: 0x1 all images, 0x2 all videos,
 * 0x4 camera images, 0x8 camera videos, 0x10 camera media) and the action ids of its buttons (-1:
 * no button).
 */
public final class GalleryArgs {
    public int id = -1;
    public int mediaTypes = -1;
    public int singleAction = -1;
    public int multiAction = -1;
    public int sourceType = -1;
    public int sortOrder = -1;
    public int pageSize = -1;
    public int pageStart = -1;
    public int columnCount = 0;
    public boolean longClickEnabled = true;

    // counted and set by GalleryItemBuilder, read by no one
    public int count = 0;
    public boolean animated = false;
}
