/*
 * Static helpers for folders, the version stamp of the shared install, and the screen size.
 */
package com.fendavio.office.namager.shared;

import android.content.Context;
import android.util.DisplayMetrics;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * File and screen helpers of the shared package install.
 */
final class StorageUtils {
    /** Makes the folder with its parents; true when it exists afterwards. */
    static boolean createDirectory(String path) {
        File dir = new File(path);
        // isDirectory comes first because mkdirs() returns false for a folder that already exists.
        return dir.isDirectory() || dir.mkdirs();
    }

    /** Deletes the folder with everything in it. */
    static void deleteDirectory(String path) {
        // listFiles() is null for a missing path or a plain file; in that case only the final
        // delete runs.
        File[] children = new File(path).listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    // Children are deleted first because a folder can only be deleted once it is
                    // empty.
                    deleteDirectory(child.getPath());
                } else {
                    child.delete();
                }
            }
        }
        new File(path).delete();
    }

    /** Whether the package of the given version is newer than the one installed (versionInfo). */
    static boolean needsUpgrade(int versionCode) {
        // No stamp file means nothing is installed yet, so any version counts as newer.
        if (!SharedPaths.versionInfoFile.exists()) {
            return true;
        }
        try {
            BufferedReader reader = new BufferedReader(new FileReader(SharedPaths.versionInfoFile));
            try {
                // Example: versionCode 12 against a stamp of "10" gives true, and against "12"
                // gives false. An empty file makes readLine() return null; the resulting
                // NullPointerException, like a non-number, is caught as a RuntimeException and
                // gives true.
                return versionCode > Integer.parseInt(reader.readLine().trim());
            } finally {
                reader.close();
            }
        } catch (IOException | RuntimeException e) {
            return true;
        }
    }

    /** The screen's diagonal in inches. */
    static double getScreenDiagonal(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Dividing pixels by dots per inch on each axis gives inches. For example, 1080 × 1920 at
        // 480 dpi is 2.25 by 4 inches, a diagonal of about 4.59.
        return Math.hypot(metrics.widthPixels / (double) metrics.xdpi, metrics.heightPixels / (double) metrics.ydpi);
    }
}
