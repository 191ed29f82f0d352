/*
 * Pairs an activity with a mode number and an optional callback; both of these can be changed
 * after creation.
 */
package com.tf.thinkdroid.common.app;

final class ActivityRecord {
   final ActionFrameWorkActivity activity;
   ActionExtras callback;
   int mode;

   public ActivityRecord(ActionFrameWorkActivity activity, int mode, ActionExtras callback) {
      this.activity = activity;
      this.mode = mode;
      this.callback = callback;
   }
}
