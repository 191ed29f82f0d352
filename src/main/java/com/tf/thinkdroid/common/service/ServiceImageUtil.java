/*
 * Turns bitmaps into files: every local write goes through writeBitmap, which creates missing
 * parent folders and compresses at quality 100. Each method returns the written path or null,
 * except generateBitmapToImgFileWithException, which throws. A client's IEncryptInterface, when
 * given, replaces the file write entirely.
 */
package com.tf.thinkdroid.common.service;

import android.graphics.Bitmap;
import android.os.RemoteException;
import android.util.Log;

import com.fendavio.office.isviewservice.IEncryptInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/** Writes the bitmaps that the office services render to the files their clients name. */
public final class ServiceImageUtil {

	private static final String TAG = "ServiceImageUtil";

	/**
	 * Writes a thumbnail to the target path, as JPEG when its extension says so and as PNG
	 * otherwise; returns the path, or null when it can't be written.
	 */
	public static String generateFiles(Bitmap bitmap, String target) {
		String ext = FileUtil.getFileExtension(target);
		// Only a jpg or jpeg extension, in any case, picks JPEG; a null or any other extension,
		// e.g. "page.webp", gives PNG.
		Bitmap.CompressFormat format = ext != null && (ext.equalsIgnoreCase("jpg") || ext.equalsIgnoreCase("jpeg"))
				? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG;
		return writeBitmap(bitmap, target, format) ? target : null;
	}

	/**
	 * Writes a page as a PNG file. A client that registered an IEncryptInterface gets the bitmap
	 * instead, and its answer (the path of the encrypted file) is returned.
	 */
	public static String generateBitmapToPNGFile(Bitmap bitmap, String fileName, int pageNum, IEncryptInterface encrypt, boolean hyperLinkDisabled) {
		if (encrypt != null) {
			try {
				// The client does the write and its returned string is passed back unchecked; a
				// failed remote call yields null like a failed write.
				return encrypt.EnCrypt(bitmap, fileName);
			} catch (RemoteException e) {
				Log.e(TAG, "EnCrypt failed for page " + pageNum, e);
				return null;
			}
		}
		return writeBitmap(bitmap, fileName, Bitmap.CompressFormat.PNG) ? fileName : null;
	}

	/** As generateBitmapToPNGFile, in the format imageType names: 1 for JPEG, PNG otherwise. */
	public static String generateBitmapToImgFile(Bitmap bitmap, String fileName, int pageNum, IEncryptInterface encrypt, boolean hyperLinkDisabled, int imageType) {
		// An encrypter always takes the PNG path, so imageType matters only when there is none.
		if (encrypt != null || imageType != 1)
			return generateBitmapToPNGFile(bitmap, fileName, pageNum, encrypt, hyperLinkDisabled);
		return writeBitmap(bitmap, fileName, Bitmap.CompressFormat.JPEG) ? fileName : null;
	}

	/**
	 * Writes a page (scaled by scale) to filePath in the format imageType names; throws
	 * IllegalStateException when the file can't be written.
	 */
	public static String generateBitmapToImgFileWithException(Bitmap bitmap, String filePath, int pageNum, int imageType, boolean hasCacheKey, float scale) {
		// A scale of 0, below 0 or exactly 1 keeps the bitmap as it is. Example: 1000x800 at 0.5
		// becomes 500x400; at 0.0004 both sides round to 0 and are held at 1 pixel.
		if (bitmap != null && scale > 0 && scale != 1f)
			bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)), Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
		// With no encrypter passed, the file is always written locally.
		String path = generateBitmapToImgFile(bitmap, filePath, pageNum, null, false, imageType);
		if (path == null)
			throw new IllegalStateException("page " + pageNum + " can't be written to " + filePath);
		return path;
	}

	/** Makes the folder a page file goes to, and returns it for the engine's temporary files. */
	public static String prepare(String fileName) {
		// A bare file name resolves against the working directory and so still has a parent; only
		// a null name gives null.
		File parent = fileName == null ? null : new File(fileName).getAbsoluteFile().getParentFile();
		if (parent == null)
			return null;
		parent.mkdirs();
		return parent.getPath();
	}

	/** Writes a bitmap that a client handed over to a temporary PNG file; returns its path. */
	public static String makeTemporaryBitmapToImageFile(Bitmap bitmap) {
		try {
			File file = File.createTempFile("insert", ".png");
			return writeBitmap(bitmap, file.getPath(), Bitmap.CompressFormat.PNG) ? file.getPath() : null;
		} catch (IOException e) {
			Log.e(TAG, "no temporary file", e);
			return null;
		}
	}

	/**
	 * False for a null bitmap or path, a file that can't be opened, or a failed compress; the
	 * quality of 100 matters only for JPEG.
	 */
	private static boolean writeBitmap(Bitmap bitmap, String path, Bitmap.CompressFormat format) {
		if (bitmap == null || path == null)
			return false;
		File parent = new File(path).getParentFile();
		if (parent != null)
			parent.mkdirs();
		OutputStream out = null;
		try {
			// FileNotFoundException is an IOException, so a path that can't be written lands in
			// the catch.
			out = new FileOutputStream(path);
			return bitmap.compress(format, 100, out);
		} catch (IOException e) {
			Log.e(TAG, "can't write " + path, e);
			return false;
		} finally {
			// Closed in every case, so the file handle is released even after a failed compress.
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					// already written or failed
				}
			}
		}
	}
}
