/*
 * Loads one gallery thumbnail off the main thread and shows it in an image view. doInBackground
 * builds a bitmap at the adapter's thumbnail size, from the media item or, when that is null, from
 * a fixed drawable, and also stores it in the gallery entry. onPostExecute then shows it on the
 * image view if that view can still be reached. The image view is held through a WeakReference, so
 * a pending task does not keep it reachable.
 */
package com.tf.thinkdroid.spopup.v2.item;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.estrong.office.document.editor.global.R;
import com.tf.thinkdroid.spopup.v2.item.gallery.MediaItem;

import java.lang.ref.WeakReference;

final class ThumbnailLoadTask extends AsyncTask
{
    private final WeakReference imageViewRef;
    private ItemEntry galleryItem;
    MediaItem item;
    final GalleryAdapter adapter;

    @Override
    protected final Object doInBackground(Object[] params) {
        Bitmap bt = null;
        // item is set here, on the worker thread. GalleryAdapter reads it to tell which media a
        // running task is loading.
        item = ((MediaItem[])params)[0];
        if (item == null) {
            bt = adapter.galleryItem.centerBitmap(adapter.thumbWidth, adapter.thumbHeight, BitmapFactory.decodeResource(adapter.context.getResources(), R.drawable.sp_gallery_up));
        } else {
        	bt = adapter.galleryItem.drawThumbnail(adapter.thumbWidth, adapter.thumbHeight, ((MediaItem[])params)[0], null);
        }
        // The entry keeps the bitmap as soon as it is built, before it is shown.
        galleryItem.thumbnail = bt;
        return bt;
    }

    @Override
    protected final void onPostExecute(Object bitmap){
        
        Bitmap drawable = (Bitmap)bitmap;
        if (isCancelled())
          drawable = null;
        // If the view has been garbage-collected, the bitmap is not shown anywhere; it stays only
        // in the entry.
        if (imageViewRef != null) {
          ImageView imageView = (ImageView)imageViewRef.get();
          if (imageView != null) {
            imageView.setImageBitmap(drawable);
          }
        }
    }

    public ThumbnailLoadTask(GalleryAdapter galleryAdapter, ImageView imageView, ItemEntry entry) {
        adapter = galleryAdapter;
        
        imageViewRef = new WeakReference(imageView);
        galleryItem = entry;
    }
}
