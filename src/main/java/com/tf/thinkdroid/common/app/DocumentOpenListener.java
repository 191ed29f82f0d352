/*
 * Receives document lifecycle events for an activity and turns them into UI work, wake-lock
 * handling and autosave setup. Export is bracketed: onBeforeExport acquires the wake lock and
 * posts a runnable that shows the progress dialog. onExported or onExportError then releases the
 * lock and posts a runnable that dismisses the dialog, so the dialog field is touched only from
 * posted runnables. onEditable wires the idle autosave timer through the application, and every
 * callback records a performance mark when debug flags are on. Most callbacks cast the context to
 * TFActivity, so it must be one.
 */
package com.tf.thinkdroid.common.app;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.util.Log;
import android.view.View;

import com.tf.base.DebugFlags;
import com.tf.base.measure.PerfMeasure;
import com.tf.common.api.Document;
import com.tf.common.framework.context.DocumentContext;
import com.tf.thinkdroid.common.util.DeviceUtils;
import com.tf.thinkdroid.common.util.DisplayUtils2;
import com.tf.thinkdroid.common.util.MediaScanner;

import java.io.File;

public class DocumentOpenListener implements DocumentEventListener {
   Context context;
   /**
    * Shared with the posted runnables: the before-export runnable sets it, and the success or
    * failure runnable dismisses and clears it.
    */
   ProgressDialog progressDialog;
   private PowerManager.WakeLock wakeLock;

   public DocumentOpenListener(Context context) {
      this.context = context;
      // Level 6 is PowerManager.SCREEN_DIM_WAKE_LOCK, which keeps the screen on but dimmed while
      // the lock is held.
      this.wakeLock = ((PowerManager)context.getSystemService("power")).newWakeLock(6, "Document open");
   }

   @Override
   public final void onExported(DocumentContext documentContext, String path, String displayName, int format, boolean scanBoth, boolean converted, boolean keepOpen) {
      Log.d("DIEListener", "start onExported");
      if(DebugFlags.isEnabled()) {
         PerfMeasure.mark("INIT_OPEN", DocumentOpenListener.class.getName() + ".onExported-start");
      }

      // The wake lock is released before any other work in this method.
      DisplayUtils2.releaseWakeLock(this.wakeLock);
      documentContext.finishExport();
      // scanBoth, or an unconverted export in format 11, updates the path through
      // updateMediaPaths; anything else is a single scanFile. For example, format 11 with
      // converted true falls through to scanFile.
      if(scanBoth) {
         MediaScanner.updateMediaPaths(this.context, path, path);
      } else if(!converted && format == 11) {
         MediaScanner.updateMediaPaths(this.context, path, path);
      } else {
         MediaScanner.scanFile(this.context, path);
      }

      TFActivity activity = (TFActivity)this.context;
      Intent intent = new Intent(activity.getIntent());
      intent.setData(Uri.fromFile(new File(path)));
      activity.setIntent(intent);
      activity.getHandler().post(new DocumentOpenListener$1(this, documentContext, path, displayName, activity, keepOpen));
      if(DebugFlags.isEnabled()) {
         PerfMeasure.mark("INIT_OPEN", DocumentOpenListener.class.getName() + ".onExported-end");
      }

      if(Build.VERSION.SDK_INT < 23 && DeviceUtils.isSamsung()) {
         ((TFActivity)this.context).setSBeamUris();
      }

      Log.d("DIEListener", "end onExported");
   }

