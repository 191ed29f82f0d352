/*
 * Returns true to keep a node in a listing and false to drop it.
 */
package com.fendavio.office.namager.file;

/**
 * Decides which nodes a listing keeps.
 */
public interface FileAcceptor {
    boolean accept(FileNode fileNode);
}
