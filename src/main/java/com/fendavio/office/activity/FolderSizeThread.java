/*
 * Computes a directory's total size off the UI thread by summing file lengths recursively. It
 * stores the formatted result in the PropertyEntry and in the activity's valueMap under key 2,
 * then, unless interrupted, posts a UI refresh of the activity's list.
 */
package com.fendavio.office.activity;

import android.text.format.Formatter;

import java.io.File;

final class FolderSizeThread extends Thread {
    final FilePropertiesActivity activity;

    private File directory;
    private PropertyEntry info;

    public FolderSizeThread(FilePropertiesActivity activity, File directory, PropertyEntry info) {
        this.activity = activity;
        this.directory = directory;
        this.info = info;
    }

    private long directorySize(File directory) {
        long size = 0;
        File[] files = directory.listFiles();
        // listFiles returns null for an unreadable directory or an I/O error, so that directory
        // counts as zero bytes instead of failing.
        if (files == null)
            return size;
        for (File f : files) {
            if (f.isDirectory())
                size += directorySize(f);
            else
                size += f.length();
        }
        return size;
    }

    public final void run() {
        if (!directory.isDirectory())
            return;

        long directorySize = directorySize(directory);

        info.value = Formatter.formatFileSize(activity, directorySize);
        // the list shows the size that valueMap holds
        activity.valueMap.put(Integer.valueOf(2), info.value);

        // Interruption only skips the UI refresh; the size is already stored by this point.
        if (!isInterrupted()) {
            activity.runOnUiThread(new Runnable() {
                public final void run() {
                    if (!activity.isFinishing() && activity.listView != null) {
                        FilePropertiesActivity.refreshList(activity.listView);
                        new FilePropertiesActivity$2(activity).run();
                    }
                }
            });
        }
    }
}
