/*
 * Chooses how the storage root is built based on the platform level. From Android M on, it wraps
 * the volumes loaded by VolumeUtils in a LocalRoot and rebuilds VolumeUtils.extras; below M, it
 * defers to StorageUtils and its cached root. addVolume and removeVolume edit StorageUtils'
 * secondary path list and rebuild that root below M, and return null from M on.
 */
package com.fendavio.office.namager;

import android.content.Context;
import android.os.Build;

import com.fendavio.office.namager.file.FileNode;
import com.fendavio.office.namager.file.LUnderLocalMultiRoot;
import com.fendavio.office.namager.file.LocalFile;
import com.fendavio.office.namager.file.LocalRoot;
import com.fendavio.office.namager.file.StorageVolume;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public final class RootProvider {
	/**
	 * Fixed once when the class loads; every method here branches on it.
	 */
	public static final boolean isMarshmallowOrLater = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;

	public static FileNode getRoot(final Context context) {
		FileNode result = null;
		if (RootProvider.isMarshmallowOrLater) {
			if (VolumeUtils.volumes == null)
				VolumeUtils.volumes = VolumeUtils.loadVolumes(context);

			final ArrayList storageVolumes = VolumeUtils.loadVolumes(context);
			final StorageVolume[] array = new StorageVolume[storageVolumes.size()];
			storageVolumes.toArray(array);
			final LocalRoot localRoot = new LocalRoot(array);

			if (VolumeUtils.extras == null)
				VolumeUtils.extras = new HashMap();
			else
				VolumeUtils.extras.clear();
			// Each volume path is matched by prefix against the app's external files folders, and
			// the parent of the first match is stored under that path. For example, a files folder
			// /v/A/files on volume /v gives /v/A. Null folders are skipped.
			if (VolumeUtils.volumes.size() > 0) {
				File[] listFiles = context.getExternalFilesDirs(null);
				for (String nextPath : (ArrayList<String>) VolumeUtils.getVolumePaths()) {
					for (File file : listFiles) {
						if (file == null) {
							;
						} else if (file.getPath().startsWith(nextPath)) {
							final String parentPath = file.getParent();
							final VolumeUtils$1 volumeUtils$1 = new VolumeUtils$1(parentPath, localRoot);
							VolumeUtils.extras.put(nextPath, volumeUtils$1);
							break;
						}
					}
				}
			}
			result = localRoot;
		} else {
			result = StorageUtils.getRoot(context);
		}
		return result;
	}

	/**
	 * Below M, this ensures StorageUtils has built its state, then drops the path if it is listed
	 * and rebuilds the cached root from the remaining volumes; an unknown path leaves the root as
	 * it is.
	 */
	public static FileNode removeVolume(Context context, String path) {
		FileNode result = null;
		if (RootProvider.isMarshmallowOrLater) {
			;
		} else {
			if (StorageUtils.secondaryStorages == null || StorageUtils.cachedRoot == null) {
				StorageUtils.getRoot(context);
			}
			if (StorageUtils.secondaryStorages.contains(path)) {
				StorageUtils.secondaryStorages.remove(path);
				LocalFile[] rootFiles = StorageUtils.buildRootFiles(context);
				StorageUtils.cachedRoot = new LUnderLocalMultiRoot(rootFiles);
			}
			result = StorageUtils.cachedRoot;
		}
		return result;
	}

	/**
	 * A path that is already listed returns the current root unchanged, and a new path is appended
	 * before the root is rebuilt and cached, so this method adds no duplicate.
	 */
	public static FileNode addVolume(Context context, String path) {
		FileNode result = null;
		if (RootProvider.isMarshmallowOrLater) {
			;
		} else {
			if (StorageUtils.secondaryStorages == null || StorageUtils.cachedRoot == null) {
				StorageUtils.getRoot(context);
			}
			if (StorageUtils.secondaryStorages.contains(path)) {
				result = StorageUtils.cachedRoot;
			} else {
				StorageUtils.secondaryStorages.add(path);
				LocalFile[] rootFiles = StorageUtils.buildRootFiles(context);
				result = new LUnderLocalMultiRoot(rootFiles);
				StorageUtils.cachedRoot = result;
			}
		}
		return result;
	}

	public static ArrayList getVolumeList() {
		ArrayList result = null;
		if (RootProvider.isMarshmallowOrLater) {
			result = VolumeUtils.getVolumePaths();
		} else {
			result = StorageUtils.secondaryStorages;
		}
		return result;
	}

	public static HashMap getVolumeMap() {
		HashMap result = null;
		if (RootProvider.isMarshmallowOrLater) {
			result = new HashMap();
			result = VolumeUtils.extras;
		} else {
			result = StorageUtils.volumeMap;
		}
		return result;
	}
}
