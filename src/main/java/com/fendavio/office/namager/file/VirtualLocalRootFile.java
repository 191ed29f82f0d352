/*
 * A LocalFile whose name is its label and whose parent is a stored node rather than the parent
 * folder on disk.
 */
package com.fendavio.office.namager.file;

/**
 * The top folder of a storage volume, listed under a container root and shown under its label.
 */
public class VirtualLocalRootFile extends LocalFile {
    private final String label;
    /**
     * Package-private; set by the ContainerFile that lists this root, and null until then.
     */
    FileNode parentNode;

    public VirtualLocalRootFile(String path) {
        this(path, null);
    }

    public VirtualLocalRootFile(String path, String label) {
        super(path);
        this.label = label;
    }

    @Override
    public String getName() {
        return label != null ? label : super.getName();
    }

    @Override
    public FileNode getParentNode() {
        return parentNode;
    }
}
