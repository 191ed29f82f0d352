/*
 * Loads the recent-file list through RecentFilesManager instead of a provider query, reusing the
 * LoadTask listener flow.
 */
package com.fendavio.office.namager.content;

import android.content.Context;

import com.fendavio.office.namager.util.RecentFilesManager;

import java.util.ArrayList;

public final class LocalFilesLoadTask extends LoadTask {
    public LocalFilesLoadTask(Context context) {
        super(context);
    }

    @Override
    protected final ArrayList loadItems() {
        return RecentFilesManager.getRecentFiles(this.context);
    }
}
