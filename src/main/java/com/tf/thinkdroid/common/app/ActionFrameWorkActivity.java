/*
 * Registers actions by int id and runs them from view clicks, menu items and activity results,
 * always through Action.action, so the state updater sees each run. onCreate builds that updater
 * and registers a receiver for two desktop-mode broadcasts before the base onCreate runs.
 * onDestroy unregisters the receiver and empties the main-thread handler's queue. Configuration
 * changes call the desktop hooks according to mDexModeState. Full screen calls go to one
 * FullScreener, and the menu is built by the action bar manager when one is set.
 */
package com.tf.thinkdroid.common.app;

import android.app.AlertDialog;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupWindow;

import com.tf.thinkdroid.common.spopup.ActionPerformer;
import com.tf.thinkdroid.common.widget.ActionBarManager;
import com.tf.thinkdroid.common.widget.ActionbarContainerHolder;
import com.tf.thinkdroid.common.widget.ActionbarListener;

/**
 * Base of the editors and viewers: keeps their actions by id and runs them from clicks, menu items
 * and popups, with the state updater seeing each one; owns the full screen mode, the main thread
 * handler, the desktop (DeX) mode state, and the action bar manager that shows its actions as
 * action bar and menu items.
 */
public abstract class ActionFrameWorkActivity extends LordedorActivity
        implements DropboxBalloonHolder, ActionbarContainerHolder, ActionbarListener {

    /**
     * Keyed by the id passed to putAction; putting under an existing id replaces the earlier
     * action, and unknown ids give null.
     */
    private final SparseArray<Action> actions = new SparseArray<Action>();

    /**
     * Bound to the main looper, so runnables posted through getHandler run on the UI thread
     * whichever thread posts them.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /** Shows the actions as action bar and menu items; none until a layout with a bar is made. */
    protected ActionBarManager mActionbarManager;

    public FullScreener fullScreener = new FullScreener(this);

    /** The Dropbox balloon this activity shows, if any. */
    public PopupWindow dropboxBalloon;

    /** 0: unknown, 1: desktop mode entered, 2: desktop mode left (set by DesktopModeReceiver). */
    int mDexModeState = 0;

    /** True between onPause and onResume. */
    protected boolean isPauseState = false;

    /**
     * Made once in onCreate by createStateUpdater and read by every Action.action; it stays null
     * unless a subclass overrides the factory.
     */
    private ActionInterceptor stateUpdater;

    /** Runs the actions that popup items stand for. */
    private ActionPerformer actionPerformer;

    /**
     * Null until getDeXWarningDlg first runs, then reused.
     */
    private AlertDialog dexWarningDialog;

    private DesktopModeReceiver desktopModeReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Made before the base onCreate, so any action run during that call already sees the
        // updater.
        stateUpdater = createStateUpdater();
        desktopModeReceiver = new DesktopModeReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.app.action.ENTER_KNOX_DESKTOP_MODE");
        filter.addAction("android.app.action.EXIT_KNOX_DESKTOP_MODE");
        // Paired with the unregister in onDestroy; the receiver stays registered for the
        // activity's whole lifetime.
        registerReceiver(desktopModeReceiver, filter, RECEIVER_EXPORTED);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onPause() {
        // Set before the base call, so code run from the base onPause already sees the paused
        // state.
        isPauseState = true;
        super.onPause();
    }

    @Override
    protected void onResume() {
        isPauseState = false;
        super.onResume();
    }

    /**
     * A change of desktop (DeX) mode comes as a configuration change, after DesktopModeReceiver
     * has set the state: 1 entered, 2 left.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // State 0 calls neither hook; the state is not reset here, so every later configuration
        // change calls the same hook again while it stays 1 or 2.
        if (mDexModeState == 1) {
            dexOnMessage();
        } else if (mDexModeState == 2) {
            dexOffMessage();
        }
    }

    /** Tells the user that desktop mode was entered; nothing by default. */
    protected void dexOnMessage() {
    }

    /** Tells the user that desktop mode was left; nothing by default. */
    protected void dexOffMessage() {
    }

    /** The name of the program as the activity shows it. */
    public String getApplicationName() {
        return getApplicationInfo().loadLabel(getPackageManager()).toString();
    }

    @Override
    protected void onDestroy() {
        // The null check and reset make a second pass skip unregisterReceiver, which throws
        // IllegalArgumentException for a receiver that is no longer registered.
        if (desktopModeReceiver != null) {
            unregisterReceiver(desktopModeReceiver);
            desktopModeReceiver = null;
        }
        // A null token removes every pending callback and message, so nothing posted through
        // getHandler runs after destruction.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * The interceptor that sees every action; none by default.
     */
    protected ActionInterceptor createStateUpdater() {
        // Called from onCreate before the base onCreate, so an override cannot rely on anything
        // the base onCreate sets up.
        return null;
    }

    public final ActionInterceptor getStateUpdater() {
        return stateUpdater;
    }

    /**
     * The kind of document the activity shows, as its subclass gives it.
     */
    public int getType() {
        return 0;
    }

    public void putAction(int id, Action action) {
        actions.put(id, action);
    }

    public Action getAction(int id) {
        return actions.get(id);
    }

    /** A screen started for an action, with the action's id as its request code, answers to it. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A request code of -1 never looks up an action; any other code is taken as an action id.
        // For example, a screen started with code 42 delivers its intent and result code to the
        // action registered under 42.
        Action action = requestCode == -1 ? null : actions.get(requestCode);
        if (action != null) {
            ActionExtras extras = new ActionExtras();
            // data may be null when the started screen returned none; getExtraIntent then also
            // gives null.
            Action.setExtraIntent(extras, data);
            Action.setExtraResultCode(extras, resultCode);
            action.action(extras);
        }
    }

    public void setActionEnabled(int id, boolean enabled) {
        Action action = actions.get(id);
        if (action != null) {
            action.setEnabled(enabled);
        }
    }

    /**
     * A click listener that runs the action of the given id.
     */
    public View.OnClickListener getClickListener(final int id) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Action action = getAction(id);
                // The id is looked up at click time, so an action registered after the listener
                // was made is still found; missing or disabled actions do nothing.
                if (action != null && action.isEnabled()) {
                    action.onClick(v);
                }
            }
        };
    }

    /**
     * A menu item listener that runs the action of the given id.
     */
    public MenuItem.OnMenuItemClickListener getMenuClickListener(final int id) {
        return new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                Action action = getAction(id);
                // Returning false leaves the item to the menu system when the action is missing or
                // disabled.
                if (action == null || !action.isEnabled()) {
                    return false;
                }
                action.action(new ActionExtras());
                return true;
            }
        };
    }

    public void setActionPerformer(ActionPerformer performer) {
        actionPerformer = performer;
    }

    public ActionPerformer getActionPerformer() {
        return actionPerformer;
    }

    @Override
    public Object getActionbarContainer() {
        return this;
    }

    @Override
    public void setActionbarManager(ActionBarManager manager) {
        mActionbarManager = manager;
        // Registers this activity as the manager's menu listener; a null manager is stored as
        // given, and the menu methods below then fall back to the base activity.
        if (manager != null) {
            manager.setMenuListener(this);
        }
    }

    public ActionBarManager getActionbarManager() {
        return mActionbarManager;
    }

    /**
     * Brings the action bar's items up to date before its menu shows; nothing by default.
     */
    @Override
    public boolean onPrepareOptionsMenu(ActionBarManager manager) {
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // With a manager, the menu comes wholly from it.
        if (mActionbarManager != null) {
            return mActionbarManager.populateMenu(menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        if (mActionbarManager != null) {
            return mActionbarManager.onPrepareOptionsMenu(menu);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    public Handler getHandler() {
        return handler;
    }

    public boolean isUiThread() {
        // True only on the thread that runs the main looper, the same thread the handler posts to.
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public void setFullScreenMode(boolean fullScreen) {
        // FullScreener can refuse to enter, so isFullScreenMode may still be false after
        // setFullScreenMode(true).
        fullScreener.setFullScreen(fullScreen);
    }

    public boolean isFullScreenMode() {
        return fullScreener.isFullScreen();
    }

    public void toggleFullScreenMode() {
        fullScreener.toggle();
    }

    @Override
    public PopupWindow getDropboxBalloon() {
        return dropboxBalloon;
    }

    @Override
    public void setDropboxBalloon(PopupWindow balloon) {
        dropboxBalloon = balloon;
    }

    /**
     * Whether a Dropbox account is signed in: there is no Dropbox service here.
     */
    public boolean isDropBoxLogin() {
        return false;
    }

    public int getDexModeState() {
        return mDexModeState;
    }

    /**
     * The dialog that warns of a change of desktop mode, made once.
     */
    public AlertDialog getDeXWarningDlg() {
        // Built empty on the first call and kept, so later calls return the same dialog object.
        if (dexWarningDialog == null) {
            dexWarningDialog = new AlertDialog.Builder(this).create();
        }
        return dexWarningDialog;
    }

    /**
     * A colour chosen in a property popup (the intent's "color" extra) goes to the action as its
     * selected value, as a colour row hands it; the word processor and the spreadsheet take it
     * their own way.
     */
    public void changeColor(int actionId, int requestCode, android.content.Intent data) {
        // data must be non-null; a missing "color" extra hands -1 on as the colour, and
        // requestCode is not used.
        com.tf.thinkdroid.spopup.v2.item.ActionItem.onAction(this, actionId, Integer.valueOf(data.getIntExtra("color", -1)));
    }
}
