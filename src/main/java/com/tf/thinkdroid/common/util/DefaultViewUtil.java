package com.tf.thinkdroid.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.File;

/**
 * The saved first view of a document, which the file manager shows as its thumbnail.
 */
public final class DefaultViewUtil {

	private DefaultViewUtil() {
	}

	/** Whether the editors save a first view for a document of this type. */
	public static boolean isThumbnailSupported(Context context, Uri uri) {
		String ext = FileUtils.getUriExtension(uri);
		return ext != null && (FileExtUtil.isWordExtension(ext) || FileExtUtil.isExcelExtension(ext)
				|| FileExtUtil.isPowerPointExtension(ext) || FileExtUtil.isPdfExtension(ext));
	}

	/**
	 * The saved view of the document, scaled down to fit in a square of the given size, or null
	 * when none is saved.
	 */
	public static Bitmap getThumbnail(Context context, Uri uri, int size) {
		File file = ThumbnailUtil.getThumbnailFile(context, uri);
		if (!file.exists()) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file.getPath(), options);
		int sample = 1;
		while (size > 0 && Math.max(options.outWidth, options.outHeight) / (sample * 2) >= size) {
			sample *= 2;
		}
		options = new BitmapFactory.Options();
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(file.getPath(), options);
	}
}
