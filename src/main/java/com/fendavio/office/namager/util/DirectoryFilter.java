/*
 * Accepts only directories, and accepts hidden ones only while the show-hidden preference is on.
 */
package com.fendavio.office.namager.util;

import android.content.Context;

import com.fendavio.office.namager.AppPreferences;
import com.fendavio.office.namager.file.FileAcceptor;
import com.fendavio.office.namager.file.FileNode;

/**
 * A {@link FileAcceptor} for searching directory name.
 */
public final class DirectoryFilter implements FileAcceptor {
    /** Context of the App. */
    private Context context;
    
    public DirectoryFilter(Context context) {
        this.context = context;
    }
    
    /*
     * (non-Javadoc)
     * @see com.fendavio.office.namager.file.FileAcceptor#accept(com.fendavio.office.namager.file.FileNode)
     */
    @Override
    public final boolean accept(FileNode fileNode) {
        
        // The preference is read on each call, so a change applies to the next accept without
        // making a new filter.
        AppPreferences appPrefs = AppPreferences.getInstance(context);
        
        boolean isShowHidden = appPrefs.isShowHiddenFiles();
        // Files are rejected whatever the preference says.
        return fileNode.isDirectory() && (isShowHidden || !fileNode.isHidden());
    }
}
