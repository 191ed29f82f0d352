/*
 * Both entry points cast the node to LocalFile and delegate to FileActions. Any other kind of
 * FileNode throws ClassCastException.
 */
package com.fendavio.office.namager.util;

import android.app.Activity;

import com.fendavio.office.namager.file.FileNode;
import com.fendavio.office.namager.file.LocalFile;
import com.fendavio.office.namager.local.FileActions;

/**
 * Opens a file of a list with the viewer for its type.
 */
public final class FileOpener {
    public static boolean open(Activity activity, FileNode file) {
        return FileActions.openFile(activity, (LocalFile) file);
    }

    /** Opens the file, recording it among the recent files when addRecentFile is set. */
    public static boolean open(Activity activity, FileNode file, boolean addRecentFile, boolean fromList) {
        return FileActions.openFileAndRecord(activity, (LocalFile) file, addRecentFile);
    }
}
