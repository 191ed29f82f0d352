/*
 * Routes the home screen's navigation. Each start method builds a fragment, puts any starting
 * folder or file type into its arguments and swaps it into the home content pane; the remaining
 * screens open as activities. The instance sits in a static field set through setHelper, so get
 * returns null until it is set.
 */
package com.fendavio.office.namager;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.estrong.office.document.editor.global.R;
import com.fendavio.office.namager.activity.ManagerPreferenceActivity;
import com.fendavio.office.namager.content.FavoriteFragment;
import com.fendavio.office.namager.content.RecentFragment;
import com.fendavio.office.namager.local.AllFilesFragment;
import com.fendavio.office.namager.local.LocalFragment;
import com.fendavio.office.namager.online.SelectOnlineActivity;

/**
 * Opens the home screen's contents (local storage, recent, favourite and all documents) in its
 * content pane and starts the manager's other screens. StartActivity installs the one instance.
 */
public class ActivityHelper {
    /**
     * Shared by all callers; each setHelper call replaces it.
     */
    private static ActivityHelper helper;

    public static void setHelper(ActivityHelper activityHelper) {
        helper = activityHelper;
    }

    public static ActivityHelper get() {
        return helper;
    }

    /**
     * No starting folder is put into the fragment's arguments.
     */
    public void startLocal(Activity activity) {
        showContent(activity, new LocalFragment(), "LocalFragment");
    }

    /** Opens local storage at the given folder. */
    public void startLocal(Activity activity, String path) {
        LocalFragment fragment = new LocalFragment();
        Bundle args = new Bundle();
        // Passed under the key initDirPath, which the fragment must read by the same key.
        args.putString("initDirPath", path);
        fragment.setArguments(args);
        showContent(activity, fragment, "LocalFragment");
    }

    public void startRecent(Activity activity) {
        showContent(activity, new RecentFragment(), "RecentFragment");
    }

    public void startFavorite(Activity activity) {
        showContent(activity, new FavoriteFragment(), "FavoriteFragment");
    }

    /**
     * Opens all documents of the given file type (1 write ... 5 hwp); type 0 opens the counts per
     * type, which lead on to each.
     */
    public void startAllDocs(Activity activity, int fileType) {
        if (fileType == 0) {
            showContent(activity, new FileFilterInfoFragment(), "FileFilterInfoFragment");
            return;
        }
        AllFilesFragment fragment = new AllFilesFragment();
        Bundle args = new Bundle();
        // Passed under the key initFileType. The two paths use different tags, but both replace
        // the same pane, so only one is shown at a time.
        args.putInt("initFileType", fileType);
        fragment.setArguments(args);
        showContent(activity, fragment, "AllFilesFragment");
    }

    /** Online storages sign in to outside services, which this program has none of. */
    public void startOnline(Activity activity, String onlineTag) {
    }

    public void startPreferenceActivity(Activity activity) {
        // Started for a result, so the outcome comes back to the calling activity's
        // onActivityResult with request code 107.
        startActivity(activity, new Intent(activity, ManagerPreferenceActivity.class), 107);
    }

    public void startUploaderActivity(Activity activity, String[] filePaths) {
        Intent intent = new Intent(activity, SelectOnlineActivity.class);
        // The mode and the paths travel as extras, and no result is awaited.
        intent.putExtra("mode", 1);
        intent.putExtra("filePaths", filePaths);
        activity.startActivity(intent);
    }

    public void startActivity(Activity activity, Intent intent, int requestCode) {
        // Always asks for a result; plain launches such as the uploader call
        // activity.startActivity themselves.
        activity.startActivityForResult(intent, requestCode);
    }

    /** Whether a screen opens as an activity of its own: where there is no content pane to show it in. */
    public boolean launchActivity(Activity activity) {
        // Looks the pane up in the calling activity's current layout, so it must be asked after
        // that activity has set its content view.
        return activity.findViewById(R.id.home_content) == null;
    }

    /** Remembers the folder that local storage opens at next time. */
    public void setInitDirPath(Context context, String path) {
        // commit writes the value to storage before returning.
        context.getSharedPreferences("pref_manager_activity_helper", Context.MODE_PRIVATE).edit()
                .putString("key_init_dir_path", path).commit();
    }

    private void showContent(Activity activity, Fragment fragment, String tag) {
        FragmentTransaction transaction = activity.getFragmentManager().beginTransaction();
        // replace removes whatever fragment is in the pane, and nothing is added to the back
        // stack, so Back does not bring the previous content back.
        transaction.replace(R.id.home_content, fragment, tag);
        // commit schedules the change to run later on the main thread. It throws
        // IllegalStateException if the activity has already saved its state.
        transaction.commit();
    }
}
