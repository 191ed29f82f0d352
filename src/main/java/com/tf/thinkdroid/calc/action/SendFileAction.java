/*
 * Sends the open document to another app. A menu click or a view click reads the data URI and file
 * name from the activity's launching intent into extras, then calls action. doIt stops unless both
 * are present. It then picks the file to send: the document path if it exists, else a copy placed
 * next to the source binary, else the source file. Paths under "/provider_files/" are shared as a
 * FileProvider content URI with a MIME type taken from the extension. Any other path is handed as
 * a file URI to a SendFileTask run on the thread pool.
 */
package com.tf.thinkdroid.calc.action;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import com.estrong.office.document.editor.global.R;
import com.tf.base.DebugFlags;
import com.tf.common.framework.context.DocumentContext;
import com.tf.thinkdroid.calc.CalcAction;
import com.tf.thinkdroid.calc.CalcViewerActivity;
import com.tf.thinkdroid.calc.ctrl.CalcControl;
import com.tf.thinkdroid.calc.ctrl.ControlFactory;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.app.TFActivity;
import com.tf.thinkdroid.common.util.FileUtils;
import com.tf.thinkdroid.common.util.IntentHelper;
import com.tf.thinkdroid.common.util.MimeTypes;
import com.tf.thinkdroid.common.util.SendFileTask;
import com.seltatec.io.FileRoBinary;

import java.io.File;
import java.io.IOException;

import androidx.core.content.FileProvider;

public final class SendFileAction extends CalcAction {

    public SendFileAction(TFActivity activity, int actionID, ControlFactory controlFactory) {
        // The actionID argument is ignored; the action uses calc_menu_send and is tied to the
        // factory's control number 5.
        super(activity, R.id.calc_menu_send, new CalcControl[] { controlFactory.getControl(5) });
    }

    @Override
    protected final void doIt(ActionExtras extras) {
        Uri sendUri = getExtraData(extras);
        String  fileName = getExtraFileName(extras);
        // Both extras come from the launching intent; if either is missing the action does
        // nothing.
        if (sendUri == null || fileName == null) {
            return;
        }

        CalcViewerActivity activity = getCalcActivity();
        DocumentContext context = DocumentContext.getDocumentContext(activity.getDocument());
        String path = context.getFilePath();
        
        File sendFile = new File(path);
        
		if (!sendFile.exists()) {
			// Assumes the document source's binary is a FileRoBinary; any other type throws
			// ClassCastException here.
			FileRoBinary roBinary = (FileRoBinary)context.getSource().getBinary();
			File src = roBinary.srcFile;
			if (src.exists()) {
				// The document path is joined under the source file's folder, e.g. parent
				// "/data/tmp" and path "book.xls" give "/data/tmp/book.xls".
				sendFile = new File(src.getParentFile(), path);
				if (!sendFile.exists()) {
					try {
						// The copy is made only when that target is missing. An IOException is
						// printed only in debug builds, and sendFile then keeps pointing at a file
						// that may not exist.
						FileUtils.copyFile(src, sendFile);
					} catch (IOException io) {
						if (DebugFlags.isDebug())
							io.printStackTrace();
					}
				}
			} else
				sendFile = src;
		}		
        
		// files in the provider cache are shared through FileProvider
		if (path.contains("/provider_files/")) {
			String suffix = FileUtils.getPathExtension(path);
			String mime = MimeTypes.getMimeType(suffix);
			// When the extension maps to no MIME type, a generic binary type is used.
			if (mime == null || mime.length() <= 0) {
				mime = "application/octet-stream";
			}
			// The authority must match the ".fileprovider" authority used by the share code in
			// this package.
			Uri url = FileProvider.getUriForFile(this.getCalcActivity(), this.getCalcActivity().getPackageName() + ".fileprovider", sendFile);
			Intent sendIntent = IntentHelper.createSendIntentInternal(this.getCalcActivity(), url, sendFile.getName(), mime);
			// When IntentHelper returns null, nothing is sent.
			if(sendIntent != null) {
				// Lets the receiving app read the content URI.
				sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				try {
					IntentHelper.startActivityChecked(this.getCalcActivity(), sendIntent);
				} catch(Exception exception) {
					Log.e("SEND", exception.getMessage());
				}
			}
		} else {

	        // A missing file skips the send without any message.
	        if(sendFile.exists()) {
	            Uri url = Uri.fromFile(sendFile);
	            // The title is the file name and the calc app name, e.g. "book.xlsx - " followed
	            // by the tfcalc string.
	            String title = sendFile.getName() + " - " + activity.getString(R.string.tfcalc);
	            // executeOnExecutor runs the task on the shared thread pool and not on AsyncTask's
	            // serial executor.
	            new SendFileTask(activity, 2, title).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
	        }
		}
    }
    
    /**
     * check whether the action is enable
     * 
     * @return true if enabled, false if disabled
     */
    @Override
    public final boolean isEnabled() {
    	boolean isEnable = super.isEnabled();
    	DocumentContext context = DocumentContext.getDocumentContext(getCalcActivity().getBook());
    	// As with properties, the action is disabled for new documents even when the base class
    	// enables it.
    	return isEnable && !context.isNewDocument();
    }    
    
    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        CalcViewerActivity activity = getCalcActivity();
        
        ActionExtras extras = new ActionExtras(2);
        
        Intent intent = activity.getIntent();
        // The data URI of the intent that opened the activity is the document to send.
        setExtraData(extras, intent.getData());
        setExtraFileName(extras, IntentHelper.resolveFileName(activity.getContentResolver(), intent));
        action(extras);

        return true;
    }
    
    @Override
    public final void onClick(View v) {
        // Same steps as the menu click, for button presses; no return value is needed here.
        CalcViewerActivity activity = getCalcActivity();
        
        ActionExtras extras = new ActionExtras(2);
        
        Intent intent = activity.getIntent();
        setExtraData(extras, intent.getData());
        setExtraFileName(extras, IntentHelper.resolveFileName(activity.getContentResolver(), intent));
        action(extras);
    }
}
