/*
 * Saves a copy of the open document in two phases. When no result code is present, it starts a
 * save-as picker for the document's file name and extension. When the picker returns RESULT_OK, it
 * copies the bytes behind the activity's launching intent data to the chosen path and reports the
 * result. Other result codes do nothing.
 */
package com.tf.thinkdroid.calc.action;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;

import com.estrong.office.document.editor.global.R;
import com.seltatec.io.StreamUtils;
import com.tf.common.framework.context.DocumentContext;
import com.tf.thinkdroid.calc.CalcAction;
import com.tf.thinkdroid.calc.CalcViewerActivity;
import com.tf.thinkdroid.calc.util.ErrorLog;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.app.TFActivity;
import com.tf.thinkdroid.common.util.FileUtils;
import com.tf.thinkdroid.common.util.IntentHelper;

import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class SaveToDirAction extends CalcAction {

	@Override
	protected final void doIt(ActionExtras extras) {
		Integer result = getExtraResultCode(extras);
		// A null result code means the action was invoked directly, not as a return from the
		// picker.
		if (result == null) {
			CalcViewerActivity calcActivity = getCalcActivity();
			DocumentContext docContext = DocumentContext.getInstance(calcActivity.getBook());
			String fileName = docContext.getFileName();
			String extension = FileUtils.getPathExtension(fileName);
			
			Intent intent = IntentHelper.createSaveAsIntentWithExtension(fileName, extension, calcActivity, 0);
			
			// The action id is used as the request code for the picker.
			IntentHelper.startActivityForResultSafely(calcActivity, intent, getActionID());
		} else if (result == Activity.RESULT_OK) {
			CalcViewerActivity activity = getCalcActivity();
			Intent extraIntent = getExtraIntent(extras);
			// The "selected_dir" extra is used directly as the target file path.
			String path = extraIntent.getStringExtra("selected_dir");
			
			ContentResolver cr = activity.getContentResolver();
			Intent intent = activity.getIntent();
			File f = new File(path);
			
			DocumentContext docContext = DocumentContext.getInstance(activity.getBook());
			// The source is the data URI of the intent that opened this activity, opened read-only
			// through the document's binary factory.
			InputStream is = IntentHelper.openRoBinary(cr, intent.getData(), docContext.getBinaryFactory()).createInputStream();
			OutputStream os = null;
			
			try {
				// FileOutputStream creates the file or truncates an existing one before the copy.
				os = new BufferedOutputStream(new FileOutputStream(f));
				
				StreamUtils.copy(is, os);
				
				activity.showMessage(activity.getString(
						R.string.msg_saved_to, f.getAbsolutePath()), false);
			} catch (IOException e) {
				ErrorLog.error("error on saving document", e);
				activity.showMessage(activity
						.getString(R.string.msg_failed), false);
			} finally {
				// Both streams are closed in finally, whether the copy succeeded or not.
				StreamUtils.close((Closeable) is);
				StreamUtils.close(os);
			}
		}
	}
	
	public SaveToDirAction(TFActivity activity, int resourceID) {
		super(activity, R.id.calc_menu_save);
	}
}
