/*
 * Marks the up-directory row; its file field holds the parent node.
 */
package com.fendavio.office.activity;

public final class ParentDirEntry extends FileEntry {

    public ParentDirEntry() {
        super();
    }
}
