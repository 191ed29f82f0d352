/*
 * Stands in for "/" as a node that is always a directory and has no parent. Its children are the
 * given roots rather than what is on disk. Building it links each volume root that has no parent
 * yet back to this container.
 */
package com.fendavio.office.namager.file;

import java.io.File;

/**
 * A virtual root that lists the top folders of the storage volumes as its children.
 */
public class ContainerFile extends LocalFile {
    private final LocalFile[] roots;

    public ContainerFile(LocalFile[] roots) {
        super("/");
        this.roots = roots;
        for (LocalFile root : roots) {
            // A root that already has a parent keeps it, so the first container to claim a root
            // wins.
            if (root instanceof VirtualLocalRootFile && ((VirtualLocalRootFile) root).parentNode == null) {
                ((VirtualLocalRootFile) root).parentNode = this;
            }
        }
    }

    @Override
    public File[] listFiles() {
        // Returns a copy of the array, so callers can't replace its entries.
        return roots.clone();
    }

    @Override
    public boolean isDirectory() {
        return true;
    }

    @Override
    public FileNode getParentNode() {
        return null;
    }
}
