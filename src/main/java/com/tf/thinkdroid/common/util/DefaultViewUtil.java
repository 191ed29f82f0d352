/*
 * Saves and loads document thumbnails as PNG files, at the place that ThumbnailUtil gives for a
 * document URI. To save, the DocumentHolder draws a bitmap and it is written there; open and
 * updateThumbnails both draw at 320 x 320 for an activity that must itself be a DocumentHolder. To
 * load, only the image bounds are read first, to pick a power-of-two sample size, and then the
 * pixels are decoded.
 */
package com.tf.thinkdroid.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.tf.common.api.DocumentHolder;
import com.tf.common.framework.context.DocumentContext;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The saved first view of a document, which the file manager shows as its thumbnail.
 */
public final class DefaultViewUtil {

	private DefaultViewUtil() {
	}

	/** Whether the editors save a first view for a document of this type. */
	public static boolean isThumbnailSupported(Context context, Uri uri) {
		String ext = FileUtils.getUriExtension(uri);
		// A URI without an extension gives null here, and counts as not supported.
		return ext != null && (FileExtUtil.isWordExtension(ext) || FileExtUtil.isExcelExtension(ext)
				|| FileExtUtil.isPowerPointExtension(ext) || FileExtUtil.isPdfExtension(ext));
	}

	/**
	 * The saved view of the document, scaled down to fit in a square of the given size, or null
	 * when none is saved.
	 */
	public static Bitmap getThumbnail(Context context, Uri uri, int size) {
		File file = ThumbnailUtil.getThumbnailFile(context, uri);
		// No saved file means no thumbnail; a file that can't be decoded also returns null, from
		// decodeFile at the end.
		if (!file.exists()) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file.getPath(), options);
		int sample = 1;
		// The sample doubles while one more halving still leaves the longer side at least size.
		// For example, a 1280 x 960 file with size 300: 1280/2 = 640 and 1280/4 = 320 both reach
		// 300, but 160 does not, so sample 4 decodes a 320 x 240 image. A size of 0 or less, or
		// bounds of -1 after a failed read, keeps sample 1.
		while (size > 0 && Math.max(options.outWidth, options.outHeight) / (sample * 2) >= size) {
			sample *= 2;
		}
		// New options, so inJustDecodeBounds is false again and the pixels are really decoded.
		options = new BitmapFactory.Options();
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(file.getPath(), options);
	}

	/** On a document's first open, saves its first view for the file manager. */
	public static void open(android.app.Activity activity) {
		// The cast throws ClassCastException unless the activity implements DocumentHolder.
		saveThumbnail(activity, (DocumentHolder) activity, 320, 320);
	}

	/** Saves the holder's first view of its document as that document's thumbnail. */
	public static boolean saveThumbnail(Context context, DocumentHolder holder, int width, int height) {
		// Without a document the path is null, and saveBackupThumbnail then returns false without
		// drawing anything.
		String path = holder.getDocument() == null ? null : DocumentContext.getContext(holder.getDocument()).getFilePath();
		return saveBackupThumbnail(context, holder, path, width, height);
	}

	/** After a save, the saved document's first view replaces its thumbnail. */
	public static void updateThumbnails(android.app.Activity activity) {
		open(activity);
	}

	/** Saves the holder's first view as the thumbnail of the file at the given path. */
	public static boolean saveBackupThumbnail(Context context, DocumentHolder holder, String path, int width, int height) {
		// Nothing is drawn when there is no path; a null bitmap from the holder also gives false.
		Bitmap bitmap = path == null ? null : holder.getThumbnail(width, height);
		if (bitmap == null) {
			return false;
		}
		File file = ThumbnailUtil.getThumbnailFile(context, Uri.fromFile(new File(path)));
		// Creates the thumbnail folder when it is missing; its result is not checked, so a failure
		// to create it surfaces as an IOException when the stream opens, and the method returns
		// false.
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			// The quality of 100 has no effect for PNG, which is lossless; the result is whether
			// compress succeeded.
			return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (IOException e) {
			return false;
		}
	}
}
