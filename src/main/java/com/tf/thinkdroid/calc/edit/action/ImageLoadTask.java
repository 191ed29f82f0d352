package com.tf.thinkdroid.calc.edit.action;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.AsyncTask;

import com.tf.common.framework.context.DocumentContext;
import com.tf.thinkdroid.calc.edit.CalcEditorActivity;
import com.seltatec.io.RoBinary;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Loading image task(Resize image).
 */
public final class ImageLoadTask extends AsyncTask {

	final ImagePickAction owner;

	/** Reference to context */
	private CalcEditorActivity activity;

	/**
	 * Constructs an <code>ImageLoadTask</code>.
	 * 
	 * @param owner
	 *            owner
	 */
	protected ImageLoadTask(ImagePickAction owner) {
		super();
		this.owner = owner;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected final void onPreExecute() {
		activity = owner.getEditorActivity();
		if (owner.progressDialog == null) {
			owner.initProgressDialog();
		}

		if (!owner.progressDialog.isShowing()) {
			owner.progressDialog.show();
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected final Object doInBackground(Object[] params) {
		// Images are inserted only when at least one loaded; TRUE or FALSE reports whether any
		// were.
		List binaries = loadResizedImages((Uri[]) params);
		if (binaries != null && binaries.size() > 0) {
			owner.insertImages(binaries);
		} else {
			return Boolean.FALSE;
		}
		return Boolean.TRUE;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected final void onPostExecute(Object result) {
		if (owner.progressDialog.isShowing()) {
			owner.progressDialog.cancel();
		}
	}

	/**
	 * Wraps the stream in a binary of the current document.
	 * @param in image data
	 * @return the binary
	 */
	private RoBinary toRoBinary(InputStream in) throws IOException {
		DocumentContext ctx = DocumentContext.of(activity.getDocument());
		return RoBinary.create(in, ctx.getStorage(), null);
	}

	/**
	 * Load resized images.
	 * 
	 * @param uris
	 *            image uris
	 * @return list of image data, or null
	 */
	private List loadResizedImages(Uri[] uris) {
		if (uris != null && uris.length != 0) {
			List binaries = null;
			InputStream in = null;
			try {
				binaries = new ArrayList();
				for (Uri uri : uris) {
					in = activity.getContentResolver().openInputStream(uri);
					RoBinary binary = toRoBinary(in);
					BitmapFactory.Options opts = new BitmapFactory.Options();
					// If set to true, the decoder will return null (no bitmap),
					// but the out... fields will still be set, allowing the caller to query the bitmap
					// without having to allocate the memory for its pixels.
					opts.inJustDecodeBounds = true;
					// The first pass reads only the size, so a small image is never fully decoded.
					BitmapFactory.decodeStream(binary.openStream(), null, opts);
					int[] size = new int[2];
					size[0] = opts.outWidth;
					size[1] = opts.outHeight;
					InputStream resized;
					if (size[0] > 2048 || size[1] > 2048) {
						boolean isResize = false;
						Bitmap bitmap = BitmapFactory.decodeStream(binary.openStream());
						float w = bitmap.getWidth();
						float h = bitmap.getHeight();
						if (w > 2048 || h > 2048) {
							// Landscape test with a 4:3 bias: for 4000x3000, w 4000 > 3000/3*4 =
							// 4000 is false, so h becomes 2048 and w 2048*4000/3000 ≈ 2731.
							if (w > h / 3 * 4) {
								h = 2048 * h / w;
								w = 2048;
							} else {
								w = 2048 * w / h;
								h = 2048;
							}
							isResize = true;
						}

						if (isResize) {
							// The image's stored orientation is applied while scaling, so the
							// resized image is upright.
							int reqAngle = Math.round((float) owner.getOrientation(binary.path));

							int imageWidth = Math.round(w);
							int imageHeight = Math.round(h);
							int oldWidth = bitmap.getWidth();
							int oldHeight = bitmap.getHeight();

							Matrix matrix = new Matrix();
							matrix.setScale((float) imageWidth / oldWidth, (float) imageHeight / oldHeight);
							matrix.postRotate((float) reqAngle);

							bitmap = Bitmap.createBitmap(bitmap, 0, 0, oldWidth, oldHeight, matrix, true);
							ByteArrayOutputStream bos = new ByteArrayOutputStream();
							// Re-encoded as JPEG at quality 100 and wrapped as a new binary in
							// place of the original.
							bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
							resized = new ByteArrayInputStream(bos.toByteArray());
							binary = toRoBinary(resized);
							resized.close();
						}
					}
					binaries.add(binary);
				}
			} catch (IOException e) {
				// Any read failure drops the whole batch, so nothing is inserted.
				binaries = null;
			} catch (Throwable e) {
				throw e;
			}

			return binaries;
		} else {
			return null;
		}
	}
}
