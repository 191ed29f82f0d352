package com.tf.thinkdroid.common.util;

import android.content.Context;
import android.net.Uri;

import java.io.File;

/**
 * The thumbnails that the editors save for their documents, in each document's thumbnail cache.
 */
public final class ThumbnailUtil {

	static final String THUMBNAIL_NAME = "thumbnail.png";

	private ThumbnailUtil() {
	}

	public static File getThumbnailFile(Context context, Uri uri) {
		return new File(FileUtils.getThumbnailCacheDir(context, uri), THUMBNAIL_NAME);
	}

	public static boolean hasThumbnail(Context context, Uri uri) {
		return getThumbnailFile(context, uri).exists();
	}
}
