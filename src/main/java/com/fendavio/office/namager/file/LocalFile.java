/*
 * Adapts java.io.File to FileNode by forwarding each query to the matching File method.
 */
package com.fendavio.office.namager.file;

import java.io.File;

/**
 * A file or folder on local storage.
 */
public class LocalFile extends File implements FileNode {

    public LocalFile(String path) {
        super(path);
    }

    @Override
    public FileNode getParentNode() {
        String parent = getParent();
        // A new object on every call, so parents compare by path rather than identity. At the top,
        // getParent() is null and so is the result.
        return parent == null ? null : new LocalFile(parent);
    }

    @Override
    public long getLastModified() {
        return lastModified();
    }

    @Override
    public long getSize() {
        return length();
    }

    @Override
    public boolean isAccessible() {
        return canRead();
    }

    @Override
    public String getVolumeType() {
        return null;
    }
}
