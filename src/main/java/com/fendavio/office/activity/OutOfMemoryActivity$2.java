/*
 * Click listener that finishes the owning OutOfMemoryActivity with result code 4113; that activity
 * attaches it to the kill button.
 */
package com.fendavio.office.activity;

import android.view.View;

final class OutOfMemoryActivity$2 implements View.OnClickListener {
    OutOfMemoryActivity$2(OutOfMemoryActivity owner) {
        this.activity = owner;
       }

       final OutOfMemoryActivity activity;

      @Override
      public final void onClick(View view) {
      this.activity.setResult(4113);
        this.activity.finish();
}
}
