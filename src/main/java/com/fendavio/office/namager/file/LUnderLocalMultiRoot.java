/*
 * Behaves exactly like ContainerFile; only its type marks the pre-M roots.
 */
package com.fendavio.office.namager.file;

/**
 * The root over the primary and secondary storages found before M.
 */
public final class LUnderLocalMultiRoot extends ContainerFile {
    public LUnderLocalMultiRoot(LocalFile[] roots) {
        super(roots);
    }
}
