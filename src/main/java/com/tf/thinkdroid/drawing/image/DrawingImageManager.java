package com.tf.thinkdroid.drawing.image;

import android.graphics.Bitmap;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.seltatec.io.StreamUtils;
import com.tf.common.imageutil.TFPicture;
import com.tf.drawing.DrawingDocument;
import com.tf.drawing.IShape;
import com.tf.drawing.PictureRegistry;

import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;

/** The pictures of shapes as bitmaps, decoded from their document's picture registry and kept a while. */
public final class DrawingImageManager {

	private static final int CACHE_SIZE = 8;
	private static final Map<TFPicture, Bitmap> cache = new LinkedHashMap<TFPicture, Bitmap>(16, 0.75f, true) {
		@Override
		protected boolean removeEldestEntry(Map.Entry<TFPicture, Bitmap> eldest) {
			return size() > CACHE_SIZE;
		}
	};

	private static boolean patternScale;

	private DrawingImageManager() {
	}

	/** The picture registry of the shape's document, or null for a shape in no document. */
	public static PictureRegistry getBlipStore(IShape shape) {
		DrawingDocument container = shape.getContainer();
		return container == null ? null : container.getDocument().getBlipStore();
	}

	/** The bitmap of the picture at {@code index} in the shape's document, or null. */
	public static synchronized Bitmap getBitmap(int index, IShape shape, Object context) {
		PictureRegistry store = getBlipStore(shape);
		TFPicture picture = store == null ? null : store.getPicture(index);
		if (picture == null) {
			return null;
		}
		Bitmap bitmap = cache.get(picture);
		if (bitmap == null || bitmap.isRecycled()) {
			InputStream in = picture.getBinary().createInputStream();
			try {
				bitmap = BitmapFactory.decodeStream(in);
			} finally {
				StreamUtils.closeQuietly(in);
			}
			if (bitmap != null) {
				cache.put(picture, bitmap);
			}
		}
		return bitmap;
	}

	/** The picture as a drawable, or null; {@code firstTry} is false when retried after the cache was cleared. */
	public static Drawable getDrawable(int index, IShape shape, boolean firstTry, Object context) {
		Bitmap bitmap = getBitmap(index, shape, context);
		return bitmap == null ? null : new BitmapDrawable(Resources.getSystem(), bitmap);
	}

	/** Whether pattern fills are scaled with the zoom. */
	public static boolean isPatternScale() {
		return patternScale;
	}

	public static void setPatternScale(boolean scale) {
		patternScale = scale;
	}

	public static synchronized void clearUnlimitedCache() {
		cache.clear();
	}
}
