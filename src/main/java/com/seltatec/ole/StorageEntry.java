package com.seltatec.ole;

/** A storage (folder) of an OLE compound file. */
public abstract class StorageEntry {

    /** The property set stream of that name in this storage, or null when there is none. */
    public abstract PropertySet getPropertySet(IOleFileSystem fileSystem, String name);
}
