/*
 * Opens a file read-only for random access; a missing file fails at construction with an
 * IOException.
 */
package com.tf.io;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/** Random access reading of a file. */
public class FileInput extends RandomAccessFile {

    public FileInput(File file) throws IOException {
        super(file, "r");
    }
}
