/*
 * Passes a deleted file to MediaScanner so that its entry is removed from the media store.
 */
package com.tf.thinkdroid.common.util;

import android.content.Context;

import java.io.File;

/**
 * Tells the media store about files that the program changed.
 */
public final class FileChangeNotifier {

	private FileChangeNotifier() {
	}

	public static void notifyDeleted(Context context, File file) {
		MediaScanner.deleteFileEntry(context, file);
	}
}
