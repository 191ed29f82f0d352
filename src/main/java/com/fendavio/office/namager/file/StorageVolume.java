/*
 * Holds one volume's properties as final fields fixed by the constructor; nothing is computed. Of
 * these, LocalRoot reads the folder, the description, the primary flag and the subsystem to build
 * and type the volume's root.
 */
package com.fendavio.office.namager.file;

import android.os.UserHandle;

import java.io.File;

/**
 * What the system tells about one mounted storage volume.
 */
public final class StorageVolume {
    /**
     * The volume's top folder; its path becomes the root's path.
     */
    public final File file;
    public final String description;
    public final boolean isPrimary;
    public final boolean isRemovable;
    public final boolean isEmulated;
    public final int mtpReserveSpace;
    public final boolean allowMassStorage;
    public final long maxFileSize;
    public final UserHandle owner;
    /**
     * Compared with "usb" to type non-primary volumes; null counts as not USB.
     */
    public final String subsystem;

    public StorageVolume(File file, String description, boolean isPrimary, boolean isRemovable, boolean isEmulated,
            int mtpReserveSpace, boolean allowMassStorage, long maxFileSize, UserHandle owner, String subsystem) {
        this.file = file;
        this.description = description;
        this.isPrimary = isPrimary;
        this.isRemovable = isRemovable;
        this.isEmulated = isEmulated;
        this.mtpReserveSpace = mtpReserveSpace;
        this.allowMassStorage = allowMassStorage;
        this.maxFileSize = maxFileSize;
        this.owner = owner;
        this.subsystem = subsystem;
    }
}
