/*
 * A BitmapDrawable of a placeholder bitmap that also holds the gallery adapter and a weak
 * reference to the thumbnail task.
 */
package com.tf.thinkdroid.spopup.v2.item;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import java.lang.ref.WeakReference;

/** Stands in a cell while its thumbnail loads, and leads back to the task that loads it. */
final class ThumbnailLoadingDrawable extends BitmapDrawable {
    final GalleryAdapter adapter;
    final WeakReference taskReference;

    ThumbnailLoadingDrawable(GalleryAdapter adapter, Resources res, Bitmap bitmap, ThumbnailLoadTask task) {
        super(res, bitmap);
        this.adapter = adapter;
        // The reference is weak, so a drawable still sitting in a cell does not keep the task from
        // being collected; readers must allow get() to return null.
        this.taskReference = new WeakReference(task);
    }
}
