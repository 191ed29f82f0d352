/*
 * Turns each volume into a labelled top folder, keeping the volumes' order. It hands these to
 * ContainerFile, which makes itself their parent.
 */
package com.fendavio.office.namager.file;

/**
 * The root over the mounted storage volumes (M and later): one top folder per volume, the primary
 * one typed "internal", USB drives "usb", other removable volumes "extra".
 */
public final class LocalRoot extends ContainerFile {
    public LocalRoot(StorageVolume[] volumes) {
        super(toRoots(volumes));
    }

    private static LocalFile[] toRoots(StorageVolume[] volumes) {
        LocalFile[] roots = new LocalFile[volumes.length];
        for (int i = 0; i < volumes.length; i++) {
            final StorageVolume volume = volumes[i];
            // The description becomes the label; a null description falls back to the folder name.
            roots[i] = new VirtualLocalRootFile(volume.file.getPath(), volume.description) {
                @Override
                public String getVolumeType() {
                    // Primary takes precedence over subsystem, so a primary USB volume is still
                    // "internal". A non-primary volume with a null subsystem is "extra".
                    return volume.isPrimary ? "internal" : "usb".equals(volume.subsystem) ? "usb" : "extra";
                }
            };
        }
        return roots;
    }
}
