/*
 * Delegates to StreamUtils, so a copy made here also counts toward isLoading and stops when
 * StreamUtils is canceled.
 */
package com.seltatec.io;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class IoUtils {

    private IoUtils() {
    }

    public static long copy(InputStream in, OutputStream out) throws IOException {
        return StreamUtils.copy(in, out);
    }

    public static void closeQuietly(Closeable closeable) {
        StreamUtils.closeQuietly(closeable);
    }
}
