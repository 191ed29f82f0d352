/*
 * Keeps two in-memory LRU caches of thumbnails keyed by file path. memoryCache serves list rows
 * and is filled by ThumbnailTask in list mode; fileCache serves previews and is filled by
 * showThumbnail or by tasks in other modes. Each entry stores the earlier of the file's and its
 * thumbnail image's modification times, and the entry counts as stale when the image is missing or
 * that minimum has since grown past the stored one. loadThumbnail shows a cached bitmap at once
 * and starts a background task on a miss or a stale hit; tasks remove themselves from the task
 * lists when they finish or are cancelled.
 */
package com.fendavio.office.namager;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.LruCache;
import android.widget.ImageView;

import com.estrong.office.document.editor.global.R;
import com.fendavio.office.namager.content.RecentPreviewFragment;
import com.fendavio.office.namager.file.LocalFile;
import com.tf.thinkdroid.common.util.DefaultViewUtil;
import com.tf.thinkdroid.common.util.FileExtUtil;
import com.tf.thinkdroid.common.util.FileUtils;

import java.io.File;
import java.util.ArrayList;

public final class ThumbnailCache {
	/**
	 * Both caches count entries rather than bytes, because no sizeOf override is given: 30 list
	 * bitmaps, and one more than RecentPreviewFragment.maxCount previews.
	 */
	private static LruCache memoryCache = new LruCache(30);
	private static LruCache fileCache = new LruCache(RecentPreviewFragment.maxCount + 1);

	/**
	 * Holds the tasks started by loadThumbnail; they are trimmed there and removed by each task
	 * itself.
	 */
	private static ArrayList runningTasks = new ArrayList(10);
	private static final int initialTaskCapacity = RecentPreviewFragment.maxCount;

	private static final int diskCacheSize = RecentPreviewFragment.maxCount;
	private static int thumbnailSize = 0;

	private static ArrayList pendingTasks = new ArrayList(initialTaskCapacity);

	/**
	 * Cancels every tracked task, interrupting any that are in progress, then empties the list.
	 */
	public static void cancelRunningTasks() {
		for (int i = 0; i < runningTasks.size(); i++) {
			AsyncTask task = (AsyncTask) runningTasks.get(i);
			task.cancel(true);
		}
		runningTasks.clear();
	}

	public static void cancelPendingTasks() {
		for (int i = 0; i < pendingTasks.size(); i++) {
			AsyncTask task = (AsyncTask) pendingTasks.get(i);
			task.cancel(true);
		}
		runningTasks.clear();
	}

	public static void removeRunningTask(ThumbnailTask task) {
		runningTasks.remove(task);
	}

	public static void removePendingTask(final ThumbnailTask task) {
		pendingTasks.remove(task);
	}

