/*
 * Click listener that finishes the owning OutOfMemoryActivity with result code 4114; that activity
 * attaches it to the OK button.
 */
package com.fendavio.office.activity;

import android.view.View;

final class OutOfMemoryActivity$1 implements View.OnClickListener {
   OutOfMemoryActivity$1(OutOfMemoryActivity owner) {
      this.activity = owner;
   }

   final OutOfMemoryActivity activity;

   @Override
   public final void onClick(View view) {
      this.activity.setResult(4114);
      this.activity.finish();
   }
}
