/*
 * Builds and caches the storage root for older platforms: primary external storage plus readable
 * secondary storage directories, wrapped in a LUnderLocalMultiRoot. Before API 19, secondary paths
 * come from ExternalStorageUtils.getStoragePaths; from API 19 on, they come from the
 * SECONDARY_STORAGE variable, with a fixed fallback path. The static list, cached root and volume
 * map are shared with RootProvider, which edits the list and calls buildRootFiles to rebuild the
 * root. On API 19 and above, each rebuild also refreshes volumeMap.
 */
package com.fendavio.office.namager;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.estrong.office.document.editor.global.R;
import com.fendavio.office.namager.file.FileNode;
import com.fendavio.office.namager.file.LUnderLocalMultiRoot;
import com.fendavio.office.namager.file.LocalFile;
import com.tf.thinkdroid.common.util.ExternalStorageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public final class StorageUtils {
	static FileNode cachedRoot;
	public static ArrayList secondaryStorages;
	public static HashMap volumeMap;

	public static FileNode getRoot(final Context context) {
		if (secondaryStorages == null)
			secondaryStorages = new ArrayList();

		// Once cachedRoot is set, later calls return it without rescanning, so a volume mounted
		// afterwards is not picked up here.
		if (cachedRoot == null) {
			if (Build.VERSION.SDK_INT >= 19) {
				initSecondaryRoots(context);
			} else {
				final String primaryPath = Environment.getExternalStorageDirectory().getPath();

				for (final String secondaryPath : ExternalStorageUtils.getStoragePaths()) {
					// The primary path is skipped so it is not listed twice, and candidates must
					// be existing, readable directories.
					if (!primaryPath.equals(secondaryPath)) {
						File file = new File(secondaryPath);
						if (file.exists() && file.isDirectory() && file.canRead()) {
							secondaryStorages.add(secondaryPath);
						}
					}
				}
				final LocalFile[] buildRootFiles = buildRootFiles(context);
				cachedRoot = new LUnderLocalMultiRoot(buildRootFiles);
			}
		}
		return cachedRoot;
	}

	@TargetApi(19)
	private static void initSecondaryRoots(final Context context) {
		if (volumeMap == null)
			volumeMap = new HashMap();

		String environment = System.getenv("SECONDARY_STORAGE");
		if (!TextUtils.isEmpty(environment)) {
			// The variable holds colon-separated paths; for example, "/a:/b" yields "/a" and "/b",
			// and each is kept only if it is an existing, readable directory.
			for (final String path : environment.split(":")) {
				File file = new File(path);
				if (file.exists() && file.isDirectory() && file.canRead()) {
					secondaryStorages.add(path);
				}
			}
		}

		// The fixed path is tried only when the list is still empty after the variable has been
		// read.
		if (secondaryStorages.size() == 0) {
			File file = new File("/storage/external_SD");
			if (file.exists() && file.isDirectory() && file.canRead()) {
				secondaryStorages.add("/storage/external_SD");
			}
		}

		final LocalFile[] buildRootFiles = buildRootFiles(context);
		cachedRoot = new LUnderLocalMultiRoot(buildRootFiles);
	}

	static LocalFile[] buildRootFiles(final Context context) {
		File file = Environment.getExternalStorageDirectory();
		File filesDir;
		// When primary storage is not a visible directory, the primary path is taken from the
		// app's external files folder by climbing up to four parents. For example,
		// /s/0/Android/data/pkg/files becomes /s/0, and the climb stops early at the filesystem
		// root.
		if (( ! file.isDirectory() || file.isHidden())
				&& (filesDir = context.getExternalFilesDir(null)) != null) {
			file = filesDir;
			for (int i = 0; i < 4; i++) {
				File parentDir = file.getParentFile();
				if (parentDir == null)
					break;
				file = parentDir;
			}
		}
		final String primaryPath = file.getPath();
		final ArrayList arrayList = new ArrayList();
		final Iterator<String> iterator2 = secondaryStorages.iterator();
		while (iterator2.hasNext()) {
			final String nextPath = iterator2.next();
			// Secondary paths that lie under the primary path are dropped, since the primary entry
			// already covers them.
			if (nextPath.startsWith(primaryPath)) {
				continue;
			}
			arrayList.add(nextPath);
		}

		// The array is one slot larger than the kept secondaries: slot 0 always holds the primary,
		// labelled with the internal storage string, and the rest follow in list order.
		final LocalFile[] array = new LocalFile[arrayList.size() + 1];
		array[0] = new LUnderStorageUtils$1(primaryPath, context
				.getString(R.string.internal_storage));
		for (int i = 0; i < arrayList.size(); ++i) {
			final String s2 = (String) arrayList.get(i);
			array[i + 1] = new LUnderStorageUtils$2(s2);
		}

		if (Build.VERSION.SDK_INT >= 19) {
			updateVolumeMap(context);
		}
		return array;
	}

	@TargetApi(19)
	private static void updateVolumeMap(Context context) {
		// The map is cleared on every rebuild, so volumes that were removed lose their entries.
		if (volumeMap == null) {
			volumeMap = new HashMap();
		} else {
			volumeMap.clear();
		}

		if (secondaryStorages.size() > 0) {
			File[] listFiles = context.getExternalFilesDirs(null);
			Iterator<String> iterator = secondaryStorages.iterator();
			while (iterator.hasNext()) {
				String nextPath = iterator.next();

				// The first files folder whose path starts with the volume path wins, and its
				// parent is stored. Null entries, which the platform returns for unavailable
				// storage, are skipped.
				for (File file : listFiles) {
					if (file == null) {
						;
					} else if (file.getPath().startsWith(nextPath)) {
						String parentPath = file.getParent();
						final LUnderStorageUtils$3 storageUtils$3 = new LUnderStorageUtils$3(parentPath, nextPath);
						volumeMap.put(nextPath, storageUtils$3);
						break;
					}
				}
			}
		}
	}
}
