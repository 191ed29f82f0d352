/*
 * Broadcast receiver that records desktop-mode transitions on its owning activity. The enter
 * action sets mDexModeState to 1, the exit action sets it to 2, and any other action leaves the
 * state unchanged.
 */
package com.tf.thinkdroid.common.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

final class DesktopModeReceiver extends BroadcastReceiver {
   final ActionFrameWorkActivity activity;

   DesktopModeReceiver(ActionFrameWorkActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onReceive(Context context, Intent intent) {
      String action = intent.getAction();
      // Comparing against the constant lets a null action simply match neither branch.
      if("android.app.action.ENTER_KNOX_DESKTOP_MODE".equals(action)) {
         Log.i("DesktopModeReceiver", "dex on");
         this.activity.mDexModeState = 1;
      } else if("android.app.action.EXIT_KNOX_DESKTOP_MODE".equals(action)) {
         Log.i("DesktopModeReceiver", "dex off");
         this.activity.mDexModeState = 2;
      }

   }
}
