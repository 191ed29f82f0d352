/*
 * Tracks which document holder owns each file in one static map keyed by canonical path and
 * guarded by the class lock. lock and unlock must be called with the same holder. The output
 * helpers write a file without consulting the map.
 */
package com.tf.io;

import android.app.Activity;

import com.tf.common.api.DocumentHolder;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;

/**
 * Keeps one document holder at a time on a file within this process: a second holder's lock of the
 * same file fails until the first unlocks it.
 */
public final class FileLocker {

    private static final HashMap<String, DocumentHolder> locks = new HashMap<String, DocumentHolder>();

    private FileLocker() {
    }

    /** True when the holder now has the file; false when another holder has it. */
    public static synchronized boolean lock(DocumentHolder holder, FileCheck file) throws IOException {
        // Canonical paths make two spellings of one file share one lock.
        String path = file.getCanonicalPath();
        DocumentHolder owner = locks.get(path);
        // a screen that is closing (or closed) no longer holds its file
        if (owner != null && owner != holder && !(owner instanceof Activity && ((Activity) owner).isFinishing())) {
            return false;
        }
        locks.put(path, holder);
        return true;
    }

    /** Lets go of the file if this holder has it. */
    public static synchronized void unlock(DocumentHolder holder, String path) {
        String key;
        try {
            key = new FileCheck(path).getCanonicalPath();
        } catch (IOException e) {
            // If the path cannot be resolved, the raw path is tried, which matches only if it
            // equals the stored key.
            key = path;
        }
        // Identity check: another holder's unlock leaves the lock in place.
        if (locks.get(key) == holder) {
            locks.remove(key);
        }
    }

    /** True while any holder has a file. */
    public static synchronized boolean hasLocks() {
        return !locks.isEmpty();
    }

    public static OutputStream openOutputStream(FileCheck file) throws IOException {
        // Creates or truncates the file.
        return new FileOutputStream(file);
    }

    public static void writeBytes(FileCheck file, byte[] bytes) throws IOException {
        OutputStream out = openOutputStream(file);
        try {
            out.write(bytes);
        } finally {
            // The stream is closed even when the write fails.
            out.close();
        }
    }
}
