/*
 * Runs the home screen of a document manager. It shows side-menu entries for recent, favorite,
 * all-documents, storage and online, and fills the home_content container with a fragment. On
 * tablets the window is wrapped in a SlidingMenu and a recent-files list is shown; on phones a
 * recent-files preview fragment is shown instead. Tapping an entry records selectedViewId through
 * markSelectedView, and openSelectedContent then launches the matching screen, either at once or
 * from the menu's closed callback. onActivityResult routes results back to whichever fragment sits
 * in home_content, and the selection plus menu visibility are saved and replayed across
 * recreation.
 */
package com.fendavio.office.namager;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Toast;

import com.fendavio.office.namager.content.FavoriteFragment;
import com.fendavio.office.namager.content.RecentFragment;
import com.fendavio.office.namager.content.RecentPreviewFragment;
import com.fendavio.office.namager.local.AllFilesFragment;
import com.fendavio.office.namager.local.BulkFileTask;
import com.fendavio.office.namager.local.LocalFragment;
import com.fendavio.office.namager.online.SelectOnlineActivity;
import com.estrong.office.document.editor.global.R;
import com.slidingmenu.lib.SlidingMenu;
import com.tf.thinkdroid.common.app.LordedorActivity;
import com.tf.thinkdroid.common.util.ActionUtils;
import com.tf.thinkdroid.common.util.DisplayUtils2;
import com.tf.thinkdroid.common.util.NetworkDialogHelper;
import com.tf.thinkdroid.common.util.RtlUtil;
import com.tf.thinkdroid.common.util.samsung.ResponseAppsInfo;
import com.tf.thinkdroid.common.util.samsung.SamsungUtils;

