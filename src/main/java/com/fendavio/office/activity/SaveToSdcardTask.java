/*
 * Copies the Uris given to execute into a target directory on a background thread, naming each
 * copy after the source file's name, then shows a success or failure toast. The optional
 * TaskCallback listener is told when the task starts and after the toast. A non-content Uri is
 * read through its path and handed to the media scanner after copying; a content Uri is read
 * through the content resolver.
 */
package com.fendavio.office.activity;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.estrong.office.document.editor.global.R;
import com.tf.base.DebugFlags;
import com.tf.thinkdroid.common.util.IntentHelper;
import com.tf.thinkdroid.common.util.MediaScanner;
import com.seltatec.io.StreamUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

public final class SaveToSdcardTask extends AsyncTask {
	private Context context;
	private File target;
	TaskCallback listener;

	private Boolean copyUris(Uri... uris) {
		String tp = target.getAbsolutePath();
		InputStream inputStream = null;
		try {
			// Any exception stops the loop and reports failure, so Uris after the failing one are
			// not copied while earlier copies stay on disk.
			for (Uri uri : uris) {
				if (DebugFlags.isDebug()) {
					Log.d("SaveToSdcardTask", "uri = " + uri.toString());
				}

				// A Uri without a scheme makes getScheme return null, and the resulting exception
				// ends the batch as a failure.
				if (!uri.getScheme().contentEquals("content")) {
				    File file = new File(uri.getPath());
	                File moveFile = new File(tp, file.getName());
	
	                FileInputStream in = new FileInputStream(file);
	                BufferedInputStream is = new BufferedInputStream(in);
	                // FileOutputStream replaces any existing file of the same name in the target
	                // directory.
	                FileOutputStream out = new FileOutputStream(moveFile);
	                BufferedOutputStream os = new BufferedOutputStream(out);
	
	                StreamUtils.copy(is, os);
	     
	                os.close();
	                out.close();
	                is.close();
	                in.close();
	             
	                MediaScanner.scanExistingFile(context, moveFile);
	                continue;
				}
				// keep only the last path segment of the provider's file name
				File moveFile = new File(tp,
				        new File(IntentHelper.queryFileName(context.getContentResolver(), uri)).getName());
				inputStream = context.getContentResolver().openInputStream(uri);
				inputStream = new BufferedInputStream(inputStream);
				FileOutputStream fos = new FileOutputStream(moveFile);
				BufferedOutputStream bos = new BufferedOutputStream(fos);
				StreamUtils.copy(inputStream, bos);
				bos.close();
				fos.close();
				inputStream.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	public SaveToSdcardTask(Context context, File target) {
		this.context = context;
		this.target = target;
	}

	protected void onPreExecute() {
		if (this.listener != null)
			listener.onTaskStarted();
	}

	protected void onPostExecute(Object result) {
		Boolean success = (Boolean) result;

		if (success)
			Toast.makeText(context, R.string.msg_save_successfully,
					Toast.LENGTH_SHORT).show();
		else
			Toast.makeText(context, R.string.msg_failed_to_save,
					Toast.LENGTH_SHORT).show();
		if (this.listener != null)
			listener.onFinish();
	}

	@Override
	protected Object doInBackground(Object[] params) {
		// params arrive as the Uri array given to execute.
		return copyUris((Uri[]) params);
	}
}
