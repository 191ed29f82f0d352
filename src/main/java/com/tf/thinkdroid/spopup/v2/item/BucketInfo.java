/*
 * A value holder for a gallery folder. All four fields are final, set once by the constructor and
 * read directly within the package; the name is given as an int, not as text.
 */
package com.tf.thinkdroid.spopup.v2.item;

/**
 * A folder that the gallery lists by itself: its badge type, the media kinds it holds (0x1
 * images, 0x4 videos), its bucket id (null: all of that kind) and its name.
 */
final class BucketInfo {
    final int filterTypes;
    final int fileTypes;
    final String bucketId;
    final int nameResId;

    BucketInfo(int filterTypes, int fileTypes, String bucketId, int nameResId) {
        this.filterTypes = filterTypes;
        this.fileTypes = fileTypes;
        this.bucketId = bucketId;
        this.nameResId = nameResId;
    }
}
