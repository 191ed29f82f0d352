/*
 * A common view of local files and volume roots, so lists, sorting and navigation can read a node
 * without knowing its class.
 */
package com.fendavio.office.namager.file;

/**
 * A file or folder of a browsable tree: a local file or a virtual root over storage volumes.
 */
public interface FileNode {
    String getName();

    String getPath();

    boolean isDirectory();

    boolean isHidden();

    boolean canWrite();

    /** Whether its content can be read. */
    boolean isAccessible();

    /** The folder that holds this node, or null at the top. */
    FileNode getParentNode();

    /**
     * For LocalFile, milliseconds since the epoch, as File gives it.
     */
    long getLastModified();

    /**
     * For LocalFile, the byte length of the file.
     */
    long getSize();

    /** The kind of storage volume a root stands for ("internal", "extra", "usb" ...); null for a plain file. */
    String getVolumeType();
}
