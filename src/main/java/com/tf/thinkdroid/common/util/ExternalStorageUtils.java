/*
 * Returns the colon-separated paths of the SECONDARY_STORAGE environment variable as a new list,
 * in the order they are listed.
 */
package com.tf.thinkdroid.common.util;

import java.util.ArrayList;
import java.util.List;

/**
 * The storage volumes beside the primary one, as the system lists them in SECONDARY_STORAGE.
 */
public final class ExternalStorageUtils {

	private ExternalStorageUtils() {
	}

	public static List<String> getStoragePaths() {
		List<String> paths = new ArrayList<String>();
		String secondary = System.getenv("SECONDARY_STORAGE");
		if (secondary != null) {
			for (String path : secondary.split(":")) {
				// Empty pieces, from leading or doubled colons, are dropped; an unset variable
				// gives an empty list, never null.
				if (path.length() > 0) {
					paths.add(path);
				}
			}
		}
		return paths;
	}
}
