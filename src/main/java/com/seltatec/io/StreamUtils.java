/*
 * Holds static helpers for copying, closing and deleting. Every copy shares two process-wide
 * fields: a count of copies under way and a cancel flag. copy increments the count on entry. It
 * checks the flag after each read and decrements the count on exit. The copy that brings the count
 * back to zero clears the flag. So setCanceled(true) stops every copy running at that moment, and
 * new copies can still start.
 */
package com.seltatec.io;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;

/** Copying, closing and deleting. A copy under way can be stopped with setCanceled(true). */
public final class StreamUtils {

    /**
     * Counts copies under way across all callers; isLoading reports whether it is above zero.
     */
    private static volatile int loading;
    /**
     * Read once per buffer in copy; cleared when the last running copy ends.
     */
    private static volatile boolean canceled;

    private StreamUtils() {
    }

    /** Copies the rest of in to out; returns the count. Throws InterruptedIOException when canceled. */
    public static long copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        long total = 0;
        loading++;
        try {
            int n;
            while ((n = in.read(buffer)) >= 0) {
                // Checked after each read, so a cancel takes effect at the next buffer, and the
                // bytes just read are not written.
                if (canceled) {
                    throw new InterruptedIOException("copy canceled");
                }
                out.write(buffer, 0, n);
                total += n;
            }
            out.flush();
        } finally {
            // Only the copy that brings the count to zero clears the flag; while other copies run
            // it stays set, so they stop too.
            if (--loading == 0) {
                canceled = false;
            }
        }
        return total;
    }

    /** True while a copy runs. */
    public static boolean isLoading() {
        return loading > 0;
    }

    public static void setCanceled(boolean cancel) {
        canceled = cancel;
    }

    /** Reads the rest of the stream as UTF-8 and closes it. */
    public static String readAsString(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            copy(in, out);
            // The bytes are decoded as UTF-8 only after the whole stream has been copied.
            return out.toString("UTF-8");
        } finally {
            closeQuietly(in);
        }
    }

    public static void close(Closeable closeable) {
        closeQuietly(closeable);
    }

    /** Closes a stream that may be null, ignoring a failure. */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    public static boolean delete(File file) {
        return file != null && file.delete();
    }

    /** Deletes the file, or the folder with all it holds; IOException when something stays. */
    public static boolean deleteRecursively(File file) throws IOException {
        // listFiles returns null for a plain file, so only folders recurse into their children
        // first.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        // A failed delete counts only if the file still exists; a file that is already gone is not
        // an error.
        if (!file.delete() && file.exists()) {
            throw new IOException("can't delete " + file);
        }
        return true;
    }
}
