/*
 * Idle-timeout listener created for an activity once its document becomes editable. It names the
 * broadcast action that the shared timeout receiver listens for, and supplies the activity's idle
 * timeout plus a broadcast PendingIntent for that action. On timeout it autosaves only when
 * autosave is enabled and this activity is at the top of the running task.
 */
package com.tf.thinkdroid.common.app;

import android.app.ActivityManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.tf.base.DebugFlags;

final class DocumentOpenListener$3 implements TimeoutListener {
   final TFActivity activity;
   final DocumentOpenListener owner;

   DocumentOpenListener$3(DocumentOpenListener owner, TFActivity activity) {
      this.owner = owner;
      this.activity = activity;
   }

   @Override
   public final String getAction() {
      return "com.tf.thinkdroid.idle.autosave.term";
   }

   @Override
   public final int getIdleTimeout() {
      return this.activity.getIdleTimeout();
   }

   @Override
   public final PendingIntent getPendingIntent() {
      Intent intent = new Intent(this.getAction());
      // Flag 134217728 is PendingIntent.FLAG_UPDATE_CURRENT, so repeated calls with request code 0
      // reuse and update one pending intent for this action.
      return PendingIntent.getBroadcast(this.activity, 0, intent, 134217728);
   }

   @Override
   public final void onTimeout(Context context) {
      if(this.activity.isAutoSaveEnabled()) {
         TFActivity target = this.activity;
         if(DebugFlags.isEnabled()) {
            Log.d("Thinkdroid", "[AUTOSAVE] doIntervalSave start");
         }

         ActivityManager manager = (ActivityManager)target.getSystemService("activity");
         boolean permitted = target.hasTaskPermission(false);
         boolean isTop = false;
         if(permitted) {
            // Only the most recent task is queried. Its top activity's class name must equal this
            // activity's exact runtime class name, so any instance of the same class counts as
            // top.
            String topName = manager.getRunningTasks(1).get(0).topActivity.getClassName();
            String ownName = target.getClass().getName();
            isTop = false;
            if(topName.equals(ownName)) {
               isTop = true;
            }

            if(DebugFlags.isEnabled()) {
               StringBuilder line = new StringBuilder();
               line.append("[doIntervalSave()] isTFActivityTop is ");
               line.append(isTop);
               Log.d("Thinkdroid", line.toString());
            }
         }

         if(!permitted || !isTop) {
            isTop = false;
         }

         if(isTop) {
            target.doAutoSave(false);
         }

         if(DebugFlags.isEnabled()) {
            Log.d("Thinkdroid", "[AUTOSAVE] doIntervalSave end");
         }
      }

   }
}
