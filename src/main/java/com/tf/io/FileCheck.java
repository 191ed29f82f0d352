/*
 * A File built from a path, a parent and a name, or a LocalFileObject's path, with name helpers;
 * FileLocker keys its locks by this file's canonical path.
 */
package com.tf.io;

import com.tf.io.custom.provider.local.LocalFileObject;

import java.io.File;
import java.io.IOException;

/** A local file named by path, with the name parts that saving and locking use. */
public class FileCheck extends File {

    public FileCheck(String path) {
        super(path);
    }

    public FileCheck(FileCheck dir, String name) {
        super(dir, name);
    }

    public FileCheck(LocalFileObject file) {
        super(file.getPath());
    }

    /** The name with its folder: "report.doc" for "/sdcard/report.doc". */
    public String getFileName() throws IOException {
        // Returns only the last part of the path, as getName does.
        return getName();
    }

    /** The name less its last extension: "report" for "/sdcard/report.doc". */
    public String getBaseName() {
        String name = getName();
        int dot = name.lastIndexOf('.');
        // dot > 0 keeps names that start with a dot whole: ".profile" stays ".profile", and
        // "a.tar.gz" gives "a.tar".
        return dot > 0 ? name.substring(0, dot) : name;
    }

    /** The path with links and "." / ".." resolved. */
    public String getRealPath() throws IOException {
        // Touches the file system, and throws IOException when the path cannot be resolved.
        return getCanonicalPath();
    }
}
