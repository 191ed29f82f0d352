/*
 * Collects what the queries found: an ordered item list read by index, and a map from bucket id to
 * display name. close empties both. getBucketNames hands out the live map itself, so changes made
 * through it show in the set.
 */
package com.tf.thinkdroid.spopup.v2.item.gallery;

import java.util.ArrayList;
import java.util.HashMap;

/** The media that a query found, and the folders (bucket id to name) that hold them. */
public final class MediaSet {
    final ArrayList<MediaItem> items = new ArrayList<MediaItem>();
    final HashMap<String, String> bucketNames = new HashMap<String, String>();

    public int getCount() {
        return items.size();
    }

    public boolean isEmpty() {
        return items.isEmpty();
    }

    public MediaItem getItem(int index) {
        return items.get(index);
    }

    public HashMap getBucketNames() {
        return bucketNames;
    }

    public void close() {
        items.clear();
        bucketNames.clear();
    }
}
