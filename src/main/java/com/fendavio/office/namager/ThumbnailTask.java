/*
 * Decodes one file's thumbnail off the main thread and shows it in an ImageView. The constructor
 * tags the view, and onPostExecute applies the bitmap only if the view still carries that tag, so
 * a reused row does not show another file's image. The bitmap is stored in ThumbnailCache's list
 * cache or preview cache depending on the mode, and the task removes itself from both task lists
 * when it finishes or is cancelled.
 */
package com.fendavio.office.namager;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.estrong.office.document.editor.global.R;
import com.tf.thinkdroid.common.util.DefaultViewUtil;
import com.tf.thinkdroid.common.util.FileUtils;

import java.io.File;

public final class ThumbnailTask extends AsyncTask {
	private Context context;
	private ImageView imageView;
	private int tag;
	private int backgroundRes = 0;
	public int mode = MODE_LIST;

	public static int MODE_LIST = 0;
	public static int MODE_GRID = 1;

	private int size;
	private int height;

	public ThumbnailTask(Context context, int tag, ImageView imageView, int size, int height, int backgroundRes) {
		this.context = context;
		this.tag = tag;
		this.imageView = imageView;
		this.size = size;
		this.height = height;
		// the passed background is ignored; the border is always used
		this.backgroundRes = R.drawable.bg_border;
		imageView.setTag(tag);
	}

	@Override
	protected final void onPostExecute(Object o) {
		Bitmap t = (Bitmap) o;
		// Example: a row tagged 5 and later retagged 9 ignores the bitmap from the finishing tag-5
		// task, though the cache was still updated in the background.
		int tag = ((Integer) imageView.getTag()).intValue();
		if (tag == this.tag && t != null) {
			if (backgroundRes != 0) {
				imageView.setBackgroundResource(backgroundRes);
			}
			imageView.setImageBitmap(t);
		}
		ThumbnailCache.removeRunningTask(this);
		ThumbnailCache.removePendingTask(this);
	}

	@Override
	protected final void onCancelled() {
		ThumbnailCache.removeRunningTask(this);
		ThumbnailCache.removePendingTask(this);
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		FileItem item = ((FileItem[]) params)[0];

		Uri uri = Uri.fromFile((File)item.file);
		// A null bitmap is returned as is, so nothing is cached and onPostExecute leaves the view
		// unchanged.
		Bitmap bitmap = DefaultViewUtil.getThumbnail(context, uri, size);

		String thumbnailCacheDir = FileUtils.getThumbnailCacheDir(context, uri);
		File file = new File(thumbnailCacheDir, "thumbnail.png");

		// 需要保存 thumbnail 的图片信息
		if (bitmap != null && file.exists()) {
			long filemodifiedAt = item.file.getLastModified();
			long thumbnailmodifiedAt = file.lastModified();

			// List mode stores into the small list cache, and any other mode, such as grid, stores
			// into the preview cache.
			if (mode == MODE_LIST) {
				ThumbnailCache.putMemoryThumbnail(item.file.getPath(), bitmap, filemodifiedAt, thumbnailmodifiedAt);
			} else {
				ThumbnailCache.putFileThumbnail(item.file.getPath(), bitmap, filemodifiedAt, thumbnailmodifiedAt);
			}
		}
		return bitmap;
	}
}
