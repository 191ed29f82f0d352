/*
 * Default LifecycleHelper whose lifecycle and event methods do nothing, so subclasses override
 * only what they need. The event methods return false, telling the activity the event was not
 * consumed so its own handling runs. The handle methods are empty hooks for multi-window changes
 * that subclasses can fill in. log writes only when DebugFlags reports a debug build.
 */
package com.tf.thinkdroid.common.helper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.tf.base.DebugFlags;

/**
 * The lifecycle helper of an activity with no add-on functions: it uses no event, and the
 * multi-window steps change nothing.
 */
public class BaseALCHelper implements LifecycleHelper {

    protected final Activity mActivity;

    /**
     * Null when the one-argument constructor is used, so a subclass must check it before posting.
     */
    protected final Handler mHandler;

    public BaseALCHelper(Activity activity) {
        this(activity, null);
    }

    public BaseALCHelper(Activity activity, Handler handler) {
        mActivity = activity;
        mHandler = handler;
    }

    /**
     * Package-level, so helpers in this package share one log tag; the DebugFlags check keeps
     * non-debug builds silent.
     */
    static void log(String message) {
        if (DebugFlags.isDebug()) {
            Log.d("ALCHelper", message);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestory() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // False means the event was not used, so the activity goes on handling it.
        return false;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return false;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    /** The activity's window is about to change its multi-window state. */
    protected void handleHide() {
    }

    /** The activity's window opened in multi-window mode. */
    protected void handleShow() {
    }

    /** The activity's window is closing in multi-window mode. */
    protected void handleClose() {
    }

    /** The activity's window is resized in multi-window mode. */
    protected void handleResize() {
    }
}
