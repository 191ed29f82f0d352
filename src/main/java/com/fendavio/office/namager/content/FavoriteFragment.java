/*
 * Reuses RecentFragment's screen and changes only its hooks. Deletion goes through the favorite
 * files URI, loading uses LocalFilesLoadTask, the view mode has its own key and filtering is
 * switched off.
 */
package com.fendavio.office.namager.content;

import android.content.Context;

import com.fendavio.office.provider.RecentFilesProvider;

/**
 * The favourites screen: the recent list's screen over the favorite files, unfiltered.
 */
public class FavoriteFragment extends RecentFragment {

	@Override
	protected DeleteTask createDeleteTask(Context context, boolean deleteAll) {
		return new FilePathDeleteTask(context, RecentFilesProvider.getFavoriteFilesUri(context), deleteAll);
	}

	@Override
	protected LoadTask createScanTask(Context context) {
		return new LocalFilesLoadTask(context);
	}

	@Override
	protected String getViewModePrefKey() {
		// A separate key keeps this screen's view mode apart from the recent list's.
		return "favorite_viewmode_pref_key";
	}

	@Override
	protected boolean isFilterEnabled() {
		return false;
	}
}