import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class HomeActivity extends LordedorActivity implements View.OnClickListener, View.OnLongClickListener {

    /**
     * Static and package-private: in desk mode onResume shows the companion-editor dialog while
     * this is true and then clears it, so the dialog appears at most once per request.
     */
    static boolean showDexOnResume = false;
    /**
     * Static, so it outlives activity recreation; it is cleared after the first desk-mode
     * onPostCreate, which limits that dialog to one showing while the class stays loaded.
     */
    private static boolean showDexOnPostCreate = true;
    /**
     * Kept so that onOptionsItemSelected can hand the whole menu to ModuleLauncher.
     */
    protected Menu optionsMenu;
    /**
     * Set only when isTablet is true, so code paths that run on phones check it for null before
     * use.
     */
    protected SlidingMenu slidingMenu;

    /**
     * recentView and allDocsView may be absent from a layout and are null-checked; storageView and
     * favoriteView are used without checks, so every home layout must contain them.
     */
    protected View recentView;
    protected View favoriteView;
    protected View allDocsView;
    protected View storageView;

    /**
     * Id of the chosen menu entry, or -1 when none is chosen; openSelectedContent reads it to pick
     * the screen, and it survives recreation through the saved state.
     */
    protected int selectedViewId = -1;
    protected boolean isTablet = false;
    /**
     * Holds the latest dialog from createAlertDialog, which dismisses a still-showing one before
     * replacing it.
     */
    protected AlertDialog dialog;

    private Toast tooltipToast;
    /**
     * Screen size minus the status bar height; updateSlidingLayout compares the menu's size
     * against it to detect a window smaller than the screen.
     */
    private Point screenSize;
    /**
     * Written to and read from the saved instance state.
     */
    private boolean tooltipShowing = false;
    /**
     * Loaded from preferences in onCreate; the same key is set to true when request 125 returns
     * RESULT_OK.
     */
    private boolean tooltipConfirmed = false;
    /**
     * Registered in onPostCreate and unregistered in onDestroy.
     */
    private BroadcastReceiver knoxReceiver = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The action bar can be null under a theme without one; when present, its up arrow and
        // title are hidden.
        final ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(false);
            actionBar.setTitle("");
        }

        setContentView(R.layout.home);

        // The tablet flag comes from a resource, so the layout variant decides between the
        // sliding-menu setup and the phone setup.
        isTablet = getResources().getBoolean(R.bool.isTablet);
        screenSize = ManagerUtils.getScreenSize(this);
        // Subtracting the status bar makes the height comparison use the usable area; for example,
        // 800 minus a 48-pixel bar gives 752.
        screenSize.y -= ManagerUtils.getStatusBarHeight(this);

        if (isTablet) {
            // init sliding menu
            slidingMenu = (SlidingMenu) getWindow().getDecorView()
                    .findViewById(R.id.sliding_menu);
            // If the decor view already holds a sliding menu, it is detached from its parent so
            // that attachToActivity below can re-add it; otherwise a new one is built.
            if (slidingMenu == null) {
                slidingMenu = new SlidingMenu(this);
            } else {
                // check parent view
                ViewGroup parent = (ViewGroup) slidingMenu.getParent();
                parent.removeView(slidingMenu);
            }

            // Puts the menu on the opposite side for right-to-left layouts.
            if (RtlUtil.isRtl(this)) {
                slidingMenu.setMode(1);
            } else {
                slidingMenu.setMode(0);
            }
            slidingMenu.setTouchModeAbove(1);
            slidingMenu.setBehindScrollScale(0.0f);
            slidingMenu.setBehindWidthRes(R.dimen.slidingmenu_behind_width);
            slidingMenu.setFadeEnabled(false);
            slidingMenu.setMenu(R.layout.side_menu);

            slidingMenu.setSelectorEnabled(true);
            slidingMenu.setSelectorDrawable(R.drawable.side_menu_select);

            slidingMenu.attachToActivity(this, 0);

            // Resizes, such as a split window, re-run updateSlidingLayout so the menu switches
            // between fixed and sliding behaviour.
            slidingMenu.setOnSizeChangedListener(new SlidingMenu.OnSizeChangedListener() {

                @Override
                public void onSizeChanged(int widht, int height) {
                    updateSlidingLayout(widht, height);
                }
            });
            // When onClick hides an open menu instead of launching, the chosen screen is opened
            // here once the close animation finishes.
            slidingMenu.setOnClosedListener(new SlidingMenu.OnClosedListener() {

                @Override
                public void onClosed() {
                    openSelectedContent();
                }
            });

            // Before layout the width and height may be 0; updateSlidingLayout ignores
            // non-positive sizes, so orientation alone decides on this first pass.
            updateSlidingLayout(slidingMenu.getWidth(), slidingMenu.getHeight());

            FragmentManager fragMgr = getFragmentManager();
            // A fragment is added only when the container is empty, because after recreation the
            // FragmentManager has already restored the previous one.
            if (fragMgr.findFragmentById(R.id.home_content) == null) {
                RecentFragment frag = new RecentFragment();
                FragmentTransaction fragTrans = fragMgr.beginTransaction();
                fragTrans.replace(R.id.home_content, frag, "RecentFragment");
                fragTrans.commit();
            }
        } else if (getFragmentManager().findFragmentById(R.id.home_content) == null) {
            // phones open on the recent files as pages of preview cards
            getFragmentManager().beginTransaction()
                    .replace(R.id.home_content, new RecentPreviewFragment(), "RecentPreviewFragment").commit();
        }

        recentView = findViewById(R.id.home_recent);
        if (recentView != null) {
            recentView.setOnClickListener(this);
            recentView.setOnLongClickListener(this);
        }

        storageView = findViewById(R.id.home_storage);
        // Dereferenced without a null check, unlike the recent and all-docs entries.
        storageView.setOnClickListener(this);
        storageView.setOnLongClickListener(this);

        allDocsView = findViewById(R.id.home_alldocs);
        if (allDocsView != null) {
            allDocsView.setOnClickListener(this);
            allDocsView.setOnLongClickListener(this);
        }

        favoriteView = findViewById(R.id.home_favorite);
        favoriteView.setOnClickListener(this);
        favoriteView.setOnLongClickListener(this);

        View onlineView = findViewById(R.id.home_online);
        if (onlineView != null) {
            onlineView.setOnClickListener(this);
            onlineView.setOnLongClickListener(this);
            // The online entry is wired to the listeners but hidden.
            onlineView.setVisibility(View.GONE);
        }

        if (savedInstanceState != null) {
            // check last content view which has selected
            int lastViewID = savedInstanceState.getInt("selectedViewId");
            tooltipShowing = savedInstanceState.getBoolean("tooltip-isShowing");

            // An id saved under one layout may not exist in the current one, so findViewById
            // guards the restore.
            if (lastViewID != -1) {
                View selectedView = findViewById(lastViewID);
                if (selectedView != null) {
                    selectedViewId = lastViewID;
                    openSelectedContent();
                    markSelectedView(selectedView);
                    if (slidingMenu != null) {
                        slidingMenu.setSelectedView(selectedView);
                    }
                }
            }

            if (slidingMenu != null) {
                // This key is written only when a sliding menu existed at save time, so its
                // default of false covers phones.
                if (savedInstanceState
                        .getBoolean("slidingmenu-isMenuShowing")) {
                    showSlidingMenu();
                }
            }

        } else {
            // default select recent file screen
            markSelectedView(recentView);
            if (slidingMenu != null) {
                slidingMenu.setSelectedView(recentView);
                showSlidingMenu();
            }
        }

        if (slidingMenu != null) {
            // Ignored views keep touches on the menu entries from being taken as menu drag
            // gestures.
            slidingMenu.addIgnoredView(recentView);
            slidingMenu.addIgnoredView(favoriteView);
            if (allDocsView != null) {
                slidingMenu.addIgnoredView(allDocsView);
            }
            slidingMenu.addIgnoredView(storageView);
        }

        AppPreferences pref = AppPreferences.getInstance(this);
        // Read once here; the flag is stored under the same key in onActivityResult.
        tooltipConfirmed = pref.preferences.getBoolean("confirmed_tooltip",
                false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On tablets, if the decor view's first child is not the sliding menu, that child is
        // pulled out of the decor view and set as the sliding menu's content. This puts the window
        // content back under the menu.
        ViewGroup outerLayout = (ViewGroup) ((ViewGroup) getWindow()
                .getDecorView()).getChildAt(0);

        if (isTablet && !outerLayout.equals(slidingMenu)) {
            SlidingMenu slidingMenu = this.slidingMenu;
            ViewGroup rootView = (ViewGroup) getWindow().getDecorView();
            ViewGroup realContent = (ViewGroup) rootView.getChildAt(0);

            rootView.removeView(realContent);
            slidingMenu.setContent(realContent);
        }

        // The desk-mode dialog shows on resume only when another caller has set showDexOnResume,
        // and the flag is reset so it fires once.
        if (DisplayUtils2.isDeskMode(this)) {
            if (showDexOnResume) {
                showDexDialog();
                showDexOnResume = false;
            }
        }
    }

    /**
     * Chooses between a side menu fixed beside the content and a slide-out menu. A width above 0
     * but below the screen width, for example 900 against 1280 in a split window, turns the
     * selector off and forces portrait behaviour. A height below the usable height only turns the
     * selector off. In portrait, sliding is on and the content is offset by the above-margin. In
     * full-size landscape, sliding is off and the content is offset by the menu width, so the menu
     * stays visible beside it.
     */
    final void updateSlidingLayout(int widht, int height) {

        boolean enableSelector = true;
        boolean isPortrait = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;

        if (screenSize != null) {
            if (widht > 0 && widht < screenSize.x) {
                enableSelector = false;
                isPortrait = true;
            }

            if (height > 0 && height < screenSize.y) {
                enableSelector = false;
            }
        }

        slidingMenu.setSelectorEnabled(enableSelector);
        // invalidate redraws the menu so the selector change shows at once.
        slidingMenu.invalidate();

        if (isPortrait) {
            slidingMenu.setSlidingEnabled(true);
            slidingMenu.setAboveOffsetRes(R.dimen.slidingmenu_above_margin);
        } else {
            slidingMenu.setSlidingEnabled(false);
            slidingMenu.setAboveOffsetRes(R.dimen.slidingmenu_behind_width);
        }
    }

    /**
     * Does nothing when sliding is disabled, since in that mode the menu is already always
     * visible.
     */
    private void showSlidingMenu() {
        if (slidingMenu != null && slidingMenu.isSlidingEnabled()) {
            slidingMenu.showMenu(true);
        }
    }

    private void hideSlidingMenu() {
        // Content touches stay off until openSelectedContent turns them back on from the closed
        // listener, so the content can't be used while the menu animates shut.
        slidingMenu.setAboveTouchEnabled(false);
        if (slidingMenu != null && slidingMenu.isSlidingEnabled()) {
            slidingMenu.showContent(true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int responseCode,
            Intent data) {
        super.onActivityResult(requestCode, responseCode, data);

        // The response code is checked first: 1001 reopens the current selection, and 500 finishes
        // the activity and kills the process. Any other response is handled by the separate
        // request-code checks below, which are not exclusive, so one result can trigger more than
        // one action.
        if (responseCode == 1001) {
            openSelectedContent();
        } else if (responseCode == 500) {
            finish();
            android.os.Process.killProcess(android.os.Process.myPid());
        } else {
            // Request 107 triggers a full reload only when the result reports that the
            // hidden-files option changed.
            boolean needsToRefresh = requestCode == 107
                    && data != null
                    && data.getBooleanExtra("showHiddenFilesOptionChanged",
                            false);

            if (needsToRefresh) { // reflect changes which are related
                                  // with "Show hidden files" option.
                refreshContentFragment();
            }

            if (requestCode == 107
                    && data != null
                    && data.getBooleanExtra("showHiddenFilesOptionChanged",
                            false)) {
                refreshContentFragment();
            }

            // For request 99, a bulk file task starts on the local fragment's current folder, but
            // only when its displayMode is 0 or 3.
            if (requestCode == 99) {
                Fragment frag = getFragmentManager().findFragmentById(
                        R.id.home_content);
                if (frag != null && frag.isAdded()
                        && frag instanceof LocalFragment) {
                    LocalFragment localFrag = (LocalFragment) frag;
                    if (localFrag.displayMode == 0
                            || localFrag.displayMode == 3) {
                        BulkFileTask.start(this, localFrag.rootProvider,
                                localFrag.currentFile);
                    }
                }
            }

            if (requestCode == 112
                    && responseCode == RESULT_OK && data != null) {
                // The tag chosen in the online picker, opened with request 112 from onClick, is
                // passed on to ActivityHelper.startOnline.
                String tag = data.getStringExtra("onlineTag");
                ActivityHelper.get().startOnline(this, tag);
            }

            if (requestCode == 125
                    && responseCode == RESULT_OK) {
                AppPreferences pref = AppPreferences.getInstance(this);
                // commit writes synchronously, so the flag is stored before the next read.
                pref.preferences.edit().putBoolean("confirmed_tooltip", true)
                        .commit();
            }

            // this request expects refreshing current view's content.
            if (requestCode == 104) {
                refreshContentFragment();
            }

            // Requests 107 and 108 ask the current fragment to update its list; fragment types
            // other than the four listed are left alone.
            if (requestCode == 107
                    || requestCode == 108) {
                Fragment frag = getFragmentManager().findFragmentById(
                        R.id.home_content);
                if (frag != null && frag.isAdded()) {
                    if (frag instanceof LocalFragment) {
                        ((LocalFragment) frag).updateList();
                    } else if (frag instanceof AllFilesFragment) {
                        ((AllFilesFragment) frag).updateList();
                    } else if (frag instanceof FavoriteFragment) {
                        ((FavoriteFragment) frag).updateList();
                    } else if (frag instanceof RecentFragment) {
                        ((RecentFragment) frag).updateList();
                    }
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Everything runs inside a catch of Throwable so teardown never propagates a failure. For
        // example, unregisterReceiver throws when the receiver is not registered; that error is
        // only printed.
        try {
            super.onDestroy();
            ActionUtils.stopCacheService(this);
            unregisterReceiver(knoxReceiver);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Does a heavier reload than updateList. A local fragment reloads its current directory, the
     * all-files list refreshes with true, a favorite list restores its filter and updates, and a
     * recent list only restores its filter. Fragments not yet added are skipped.
     */
    private void refreshContentFragment() {
        Fragment frag = getFragmentManager().findFragmentById(R.id.home_content);
        if (frag != null && frag.isAdded()) {
            if (frag instanceof LocalFragment) {
                LocalFragment localFrag = (LocalFragment) frag;
                localFrag.loadDirectory(localFrag.currentFile);
            } else if (frag instanceof AllFilesFragment) {
                ((AllFilesFragment) frag).refreshList(true);
            } else if (frag instanceof FavoriteFragment) {
                ((FavoriteFragment) frag).restoreFileFilter();
                ((FavoriteFragment) frag).updateList();
            } else if (frag instanceof RecentFragment) {
                ((RecentFragment) frag).restoreFileFilter();
            }
        }
    }

    private void showDexDialog() {
        // If the companion package is installed, only an informational OK dialog is shown.
        // Otherwise a background lookup decides whether to offer the download.
        if (SamsungUtils.isInstalledApplication(this, "com.beldarex.lordedor.office.sec")) {
            final AlertDialog dialog = this.createAlertDialog();
            dialog.setTitle(R.string.app_name);
            // The format string takes the editor's name twice.
            dialog.setMessage(String.format(
                    getString(R.string.dex_on_message_installed_apc),
                    getString(R.string.apc_editor_app_name),
                    getString(R.string.apc_editor_app_name)));
            dialog.setButton(DialogInterface.BUTTON_POSITIVE,
                    getString(R.string.ok),
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            dialog.show();
        } else {
            // checkUpdate declares I/O and XML-parsing exceptions, so it runs on a plain thread
            // off the UI thread; any failure leaves app null and no dialog is shown.
            new Thread() {

                @Override
                public void run() {
                    ResponseAppsInfo app = null;
                    try {
                        app = SamsungUtils.checkUpdate(HomeActivity.this,
                                "com.beldarex.lordedor.office.sec");
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (ParserConfigurationException e) {
                        e.printStackTrace();
                    } catch (SAXException e) {
                        e.printStackTrace();
                    }

                    // A dialog is offered only when the lookup returns a positive result code.
                    if (app != null && app.getResultCode() > 0) {
                        Runnable networkConnectedRunnable = new Runnable() {

                            @Override
                            public void run() {
                                // If user check disableMessage option, won't
                                // show alertDialog
                                SharedPreferences pref = getSharedPreferences(
                                        "dex_message_do_not_display_again", 0);
                                if (!pref.getBoolean(
                                        "dex_message_do_not_display_again",
                                        false)) {
                                    final AlertDialog dialog = HomeActivity.this
                                            .createAlertDialog();
                                    dialog.setTitle(R.string.app_name);
                                    dialog.setMessage(getString(R.string.dex_on_message_not_installed_apc));
                                    dialog.setButton(
                                            DialogInterface.BUTTON_POSITIVE,
                                            getString(R.string.download),
                                            new DialogInterface.OnClickListener() {

                                                @Override
                                                public void onClick(
                                                        DialogInterface dialoged,
                                                        int which) {

                                                    // Need to check whether
                                                    // disableMessages or not.
                                                    CheckBox checkbox = (CheckBox) dialog
                                                            .findViewById(R.id.checkbox);
                                                    if (checkbox.isChecked()) {
                                                        SharedPreferences pref = getSharedPreferences(
                                                                "dex_message_do_not_display_again",
                                                                0);
                                                        SharedPreferences.Editor editor = pref
                                                                .edit();
                                                        editor.putBoolean(
                                                                "dex_message_do_not_display_again",
                                                                true);
                                                        editor.commit();
                                                    }

                                                    // If there is no installed
                                                    // Samsung Apps, it will
                                                    // show Toast.
                                                    if (SamsungUtils
                                                            .isInstalledApplication(
                                                                    HomeActivity.this,
                                                                    "com.sec.android.app.samsungapps")) {
                                                        SamsungUtils
                                                                .launchSamsungApps(
                                                                        HomeActivity.this,
                                                                        "com.beldarex.lordedor.office.sec");
                                                    } else {
                                                        runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                Toast.makeText(
                                                                        HomeActivity.this,
                                                                        R.string.msg_not_installed_samsungApps,
                                                                        Toast.LENGTH_LONG)
                                                                        .show();
                                                            }
                                                        });
                                                    }
                                                }

                                            });
                                    dialog.setButton(
                                            DialogInterface.BUTTON_NEGATIVE,
                                            getString(R.string.ok),
                                            new DialogInterface.OnClickListener() {

                                                @Override
                                                public void onClick(
                                                        DialogInterface dialoged,
                                                        int which) {
                                                    // The OK button saves the same flag when the box is
                                                    // ticked, with a null check on the checkbox, and
                                                    // then dismisses the dialog.
                                                    CheckBox checkBox = (CheckBox) dialog
                                                            .findViewById(R.id.checkbox);
                                                    if (checkBox != null
                                                            && checkBox
                                                                    .isChecked()) {
                                                        SharedPreferences pref = getSharedPreferences(
                                                                "dex_message_do_not_display_again",
                                                                0);
                                                        SharedPreferences.Editor editor = pref
                                                                .edit();
                                                        editor.putBoolean(
                                                                "dex_message_do_not_display_again",
                                                                true);
                                                        editor.commit();
                                                    }

                                                    dialoged.dismiss();
                                                }
                                            });

                                    LayoutInflater inflater = LayoutInflater
                                            .from(HomeActivity.this);
                                    // The checkbox layout is inflated without a parent and becomes
                                    // the dialog's custom view, which the button handlers above
                                    // search.
                                    View checkBoxView = inflater.inflate(
                                            R.layout.common_alert_checkbox,
                                            null);
                                    dialog.setView(checkBoxView);

                                    dialog.show();
                                }
                            }
                        };

                        // The dialog is built only inside this runnable, which is handed to
                        // NetworkDialogHelper along with false.
                        NetworkDialogHelper.showNetworkDialog(
                                HomeActivity.this, networkConnectedRunnable,
                                false);
                    }
                }
            }.start();
        }
    }

    protected void openSelectedContent() {
        // Maps selectedViewId to a launch through ActivityHelper; -1 or any other id launches
        // nothing.
        if (selectedViewId == R.id.home_storage) {
            // open storage screen
            ActivityHelper.get().startLocal(this);
        } else if (selectedViewId == R.id.home_recent) {
            // open recent screen
            ActivityHelper.get().startRecent(this);
        } else if (selectedViewId == R.id.home_favorite) {
            // open favorite screen
            ActivityHelper.get().startFavorite(this);
        } else if (selectedViewId == R.id.home_alldocs) {
            // open all docs screen
            ActivityHelper.get().startAllDocs(this, 0);
        }
        // Always re-enables content touches on the sliding menu, undoing hideSlidingMenu, whether
        // or not a screen was launched.
        if (slidingMenu != null) {
            slidingMenu.setAboveTouchEnabled(true);
        }
    }

    // selects the storage entry in the side menu
    public final void selectStorageView(int id) {
        // Does nothing without a sliding menu. It only marks the storage entry and moves the
        // selector; the screen is not opened here.
        if (slidingMenu != null) {
            View mStorageView = findViewById(R.id.home_storage);
            if (mStorageView != null) {
                markSelectedView(mStorageView);
                slidingMenu.setSelectedView(mStorageView);
            }
        }
    }

    protected void markSelectedView(View view) {
        // The id is recorded on every device, but the selected states change only on tablets: all
        // four entries are cleared and then the given view is set, so exactly one appears
        // selected.
        selectedViewId = view.getId();
        if (isTablet) {
            if (recentView != null) {
                recentView.setSelected(false);
            }
            if (allDocsView != null) {
                allDocsView.setSelected(false);
            }
            storageView.setSelected(false);
            favoriteView.setSelected(false);
            view.setSelected(true);
        }
    }

    protected final AlertDialog createAlertDialog() {
        // Only one dialog from this method is showing at a time; it is made non-cancelable, so
        // only its buttons close it.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

        dialog = new AlertDialog.Builder(this).create();
        dialog.setCancelable(false);

        return dialog;
    }

    @Override
    public void onBackPressed() {
        Fragment frag = getFragmentManager().findFragmentById(R.id.home_content);
        // A fragment implementing Expirable swallows the back press until isExpired returns true;
        // for example, if it returns false, the press is consumed and nothing is popped.
        if (frag != null && frag instanceof Expirable) {
            boolean expired = ((Expirable) frag).isExpired();
            if (!expired) {
                return;
            }
        }
        // A page opened over another (the template download page over the list) goes back to it.
        if (getFragmentManager().popBackStackImmediate()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        final int id = view.getId();

        // The four content entries share one flow: mark the entry and move the selector. If the
        // menu is open and slidable, they hide it and return, leaving the launch to the closed
        // listener; otherwise they open the screen at once.
        if (id == R.id.home_storage) {
            // goto local as root directory
            markSelectedView(view);
            if (slidingMenu != null) {
                slidingMenu.setSelectedView(view);
                if (slidingMenu.isSlidingEnabled() && slidingMenu.isMenuShowing()) {
                    hideSlidingMenu();
                    return;
                }
            }
            openSelectedContent();
        } else if (id == R.id.home_alldocs) {
            // goto all documents list
            markSelectedView(view);
            if (slidingMenu != null) {
                slidingMenu.setSelectedView(view);
                if (slidingMenu.isSlidingEnabled() && slidingMenu.isMenuShowing()) {
                    hideSlidingMenu();
                    return;
                }
            }
            openSelectedContent();
        } else if (id == R.id.home_recent) {
            // goto recent list
            markSelectedView(view);
            if (slidingMenu != null) {
                slidingMenu.setSelectedView(view);
                if (slidingMenu.isSlidingEnabled() && slidingMenu.isMenuShowing()) {
                    hideSlidingMenu();
                    return;
                }
            }
            openSelectedContent();
        } else if (id == R.id.home_favorite) {
            // goto favorite list
            markSelectedView(view);
            if (slidingMenu != null) {
                slidingMenu.setSelectedView(view);
                if (slidingMenu.isSlidingEnabled() && slidingMenu.isMenuShowing()) {
                    hideSlidingMenu();
                    return;
                }
            }
            openSelectedContent();
        } else if (id == R.id.home_online) {
            // go to online storage list
            Intent intent = new Intent(this, SelectOnlineActivity.class);
            intent.putExtra("mode", 0);
            startActivityForResult(intent, 112);
        }
    }

    @Override
    public boolean onLongClick(View view) {
        // On API 20 and above, phones return false so the long press is not consumed here.
        if (Build.VERSION.SDK_INT >= 20
                && !getResources().getBoolean(R.bool.isTablet)) {
            return false;
        }

        CharSequence toastText = view.getContentDescription();
        if (!TextUtils.isEmpty(toastText)) {
            // Cancelling the previous toast keeps only one tooltip on screen.
            if (tooltipToast != null) {
                tooltipToast.cancel();
            }
            tooltipToast = Toast.makeText(this, toastText, Toast.LENGTH_SHORT);
            int[] xy = new int[2];
            view.getLocationOnScreen(xy);

            if (isTablet) {
                Rect windowFrame = new Rect();
                view.getWindowVisibleDisplayFrame(windowFrame);
                int[] windowLoc = new int[2];
                int x = 0;
                int y = 0;
                // In desk mode the window can sit anywhere on the screen, so the view's screen
                // position minus the decor view's position gives window-relative offsets.
                if (DisplayUtils2.isDeskMode(this)) {
                    getWindow().getDecorView().getLocationOnScreen(windowLoc);
                    x = xy[0] - windowLoc[0];
                    y = xy[1] - windowLoc[1];
                } else {
                    boolean isRTL = RtlUtil.isRtl(this);
                    if (!isRTL) {
                        x = xy[0];
                    } else {
                        x = xy[0];
                    }
                    // Outside desk mode the tooltip is raised by half the view's height from the
                    // view's top.
                    y = xy[1] - (view.getHeight() / 2);
                }
                tooltipToast.setGravity(Gravity.TOP | Gravity.LEFT, x, y);
            } else {
                Point screenSize = ManagerUtils.getScreenSize(this);
                int status = ManagerUtils.getStatusBarHeight(this);
                int width = view.getWidth();
                int height = view.getHeight();
                // Phones anchor the toast to the top-right. For example, on a 1080-pixel-wide
                // screen, a view at x=900 with width 120 gives 1080-900-60 = 120 from the right
                // edge, so the toast is centred on the view. The y offset places it below the
                // view's bottom, less the status bar.
                tooltipToast
                        .setGravity(Gravity.TOP | Gravity.RIGHT,
                                screenSize.x - xy[0] - (width / 2), xy[1]
                                        - status + height);
            }

            tooltipToast.show();
            return true;
        }

        return false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Kept so that onOptionsItemSelected can hand it to ModuleLauncher.
        optionsMenu = menu;
        getMenuInflater().inflate(R.menu.home, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home item returns false so it is not handled here. Other items go to ModuleLauncher
        // and then MenuHelper, stopping at the first that handles them.
        if (item.getItemId() == android.R.id.home) {
            return false;
        } else if (ModuleLauncher.onMenuItemSelected(this, optionsMenu, item)
                || MenuHelper.handleMenuSelection(this, item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancelling here keeps a tooltip from lingering over another screen.
        if (tooltipToast != null) {
            tooltipToast.cancel();
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // open the side menu shortly after the first launch
        if (savedInstanceState == null) {
            if (slidingMenu != null) {
                Handler handle = new Handler();
                handle.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        if (!isFinishing()) {
                            slidingMenu.showMenu(true);
                        }
                    }
                }, 500);
            }
        }

        // The receiver listens for the enter and exit desktop-mode broadcasts; it is registered
        // with a copy of the filter and released in onDestroy.
        knoxReceiver = new KnoxModeReceiver(this); {
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.app.action.ENTER_KNOX_DESKTOP_MODE");
            filter.addAction("android.app.action.EXIT_KNOX_DESKTOP_MODE");
            registerReceiver(knoxReceiver, new IntentFilter(filter));
        }

        if (DisplayUtils2.isDeskMode(this)) {
            // The first desk-mode onPostCreate shows the companion-editor dialog and clears the
            // static flag, so later recreations skip it.
            if (showDexOnPostCreate) {
                showDexDialog();
                showDexOnPostCreate = false;
            }
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // MenuHelper sets the about item's title each time the menu is prepared.
        MenuHelper.setAboutTitle(this, menu);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys match the ones read back in onCreate; the menu state is saved only when a
        // sliding menu exists.
        outState.putInt("selectedViewId", selectedViewId);
        outState.putBoolean("tooltip-isShowing", tooltipShowing);

        if (slidingMenu != null) {
            outState.putBoolean("slidingmenu-isMenuShowing",
                    slidingMenu.isMenuShowing());
        }
    }
    

}
