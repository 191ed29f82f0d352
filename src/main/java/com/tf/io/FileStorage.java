/*
 * Holds a file path and the FileInput read from it; close drops the input, so the field reads null
 * until a new one is set.
 */
package com.tf.io;

import com.seltatec.io.StreamUtils;

/** A storage read from a file: the file's path and the open input over it. */
public class FileStorage {

    public String filePath;
    public FileInput input;

    /** Closes the input; the storage can be given a new one. */
    public void close() {
        StreamUtils.closeQuietly(input);
        input = null;
    }
}
