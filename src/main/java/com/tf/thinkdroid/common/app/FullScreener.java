/*
 * Tracks full screen state for one activity and applies it by setting or clearing the window's
 * fullscreen flag and by showing or hiding the action bar. Controls shown while in full screen
 * schedule a hide on a main-thread handler after AUTO_HIDE_DELAY; scheduleAutoHide restarts that
 * hide and cancelAutoHide drops it, and pending tracks whether one is queued. Turning on search or
 * action mode, or disabling, leaves full screen mode, while locked and suspended only block
 * entering it.
 */
package com.tf.thinkdroid.common.app;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

/**
 * Full screen mode of an editor or viewer: hides the action bar and the status bar, and shows them
 * again. While full screen mode is disabled, locked, suspended, in search or in an action mode,
 * requests to enter it are ignored. The listener is told each change.
 */
public class FullScreener {

    /** Delay after which shown controls are hidden again in full screen mode. */
    static final long AUTO_HIDE_DELAY = 3000;

    /** Height of the top edge, in dp, where a touch brings the controls back. */
    static final int EDGE_ZONE_DP = 24;

    private final Activity activity;

    /**
     * Main looper, so the auto-hide runs on the UI thread, where the action bar may be changed.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Clears pending first and hides only if full screen mode is still on, so a hide that fires
     * after leaving the mode does nothing.
     */
    private final Runnable autoHide = new Runnable() {
        @Override
        public void run() {
            pending = false;
            if (isFullScreen) {
                showControls(false);
            }
        }
    };

    /**
     * setFullScreen keeps it in step with the window flag, and the methods below read it to decide
     * what to show.
     */
    public boolean isFullScreen = false;

    /** Whether the action bar shows (it can show for a while in full screen mode). */
    public boolean actionBarVisible = true;

    /** When true, the action bar stays even in full screen mode. */
    public boolean alwaysShowActionBar = false;

    public FullScreenListener listener;

    private boolean enabled = true;

    /**
     * Locked and suspended only block entering; unlike setEnabled(false), they do not leave full
     * screen mode that is already on.
     */
    private boolean locked = false;

    private boolean suspended = false;

    private boolean searchMode = false;

    private boolean actionModeShown = false;

    /**
     * True from scheduleAutoHide until the hide runs or is cancelled.
     */
    private boolean pending = false;

    public FullScreener(Activity activity) {
        this.activity = activity;
    }

    public boolean isFullScreen() {
        return isFullScreen;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        // setFullScreen(false) is never refused, so disabling leaves full screen mode at once.
        if (!enabled && isFullScreen) {
            setFullScreen(false);
        }
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public void setSuspended(boolean suspended) {
        this.suspended = suspended;
    }

    /** Search shows its bar: full screen mode is left while it is open. */
    public void setSearchMode(boolean searchMode) {
        this.searchMode = searchMode;
        if (searchMode && isFullScreen) {
            setFullScreen(false);
        }
    }

    public void setActionModeShown(boolean shown) {
        this.actionModeShown = shown;
        if (shown && isFullScreen) {
            setFullScreen(false);
        }
    }

    /**
     * Enters or leaves full screen mode. Entering is refused while disabled, locked, suspended, in
     * search or in an action mode.
     */
    public void setFullScreen(boolean fullScreen) {
        // Only entering is checked, so leaving always gets past here whatever the flags are.
        if (fullScreen && (!enabled || locked || suspended || searchMode || actionModeShown)) {
            return;
        }
        // No change means no flag update, no control update and no listener call; for example,
        // setting true twice tells the listener once.
        if (fullScreen == isFullScreen) {
            return;
        }
        isFullScreen = fullScreen;
        // Any queued hide is dropped so it cannot act on the new state; showControls below may
        // queue a fresh one.
        cancelAutoHide();
        if (fullScreen) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // Entering hides the bar unless alwaysShowActionBar keeps it, in which case no hide is
        // scheduled; leaving shows it.
        showControls(!fullScreen || alwaysShowActionBar);
        if (listener != null) {
            listener.onModeChanged(fullScreen);
        }
    }

    public void toggle() {
        setFullScreen(!isFullScreen);
    }

    public void exitFullScreen() {
        setFullScreen(false);
    }

    /**
     * Shows the state again: in full screen mode the controls are hidden, otherwise shown.
     */
    public void refresh() {
        showControls(!isFullScreen || alwaysShowActionBar);
    }

    /**
     * Shows or hides the action bar without leaving or entering full screen mode. Controls shown
     * in full screen mode hide again after a while.
     */
    public void showControls(boolean show) {
        // Without an action bar, only actionBarVisible and the auto-hide below are affected.
        ActionBar actionBar = activity.getActionBar();
        if (actionBar != null) {
            if (show) {
                actionBar.show();
            } else if (!alwaysShowActionBar) {
                actionBar.hide();
            }
        }
        // Reports the bar as visible whenever alwaysShowActionBar is set, even on a request to
        // hide.
        actionBarVisible = show || alwaysShowActionBar;
        // showControls(true) while in full screen mode, with the bar not pinned, shows the bar and
        // hides it 3000 ms later unless the hide is cancelled or rescheduled.
        if (show && isFullScreen && !alwaysShowActionBar) {
            scheduleAutoHide();
        }
    }

    public void scheduleAutoHide() {
        // Cancelling first makes repeated calls restart the delay instead of queuing several
        // hides.
        cancelAutoHide();
        pending = true;
        handler.postDelayed(autoHide, AUTO_HIDE_DELAY);
    }

    public void cancelAutoHide() {
        pending = false;
        handler.removeCallbacks(autoHide);
    }

    /**
     * Whether the controls shown in full screen mode wait to be hidden again.
     */
    public boolean isPending(MotionEvent event) {
        return pending;
    }

    /**
     * Stops a pending hide; with hide, the controls go at once.
     */
    public void cancel(boolean hide) {
        // Without hide, the bar stays shown until something else hides it, since no new hide is
        // queued.
        cancelAutoHide();
        if (hide && isFullScreen) {
            showControls(false);
        }
    }

    public boolean isTouchInEdgeZone(MotionEvent event) {
        // Converts the dp zone to pixels: at density 2.0, a touch with y up to 48 px counts as the
        // edge; getY is relative to the view that received the event.
        float density = activity.getResources().getDisplayMetrics().density;
        return event.getY() <= EDGE_ZONE_DP * density;
    }

    /**
     * Hides the menu's items in full screen mode and shows them otherwise.
     */
    public void updateMenu(Menu menu) {
        if (menu == null) {
            return;
        }
        for (int i = 0; i < menu.size(); i++) {
            // Sets every item alike, whatever visibility it had before.
            menu.getItem(i).setVisible(!isFullScreen);
        }
    }

    /**
     * Whether the status bar shows.
     */
    public boolean checkSystemUiVisible(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        // The status bar counts as shown only if neither the window's FLAG_FULLSCREEN nor the
        // decor view's SYSTEM_UI_FLAG_FULLSCREEN is set; this reads the activity passed in, not
        // the one held by this object.
        boolean flagged = (activity.getWindow().getAttributes().flags
                & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
        return !flagged && (decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0;
    }

    public static boolean isInSplittedWindow(Activity activity) {
        // Activity.isInMultiWindowMode exists from API level 24 onwards.
        return activity.isInMultiWindowMode();
    }
}
