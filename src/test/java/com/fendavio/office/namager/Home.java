/*
 * Helpers that drive the app's activities in Robolectric as a user would: each tap is preceded by
 * more than a second of looper time and followed by idling the main looper. open resets static
 * caches that would otherwise carry over between tests, makes AsyncTask work run inline, and
 * starts HomeActivity. The other methods tap views, action bar items, overflow and popup entries,
 * grant permissions and fetch the content fragment; menu and newDocument rely on ShowEditorTest's
 * action bar helpers.
 */
package com.fendavio.office.namager;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.os.Looper;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * The home screen as StartActivity leaves it, with the background tasks run in place.
 */
public final class Home {
    public static HomeActivity open() {
        // Cleared first, so the home screen's file URIs are built from this test's app folders.
        forgetFileProviderPaths();
        try {
            // The program's preferences stay in a static once read; each test has its own.
            java.lang.reflect.Field preferences = AppPreferences.class.getDeclaredField("instance");
            preferences.setAccessible(true);
            preferences.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // Background work runs at once on the calling thread; the idle below then delivers what it
        // posts back to the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ActivityHelper.setHelper(new ActivityHelper());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idle();
        return home;
    }

    /** The home screen's menu item for a new document tapped: the editor that its edit intent resolves to, opened on it. */
    public static <T extends Activity> T newDocument(HomeActivity home, int menuItem, Class<T> type) {
        menu(home, menuItem);
        // Robolectric only records the started intent, so the test checks what it would resolve to
        // and then builds that activity itself with the class set explicitly.
        android.content.Intent edit = shadowOf(home).getNextStartedActivityForResult().intent;
        org.junit.Assert.assertEquals(android.content.Intent.ACTION_EDIT, edit.getAction());
        org.junit.Assert.assertTrue(edit.getBooleanExtra("newfile", false));
        org.junit.Assert.assertEquals(type.getName(), home.getPackageManager().resolveActivity(edit, 0).activityInfo.name);
        com.tf.thinkdroid.common.util.EnvironmentInitializer.ensureInit(home);
        return Robolectric.buildActivity(type, edit.setClassName(home, type.getName())).setup().visible().get();
    }

    /**
     * Taps the home screen's menu item where its action bar shows it, as a user does: its button or its overflow
     * entry, or, for a kind of new document, the overflow's New and then the kind's entry in the list that New opens.
     */
    public static void menu(Activity activity, int id) {
        pause();
        android.view.MenuItem item = com.fendavio.office.dislikeshow.ShowEditorTest.bar(activity).findItem(id);
        android.view.MenuItem parent = com.fendavio.office.dislikeshow.ShowEditorTest.bar(activity).findItem(com.estrong.office.document.editor.global.R.id.menu_new);
        // An id found directly in New's submenu is reached through New's list; any other id is
        // tapped as an ordinary action bar item or overflow entry.
        if (parent.getSubMenu().findItem(id) == null) {
            com.fendavio.office.dislikeshow.ShowEditorTest.tap(activity, id);
            return;
        }
        com.fendavio.office.dislikeshow.ShowEditorTest.tap(activity, parent.getItemId());
        // The list that New opens is in the newest window, the last of the window manager's views;
        // its first ListView holds the entries, matched to the menu item by identity.
        java.util.ArrayList<android.view.View> windows = android.view.WindowManagerGlobal.getInstance().getWindowViews();
        android.widget.ListView entries = list(windows.get(windows.size() - 1));
        for (int position = 0; position < entries.getCount(); position++) {
            if (entries.getItemAtPosition(position) == item) {
                entries.performItemClick(entries.getAdapter().getView(position, null, entries), position, entries.getItemIdAtPosition(position));
                idle();
                return;
            }
        }
        throw new AssertionError(item.getTitle() + ": no entry under " + parent.getTitle());
    }

    /** Taps the action bar's up button, the arrow at its start, as a user does. */
    static void up(Activity activity) {
        pause();
        // The up arrow is taken to be the first shown ImageButton child of the platform's action
        // bar Toolbar; hidden buttons are skipped.
        android.widget.Toolbar bar = (android.widget.Toolbar) activity.getWindow().getDecorView().findViewById(com.android.internal.R.id.action_bar);
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i) instanceof android.widget.ImageButton && bar.getChildAt(i).isShown()) {
                bar.getChildAt(i).performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no up button on the action bar");
    }

    private static android.widget.ListView list(android.view.View view) {
        // Searches depth-first, descending only through ViewGroups that are not ListViews, and
        // returns the first ListView found, or null when there is none.
        for (int i = 0; view instanceof android.view.ViewGroup && !(view instanceof android.widget.ListView) && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            android.widget.ListView list = list(((android.view.ViewGroup) view).getChildAt(i));
            if (list != null) {
                return list;
            }
        }
        return view instanceof android.widget.ListView ? (android.widget.ListView) view : null;
    }

    /** The permissions that the activity asked for last, allowed as a user allows them in the system's dialog. */
    public static void allow(Activity activity) {
        org.robolectric.shadows.ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        // The result array is all zeros, which is PERMISSION_GRANTED for every permission asked.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[request.requestedPermissions.length]);
    }

    /** FileProvider keeps the folders of the first app it saw; each test has its own app folders. */
    public static void forgetFileProviderPaths() {
        try {
            // Read by reflection, since sCache is a private static field.
            java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((java.util.Map) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets a second pass, as between two taps of a user. */
    static void pause() {
        // Advances the main looper by 1100 ms, which also runs any delayed work that falls due in
        // that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
    }

    /** Taps the view, or the action of that id in the action bar's "more" list. */
    static void tap(Activity activity, int id) {
        // A null lookup means the action isn't laid out on screen, so it is sought in the more
        // list.
        if (activity.findViewById(id) == null) {
            tapMore(activity, id);
            return;
        }
        pause();
        activity.findViewById(id).performClick();
        idle();
    }

    /** Taps an action that the action bar has moved into its "more" list. */
    static void tapMore(Activity activity, int id) {
        pause();
        activity.findViewById(com.estrong.office.document.editor.global.R.id.file_menu_more).performClick();
        idle();
        // The more list is the latest popup window, and the action is found in its content view.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id).performClick();
        idle();
    }

    /** The fragment shown in the home content pane. */
    static <T extends Fragment> T content(Activity activity) {
        // An unchecked cast: the caller's declared type fixes T, and a wrong type fails with
        // ClassCastException at the caller.
        return (T) activity.getFragmentManager().findFragmentById(com.estrong.office.document.editor.global.R.id.home_content);
    }
}
