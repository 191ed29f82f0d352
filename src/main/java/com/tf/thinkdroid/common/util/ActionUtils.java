/*
 * Android helpers for the document screens: adding a file to the recent-files list, a size check
 * for content Uris, showing a message dialog from any thread, and stopping the cache service. The
 * service intents are limited to the app's own package unless debug mode is on.
 */
package com.tf.thinkdroid.common.util;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.text.format.Formatter;
import android.util.Log;

import com.estrong.office.document.editor.global.R;
import com.fendavio.office.provider.RecentFilesProvider;
import com.tf.base.DebugFlags;
import com.tf.thinkdroid.common.dialog.MessageDialog;

import java.io.File;
import java.util.Date;

/**
 * Container for Android specific Utility methods.
 */
public final class ActionUtils {
  /**
   * Does nothing when the path does not exist. Otherwise it runs two independent steps, each with
   * its own catch so a failure in the first does not stop the second. First it inserts a row into
   * the recent-files provider and notifies observers of that Uri; then it sends the ADDTO_RECENT
   * intent to a service.
   */
  public static void addToRecent(Activity activity, String filePath) {        
    if(DebugFlags.isDebugMode()){
      Log.d("AndroidSaveAction", "processDocumentExportResult ADDTO_RECENT");
    }
    File chosenDir = new File(filePath);
    if (chosenDir.exists()) {
      try {
        ContentValues contentvalues = new ContentValues();
        // Directories show a localized label instead of a size. The description becomes the size
        // text, e.g. "1.2 MB", then ", " and the formatted modification time.
        String displayText = chosenDir.isDirectory()? activity.getString(R.string.directory) :  Formatter.formatFileSize(activity, chosenDir.length());
        displayText += ", "+ DisplayUtils2.formatDateTime(activity, new Date(chosenDir.lastModified())); //$NON-NLS-1$
        contentvalues.put("state", Integer.valueOf(1));
        contentvalues.put("name", chosenDir.getName());
        contentvalues.put("description", displayText);
        contentvalues.put("file_path", chosenDir.getPath());
        contentvalues.put("file_size", Long.valueOf(chosenDir.length()));
        contentvalues.put("modify_date", Long.valueOf(chosenDir.lastModified()));
        activity.getContentResolver().insert(RecentFilesProvider.getRecentFilesUri(activity), contentvalues);
        activity.getContentResolver().notifyChange(RecentFilesProvider.getRecentFilesUri(activity), null);
      }catch(Exception e){
        Log.d("ActionUtils", "no content provider found", e);
      }
      
      try {
        Intent intent = new Intent();
        intent.setAction("com.tf.intent.action.ADDTO_RECENT");
        if(!DebugFlags.isDebugMode()){
          // if not in debugging mode, package must be set in order to prevent from sending the intent globally
          intent.setPackage(activity.getPackageName());
        }
        intent.setData(Uri.fromFile(new File(filePath)));
        activity.startService(intent);
      } catch(Exception e){
        Log.d("ActionUtils", "no service found", e);
      }
    }
  }
  
  /**
   * 10 * 1024 * 1024 = 10,485,760 bytes; only sizes strictly below this pass isUnderSizeLimit.
   */
  private static final long MEMORY_LIMIT_FOR_FREETRIAL = 10 * 1024 * 1024; //10MB
  public static boolean isUnderSizeLimit(Context context, Uri uri) {
    long size = FileUtils.getContentSize(context.getContentResolver(), uri);
    return size < MEMORY_LIMIT_FOR_FREETRIAL;
  }
  
  /**
   * Off the main thread, the dialog is posted to the UI thread only when the context is an
   * Activity. A call from a background thread with any other context shows nothing.
   */
  public static void showMessageDialog(final Context context, final int message) {
    if(Looper.getMainLooper().equals(Looper.myLooper())){
      showMessageDialogNow(context, message);
    } else {
      if(context instanceof Activity){
        Activity activity = (Activity) context;
        activity.runOnUiThread(new Runnable() {
          @Override
          public void run() {
            showMessageDialogNow(context, message);
          }
        });
      }
    }
  }
  
  /**
   * Needs an Activity context, because the cast throws otherwise, and must run on the UI thread.
   * The call is skipped while a fragment with the MESSAGE_DIALOG tag is still in the fragment
   * manager, which keeps repeated messages from stacking.
   */
  static void showMessageDialogNow(Context context, final int message) {
    FragmentManager fm = ((Activity) context).getFragmentManager();
    // Do not try to show if the same fragment exists.
    String fragmentTag = "MESSAGE_DIALOG";
    if (fm.findFragmentByTag(fragmentTag) != null) {
      return;
    }
    MessageDialog messageDialog = new MessageDialog(context, message);
    messageDialog.show(fm, fragmentTag);
  }
  
  public static void stopCacheService(Context applicationContext) {
    Intent intent = new Intent("com.tf.intent.action.TF_CACHE_SERVICE");
    if(!DebugFlags.isDebugMode()){
      intent.setPackage(applicationContext.getPackageName());
    }
    try{
      // Failures from stopService are swallowed, so the method returns normally either way.
      applicationContext.stopService(intent);
    }catch(Exception e){
    }
  }  
}
