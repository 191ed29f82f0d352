/*
 * Points at encoding.txt in a session's cache folder and reads its state: missing, empty after a
 * reset, or holding content.
 */
package com.tf.thinkdroid.write.ni.util;

import com.seltatec.io.DocumentSession;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The text encoding kept for a document in its cache folder (encoding.txt, which clearing the
 * cache keeps): whether one is kept, and setting it back to none.
 */
public class WriteMaintainEncodingUtils {

    private static File encodingFile(DocumentSession session) {
        return new File(session.getCacheDirPath(), "encoding.txt");
    }

    public static boolean existsEncodingFile(DocumentSession session) {
        // A null session counts as having no file; initEncodingFile does not check for null.
        return session != null && encodingFile(session).exists();
    }

    /** Whether the kept encoding was set back to none. */
    public static boolean isInitEncodingFile(DocumentSession session) {
        return existsEncodingFile(session) && encodingFile(session).length() == 0;
    }

    public static void initEncodingFile(DocumentSession session) {
        try {
            // Opening the stream creates the file or cuts it to zero length, which is what
            // isInitEncodingFile then reports. An IOException is only printed.
            new FileOutputStream(encodingFile(session)).close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
