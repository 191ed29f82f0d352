package com.fendavio.office.namager;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * The home screen as StartActivity leaves it, with the background tasks run in place.
 */
final class Home {
    static HomeActivity open() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ActivityHelper.setHelper(new ActivityHelper());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idle();
        return home;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** The fragment shown in the home content pane. */
    static <T extends Fragment> T content(Activity activity) {
        return (T) activity.getFragmentManager().findFragmentById(com.estrong.office.document.editor.global.R.id.home_content);
    }
}
