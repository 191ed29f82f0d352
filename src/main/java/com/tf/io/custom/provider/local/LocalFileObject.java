/*
 * A File over a local path, built from a string or from another File's path.
 */
package com.tf.io.custom.provider.local;

import java.io.File;

/** A file of the device's own storage. */
public class LocalFileObject extends File {

    public LocalFileObject(String path) {
        super(path);
    }

    public LocalFileObject(File file) {
        super(file.getPath());
    }
}
