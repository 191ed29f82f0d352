/*
 * Decides whether a file node is listed: every node is accepted when the show-hidden-files
 * preference is on, otherwise only nodes whose local file is not hidden.
 */
package com.fendavio.office.namager.util;

import android.content.Context;

import com.fendavio.office.namager.AppPreferences;
import com.fendavio.office.namager.file.FileAcceptor;
import com.fendavio.office.namager.file.FileNode;
import com.fendavio.office.namager.file.LocalFile;

/**
 * A visibility filter for hidden files. 
 */
public final class FileVisibilityFilter implements FileAcceptor {
    private Context context;

    public FileVisibilityFilter(Context context) {
        this.context = context;
    }
    
    @Override
    public final boolean accept(FileNode file) {
        // Every node passed in must be a LocalFile, or this cast throws ClassCastException.
        LocalFile localFile = (LocalFile) file;
        // The preference is read again on each call, so a change applies from the next call on.
        AppPreferences pref = AppPreferences.getInstance(this.context);
        final boolean acceptable;
        if (pref.isShowHiddenFiles()) {
            acceptable = true;
        } else {
            acceptable = !(localFile.isHidden());
        }
        return acceptable;
    }
}
