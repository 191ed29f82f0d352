/*
 * Runnable run on the UI thread before import. When the activity's lifecycle helper is the add-on
 * variant, it asks that helper for its motion provider and discards the result.
 */
package com.tf.thinkdroid.common.app;

import com.tf.thinkdroid.common.helper.AddOnFunctionALCHelper;
import com.tf.thinkdroid.common.helper.LifecycleHelper;

final class DocumentOpenListener$2 implements Runnable {
   final TFActivity activity;
   final DocumentOpenListener owner;

   DocumentOpenListener$2(DocumentOpenListener owner, TFActivity activity) {
      this.owner = owner;
      this.activity = activity;
   }

   @Override
   public final void run() {
      LifecycleHelper helper = this.activity.helper;
      if(helper instanceof AddOnFunctionALCHelper) {
         ((AddOnFunctionALCHelper)helper).getMotionProvider();
      }

   }
}
