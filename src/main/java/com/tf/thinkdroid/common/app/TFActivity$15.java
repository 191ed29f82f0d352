/*
 * Background thread that queries checkUpdate for the office package and branches on the result. If
 * the package is listed, it shows the warning flow through NetworkDialogHelper; otherwise it
 * closes out mDexModeState directly.
 */
package com.tf.thinkdroid.common.app;

import android.util.Log;

import com.tf.thinkdroid.common.util.NetworkDialogHelper;
import com.tf.thinkdroid.common.util.samsung.ResponseAppsInfo;
import com.tf.thinkdroid.common.util.samsung.SamsungUtils;

import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

final class TFActivity$15 extends Thread {
	final TFActivity activity;

	@Override
	public final void run() {
		ResponseAppsInfo info;
		try {
			// IOException, ParserConfigurationException and SAXException are each printed and
			// treated like a missing result, so a network or XML failure takes the "not found"
			// path.
			ResponseAppsInfo result = SamsungUtils.checkUpdate(this.activity, "com.beldarex.lordedor.office.sec", true);
			info = result;
		} catch (IOException e) {
			e.printStackTrace();
			info = null;
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
			info = null;
		} catch (SAXException e) {
			e.printStackTrace();
			info = null;
		}

		// A positive result code means the package is listed. In the else branch, dexOffMessage is
		// called from this background thread.
		if (info != null && info.getResultCode() > 0) {
			Log.i("TFActivity", "apc exist in apps");
			NetworkDialogHelper.showNetworkDialog(this.activity, new TFActivity$15$1(this), false);
		} else {
			Log.i("TFActivity", "apc not exist in apps");
			if (this.activity.mDexModeState != 0) {
				this.activity.dexOffMessage();
			}

			this.activity.mDexModeState = 0;
		}

	}

	TFActivity$15(final TFActivity activity) {
		this.activity = activity;
	}
}
