/*
 * Reads an image's size from a RoBinary by decoding only its bounds, and uses that size to decode
 * a downsampled bitmap; the binary is opened twice through createInputStream, once for each pass.
 */
package com.tf.thinkdroid.common.util;

import android.graphics.BitmapFactory;

import com.seltatec.io.RoBinary;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the pixel size of an image without decoding its pixels.
 */
public final class ImageSizeReader {

	private ImageSizeReader() {
	}

	/**
	 * The picture decoded at the smallest power-of-two reduction that still covers the width and
	 * height asked for; null when it cannot be read.
	 */
	public static android.graphics.Bitmap decodeSampledBitmap(RoBinary binary, int reqWidth, int reqHeight) {
		int[] size = readSize(binary, new int[2]);
		int sample = 1;
		// Both sides must still reach the request after the next halving. For example, 4000 x 3000
		// asked at 1000 x 1000: 2000 and 1500 pass, but 3000/4 = 750 fails, so sample 2 decodes
		// 2000 x 1500.
		while (size[0] / (sample * 2) >= reqWidth && size[1] / (sample * 2) >= reqHeight) {
			sample *= 2;
		}
		android.graphics.BitmapFactory.Options options = new android.graphics.BitmapFactory.Options();
		options.inSampleSize = sample;
		try (java.io.InputStream in = binary.createInputStream()) {
			// decodeStream returns null for bytes it cannot decode.
			return android.graphics.BitmapFactory.decodeStream(in, null, options);
		} catch (java.io.IOException e) {
			return null;
		}
	}

	/**
	 * The width and height of the image, put in size (a new array when size is null); 0 x 0 when
	 * the bytes are no image.
	 */
	public static int[] readSize(RoBinary binary, int[] size) {
		if (size == null) {
			size = new int[2];
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// Every call opens its own stream and always closes it in finally; a failure to close is
		// only printed.
		InputStream in = binary.createInputStream();
		try {
			BitmapFactory.decodeStream(in, null, options);
		} finally {
			try {
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// A failed decode leaves outWidth and outHeight at -1, and max turns that into 0.
		size[0] = Math.max(options.outWidth, 0);
		size[1] = Math.max(options.outHeight, 0);
		return size;
	}
}
