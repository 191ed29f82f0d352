/*
 * Holds an Android Context and uses it to copy the bundled tfont.zip asset into a directory the
 * caller gives, and to load the asset font configuration. A shared instance is kept in a static
 * field that only setInstance fills, so getInstance returns null before that. copyFontInfo
 * brackets the copy with start and end performance marks.
 */
package com.tf.common.font;

import android.content.Context;
import android.content.res.AssetManager;

import com.tf.base.measure.PerfMeasure;
import com.tf.thinkdroid.common.app.ActionFrameWorkActivity;
import com.tf.thinkdroid.common.util.AssetFontConfig;
import com.seltatec.io.StreamUtils;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Copies the bundled font archive (tfont.zip) out of the assets.
 */
public class AndroidFontExtracter {

	/**
	 * Null until setInstance is called.
	 */
	public static AndroidFontExtracter instance;

	public static AndroidFontExtracter getInstance() {
		return instance;
	}

	public static void setInstance(AndroidFontExtracter instance) {
		AndroidFontExtracter.instance = instance;
	}

	private Context context;

	public AndroidFontExtracter(Context context) {
		this.context = context;
	}

	public void copyFontInfo(String fontPath) {

		PerfMeasure.mark("INIT_OPEN", ActionFrameWorkActivity.class.getName() + ".copyFontInfo-start");

		InputStream in = null;
		FileOutputStream out = null;

		try {
			AssetManager asset = context.getAssets();
			in = asset.open("tfont.zip");
			if (in != null) {

				// fontPath names a directory; the archive is written as tfont.zip inside it, and
				// an existing file of that name is overwritten.
				out = new FileOutputStream(fontPath + "/tfont.zip");
				StreamUtils.copy(in, out);

				in.close();
				out.close();
			}

		} catch(IOException e) {
			// A failed copy is only printed: the method still returns normally, and the end mark
			// is still recorded.
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch(IOException e) {
					e.printStackTrace();
				}
			}
			if (out != null) {
				try {
					out.close();
				} catch(IOException e) {
					e.printStackTrace();
				}
			}
		}
		PerfMeasure.mark("INIT_OPEN", ActionFrameWorkActivity.class.getName() + ".copyFontInfo-end");

	}

	/**
	 * Same effect as extract(); the fontPath argument is not used.
	 */
	void extract(String fontPath) {
		AssetFontConfig.load(context);
	}

	void extract() {

		AssetFontConfig.load(context);

	}

	public static native void extracterFont(String tffs);

}
