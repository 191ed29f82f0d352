/*
 * Wraps one media store row and makes a bitmap from it on demand. A video gets the platform's mini
 * thumbnail. An image is decoded twice: first for its size only, then at a power-of-two sample
 * size chosen to fit both limits.
 */
package com.tf.thinkdroid.spopup.v2.item.gallery;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;

/** An image or a video of the media store: its uri, file path and type. */
public final class MediaItem {
    final Uri uri;
    final String path;
    final String mimeType;

    MediaItem(Uri uri, String path, String mimeType) {
        this.uri = uri;
        this.path = path;
        this.mimeType = mimeType;
    }

    public Uri getUri() {
        return uri;
    }

    public String getPath() {
        return path;
    }

    boolean isVideo() {
        return mimeType != null && mimeType.startsWith("video/");
    }

    /**
     * The picture scaled down to about maxSide pixels a side and maxPixels pixels, or null when
     * the file can't be read.
     */
    public Bitmap getThumbnail(int maxSide, int maxPixels) {
        if (path == null) {
            return null;
        }
        if (isVideo()) {
            return ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
        }
        // With inJustDecodeBounds the first decode reads only the header and fills outWidth and
        // outHeight without allocating pixels. A non-positive size means the file could not be
        // read.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        // Doubles while the longer side at twice the sample still reaches maxSide, or while the
        // sampled area exceeds maxPixels. For 4000 by 3000, maxSide 512 and a large maxPixels:
        // 2000 and then 1000 reach 512, 500 does not, so the sample is 4. The cast to long keeps
        // the area from overflowing.
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= maxSide
                || (long) (options.outWidth / sample) * (options.outHeight / sample) > maxPixels) {
            sample *= 2;
        }
        // The same options object is reused with bounds-only off, so the second decode returns
        // pixels subsampled by inSampleSize.
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}
