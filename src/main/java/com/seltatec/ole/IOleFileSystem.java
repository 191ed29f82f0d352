/*
 * Exposes an opened compound file through its root storage, where lookups into its tree start.
 */
package com.seltatec.ole;

/** An OLE compound file: a tree of storages holding streams. */
public interface IOleFileSystem {

    StorageEntry getRoot();
}
