/*
 * Runnable that closes the loading dialog if it is showing, then tells the current list's adapter
 * to redraw the loaded entries.
 */
package com.fendavio.office.activity;

final class FilePropertiesActivity$3 implements Runnable {
    FilePropertiesActivity$3(FilePropertiesActivity owner) {
        this.activity = owner;
     }

     final FilePropertiesActivity activity;

     @Override
     public final void run() {
        FilePropertiesActivity.dismissProgressDialog(this.activity);
        FilePropertiesActivity.refreshCurrentList(this.activity);
     }
}
