/*
 * Pairs a thumbnail bitmap with the earlier of the file's and the thumbnail's modification times.
 */
package com.fendavio.office.namager;

import android.graphics.Bitmap;

final class CacheEntry {
    public Bitmap bitmap;
    public long timestamp;

    public CacheEntry(Bitmap bitmap, long timestamp) {
        this.bitmap = bitmap;
        this.timestamp = timestamp;
    }
}
