/*
 * Reacts to the result of the PNG export run by ShareAction's exportPng. A positive integer result
 * means the image was written: it is exposed through FileProvider and offered in a share chooser.
 * Any other result shows an alert on the calc activity. The ShareAction passed in as outer gives
 * access to that activity.
 */
package com.tf.thinkdroid.calc.action;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;

import com.estrong.office.document.editor.global.R;
import com.tf.thinkdroid.common.concurrent.BackgroundTask;
import com.tf.thinkdroid.common.util.IntentHelper;

import java.io.File;

import androidx.core.content.FileProvider;

final class ExportPngListener extends BackgroundTask {
	private final ShareAction owner;
	private final String cachePath;
	ExportPngListener(ShareAction outer, ShareAction owner, String cachePath){
		super();
		this.outer = outer;
		this.owner = owner;
		this.cachePath = cachePath;
	}
	@Override
	public final void onCancelled() {

	}

	@Override
	public final void onPostExecute(Object o) {
		// A result that is not an Integer counts as 0 and so ends up in the error dialog branch.
		int code = 0;
		if(o instanceof Integer) {
			code = (Integer)o;
		}
		if (code > 0) {

			String filename = "calc_share_png";
			// The file is the export base name plus '0', under the cache directory, e.g. cachePath
			// + "calc_share_png0.png"; the authority is the package name plus ".fileprovider".
			Uri url = FileProvider.getUriForFile(this.outer.getCalcActivity(), this.outer.getCalcActivity().getPackageName() + ".fileprovider", new File(cachePath,
					filename + '0' + ".png"));
			Intent sharable = IntentHelper.createShareChooserIntent(this.outer.getCalcActivity(), "image/png", null, url);
			// Lets the app picked in the chooser read the content URI.
			sharable.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			try {
				IntentHelper.startActivityChecked(this.outer.getCalcActivity(), sharable);
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else {
			Activity activity = this.outer.getCalcActivity();
			Resources res = activity.getResources();
			AlertDialog.Builder b = new AlertDialog.Builder(activity);
			// -1 means the sheet is too large and -2 means a cell is too large; any other
			// non-positive code gets a dialog with only an OK button and no message.
			if (code == -1) {
				b.setMessage(res.getText(R.string.calc_sheet_size_large));
			} else if (code == -2) {
				b.setMessage(res.getText(R.string.calc_cell_size_large));
			}
			b.setPositiveButton(res.getText(R.string.ok), null);
			AlertDialog ad = b.create();
			ad.show();
		}
	}

	@Override
	public final void onPreExecute() {

	}

	@Override
	public final void onProgressUpdate(Object[] os) {

	}

    final ShareAction outer;
}