	public static void loadThumbnail(final Context context, final FileItem fileItem, final int thmbnailTag, ImageView imageView, int backgroundRes) {
		// Only local files get list thumbnails; for any other node, the view is left untouched.
		if ((fileItem.file instanceof LocalFile) == false)
			return;

		// The pixel size is read from resources once and reused for every later task.
		if (thumbnailSize == 0)
			thumbnailSize = context.getResources().getDimensionPixelSize(R.dimen.filelist_item_thumbnail_size);

		String path = fileItem.file.getPath();
		CacheEntry entry = (CacheEntry) memoryCache.get(path);
		// A cache hit can still be stale; a stale hit is shown now and refreshed in the background
		// below.
		boolean isStaleThumbnail = (entry == null ? false : isThumbnailStale(context, fileItem, true) && entry != null);

		if (entry != null) {
			imageView.setBackgroundResource(R.drawable.bg_border);
			imageView.setImageBitmap(entry.bitmap);
		} else {
			// On a miss, the view loses its border and shows the placeholder resource, if that
			// resource is positive, until a task supplies the bitmap.
			imageView.setBackgroundDrawable(null);
			if (backgroundRes > 0)
				imageView.setImageResource(backgroundRes);
		}

		if (((entry == null || isStaleThumbnail))
				&& DefaultViewUtil.isThumbnailSupported(context, Uri.fromFile((File)fileItem.file))) {
			// The list is walked backwards so that removing a finished task does not skip the
			// element after it.
			for (int i=runningTasks.size() - 1; i>=0 ; i--) {
				ThumbnailTask task = (ThumbnailTask) runningTasks.get(i);
				if (task.getStatus() == AsyncTask.Status.FINISHED) {
					runningTasks.remove(task);
				}
			}

			// With more than 10 tracked tasks, the oldest is dropped, and cancelled first if it is
			// still running; only one task is dropped per call.
			if (runningTasks.size() > 10) {
				ThumbnailTask task = (ThumbnailTask) runningTasks.get(0);
				if (task.getStatus() == AsyncTask.Status.RUNNING)
					task.cancel(true);
				runningTasks.remove(0);
			}

			ThumbnailTask task = new ThumbnailTask(context, thmbnailTag,
					imageView, thumbnailSize, thumbnailSize, R.drawable.bg_border);

			task.mode = ThumbnailTask.MODE_LIST;

			// Runs on the shared thread pool, so several thumbnails decode in parallel instead of
			// queueing on the serial executor.
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new FileItem[]{fileItem});
			runningTasks.add(task);
		}
	}

	/**
	 * Runs synchronously: on a miss or a stale entry, it decodes on the calling thread and caches
	 * the result only if the thumbnail image file now exists.
	 */
	public static void showThumbnail(Context context, FileItem item, ImageView imageView, int size, int resId) {
		Bitmap thumbBitmap = null;

		String path = item.file.getPath();
		CacheEntry entry = (CacheEntry) fileCache.get(path);

		String thumbnailCacheDir = FileUtils.getThumbnailCacheDir(context, Uri.fromFile((File)item.file));
		File file = new File(thumbnailCacheDir, "thumbnail.png");

		long filemodifiedAt = item.file.getLastModified();
		long thumbnailmodifiedAt = file.lastModified();

		long min = ThumbnailCache.minOf(filemodifiedAt, thumbnailmodifiedAt);

		boolean isStale = false;

		// Example: an entry stamped 100, with the file changed at 150 and the image written at
		// 160, gives a minimum of 150, which exceeds 100, so the entry is stale; if the image is
		// still from 90, the minimum is 90 and the entry is kept.
		if (entry != null) {
			if (file.exists() == false)
				isStale = true;

			// stale when both the file and its thumbnail are newer than the cached entry
			else if (min > entry.timestamp)
				isStale = true;
			else
				isStale = false;

			if (isStale) {
				fileCache.remove(path);
				entry = null;
			}
		}

		if (entry == null) {
			Uri uri = Uri.fromFile((File)item.file);

			Bitmap bitmap = DefaultViewUtil.getThumbnail(context, uri, size);

			file = new File(thumbnailCacheDir, "thumbnail.png");

			if (bitmap != null && file.exists()) {
				thumbBitmap = bitmap;
				putFileThumbnail(item.file.getPath(), thumbBitmap, filemodifiedAt, thumbnailmodifiedAt);
				entry = (CacheEntry) fileCache.get(path);
			}
		}

		if (entry != null) {
			imageView.setBackgroundResource(R.drawable.bg_double_border);
			imageView.setImageBitmap(entry.bitmap);
		} else {
			// Without a bitmap, unsupported files get a type icon chosen by extension; supported
			// files and unmatched extensions keep whatever the view already shows.
			if (DefaultViewUtil.isThumbnailSupported(context, Uri.fromFile((File)item.file)) == false) {
				String extension = FileUtils.getPathExtension(item.name);

				if (FileExtUtil.isHwpExtension(extension)) {
					imageView.setImageResource(R.drawable.thumbnail_hwp);
				} else if (FileExtUtil.isPowerPointExtension(extension)) {
					imageView.setImageResource(R.drawable.thumbnail_show);
				} else if (FileExtUtil.isExcelExtension(extension)) {
					imageView.setImageResource(R.drawable.thumbnail_calc);
				} else if (FileExtUtil.isWordExtension(extension)) {
					imageView.setImageResource(R.drawable.thumbnail_write);
				} else if (FileExtUtil.isPdfExtension(extension)) {
					imageView.setImageResource(R.drawable.thumbnail_pdf);
				}
			}
		}
	}

	private static long minOf(long x, long y) {
		return x < y ? x : y;
	}

	/**
	 * Both put methods stamp entries the same way, and isThumbnailStale and showThumbnail later
	 * compare a freshly computed minimum against this stamp.
	 */
	public static void putMemoryThumbnail(String path, Bitmap bitmap, long filemodifiedAt, long thumbnailmodifiedAt) {
		long min = ThumbnailCache.minOf(filemodifiedAt, thumbnailmodifiedAt);

		ThumbnailCache.memoryCache.put(path, new CacheEntry(bitmap, min));
	}

	/**
	 * Returns true when an entry exists but its image is missing or the new minimum exceeds its
	 * stamp; it also returns true when there is no entry but an image file exists, so an image on
	 * disk that has not been loaded still triggers a task.
	 */
	public static boolean isThumbnailStale(Context context, FileItem item, boolean checkExists) {
		String path = item.file.getPath();
		CacheEntry entry = (CacheEntry) memoryCache.get(path);

		Uri uri = Uri.fromFile((File)item.file);
		File file = new File(FileUtils.getThumbnailCacheDir(context, uri), "thumbnail.png");

		boolean exists = file.exists();

		if (entry != null) {
			long filemodifiedAt = item.file.getLastModified();
			long thumbnailmodifiedAt = file.lastModified();

			long min = ThumbnailCache.minOf(filemodifiedAt, thumbnailmodifiedAt);

			// 有缩略图，但是缩略图不存在
			if (exists == false)
				return true;

			// both the file and the thumbnail are newer than the cached entry
			if (min > entry.timestamp)
				return true;

			if (exists == false && checkExists)
				return true;

		} else {
			if (exists)
				return true;
		}
		return false;
	}

	/**
	 * Compares only the file's own modification time with the preview entry's stamp, and reports
	 * false when there is no entry.
	 */
	public static boolean updateThumbnail(FileItem item) {
		CacheEntry entry = (CacheEntry) fileCache.get(item.file.getPath());

		if (entry != null) {
			return (item.file.getLastModified() > entry.timestamp);
		}
		return false;
	}

	public static void putFileThumbnail(String path, Bitmap bitmap, long filemodifiedAt, long thumbnailmodifiedAt) {
		long min = ThumbnailCache.minOf(filemodifiedAt, thumbnailmodifiedAt);

		ThumbnailCache.fileCache.put(path, new CacheEntry(bitmap, min));
	}

	public static boolean isCached(FileItem item) {
		// Checks only for presence, so a stale preview entry still counts as cached.
		return fileCache != null && fileCache.get(item.file.getPath()) != null;
	}

	/** Empties the preview thumbnails. */
	public static void clear() {
		fileCache.evictAll();
	}
}
