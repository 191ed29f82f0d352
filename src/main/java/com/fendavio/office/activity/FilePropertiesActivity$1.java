/*
 * Runnable that shows dialog 1, the loading spinner built in onCreateDialog, once the owner's
 * self-reference is set and it is not finishing.
 */
package com.fendavio.office.activity;

final class FilePropertiesActivity$1 implements Runnable {
   FilePropertiesActivity$1(FilePropertiesActivity owner) {
      this.activity = owner;
   }

   final FilePropertiesActivity activity;

   @Override
   public final void run() {
      if (this.activity.activity != null && !this.activity.activity.isFinishing()) this.activity.showDialog(1);
   }
}