   @Override
   public void onEditable(Document document) {
      if(DebugFlags.isEnabled()) {
         PerfMeasure.mark("INIT_OPEN", DocumentOpenListener.class.getName() + ".onEditable");
      }

      if(Build.VERSION.SDK_INT < 23 && DeviceUtils.isSamsung()) {
         ((TFActivity)this.context).setSBeamUris();
      }

      TFActivity activity = (TFActivity)this.context;
      TimeoutListener listener = new DocumentOpenListener$3(this, activity);
      activity.lastInteractTime = System.currentTimeMillis();
      ESViewApplication application = (ESViewApplication)activity.getApplication();
      // One timeout receiver is created lazily per application and reused by each activity. An
      // activity registers it at most once for the autosave action, tracked by its registered
      // flag.
      if(application.timeoutReceiver == null) {
         application.timeoutReceiver = new ESViewApplication$4(application);
      }

      activity.autoSaveReceiver = application.timeoutReceiver;
      if(activity.autoSaveReceiver != null && !activity.autoSaveReceiverRegistered) {
         activity.registerReceiver(activity.autoSaveReceiver, new IntentFilter(listener.getAction()));
         activity.autoSaveReceiverRegistered = true;
      }

      ((ESViewApplication)activity.getApplication()).addListener(listener);
      activity.rescheduleIdleTimer(listener);
      if(DebugFlags.isEnabled()) {
         Log.d("Thinkdroid", "AUTOSAVE : setupIdleTimer(IdleHandler) - lastInteractTime : " + activity.lastInteractTime + ", IdleHandlerName = " + listener.getClass().getName());
      }

   }

   @Override
   public final void onPreviewShown() {
      if(DebugFlags.isEnabled()) {
         PerfMeasure.mark("INIT_OPEN", DocumentOpenListener.class.getName() + ".onPreviewShown");
      }

   }

   @Override
   public void onBeforeImport(Document document) {
      Log.d("DIEListener", "onBeforeImport-start");
      if(DebugFlags.isEnabled()) {
         PerfMeasure.mark("INIT_OPEN", DocumentOpenListener.class.getName() + ".onBeforeImport-start");
      }

      TFActivity activity = (TFActivity)this.context;
      // The helper lookup is posted to the UI thread, while all idle timers are rescheduled on the
      // calling thread.
      activity.runOnUiThread(new DocumentOpenListener$2(this, activity));
      activity.rescheduleAllIdleTimers();
      if(DebugFlags.isEnabled()) {
         PerfMeasure.mark("INIT_OPEN", DocumentOpenListener.class.getName() + ".onBeforeImport-end");
      }

      Log.d("DIEListener", "onBeforeImport-end");
   }

   @Override
   public void onImportError(Document document, String path, int code, Throwable error) {
      if(DebugFlags.isEnabled()) {
         PerfMeasure.mark("INIT_OPEN", DocumentOpenListener.class.getName() + ".onImportError");
      }

      DisplayUtils2.releaseWakeLock(this.wakeLock);
   }

   @Override
   public final void onBeforeExport(Document document, String path, String displayName, boolean saveAs) {
      if(DebugFlags.isEnabled()) {
         PerfMeasure.mark("INIT_OPEN", DocumentOpenListener.class.getName() + ".onBeforeExport");
      }

      TFActivity activity = (TFActivity)this.context;
      DisplayUtils2.acquireWakeLock(this.wakeLock);
      // The lock is acquired on the calling thread before the dialog runnable is posted, so it is
      // already held before the dialog appears.
      activity.getHandler().post(new DocumentOpenListener$4(this, document, activity, path, saveAs, displayName));
   }

   @Override
   public final void onExportError() {
      if(DebugFlags.isEnabled()) {
         PerfMeasure.mark("INIT_OPEN", DocumentOpenListener.class.getName() + ".onExportError");
      }

      ((TFActivity)this.context).getHandler().post(new DocumentOpenListener$5(this));
      DisplayUtils2.releaseWakeLock(this.wakeLock);
   }

   @Override
   public void onFirstShown(Document document) {
      if(DebugFlags.isEnabled()) {
         PerfMeasure.mark("INIT_OPEN", DocumentOpenListener.class.getName() + ".onFirstShown");
      }

   }

   @Override
   public void onModelLoadCompleted(Document document) {
      if(DebugFlags.isEnabled()) {
         PerfMeasure.mark("INIT_OPEN", DocumentOpenListener.class.getName() + ".onModelLoadCompleted");
      }

      // Tags the root content view with a marker string once the model has loaded; if there is no
      // content view, nothing is tagged.
      View content = ((TFActivity)this.context).findViewById(android.R.id.content);
      if(content != null) {
         content.setTag("onModelLoadCompleted");
      }

   }
}
