/*
 * Click listener that first dismisses its dialog and then finishes the activity through
 * superFinish.
 */
package com.tf.thinkdroid.common.app;

import android.app.Dialog;
import android.view.View;

final class TFActivity$9 implements View.OnClickListener {
   final TFActivity activity;
   final Dialog dialog;

   TFActivity$9(TFActivity activity, Dialog dialog) {
      this.activity = activity;
      this.dialog = dialog;
   }

   @Override
   public final void onClick(View view) {
      this.dialog.dismiss();
      this.activity.superFinish();
   }
}
