/*
 * A helper takes part in an activity's life by receiving each lifecycle step and input event; the
 * boolean methods report whether the helper consumed the event, so the caller can stop handling
 * it.
 */
package com.tf.thinkdroid.common.helper;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

/**
 * Takes part in an activity's life: the activity hands each step and each input event to it; a
 * true from an event method means the helper used the event.
 */
public interface LifecycleHelper {

    void onCreate(Bundle savedInstanceState);

    void onResume();

    void onPause();

    void onStop();

    void onDestory();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    boolean onTouchEvent(MotionEvent event);

    boolean dispatchKeyEvent(KeyEvent event);

    void onWindowFocusChanged(boolean hasFocus);

    boolean onBackPressed();
}
