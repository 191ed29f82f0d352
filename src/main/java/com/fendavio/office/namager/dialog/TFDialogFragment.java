/*
 * Base dialog fragment that manages the soft keyboard for subclasses whose getFocusableEditText
 * returns a field; when it returns null, all keyboard logic is skipped. The keyboard is requested
 * from onStart on most devices and from onResume on Samsung devices, through checkAndShowKeyboard.
 * onPause hides the keyboard and rearms mShowKeyboardOnResume depending on the IME's reply. A
 * USER_PRESENT receiver, registered in onResume and unregistered in onPause, reopens the keyboard
 * after unlock. mShowKeyboardOnResume is a one-shot flag consumed by showSoftKeyboard.
 */
package com.fendavio.office.namager.dialog;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.tf.thinkdroid.common.util.DeviceUtils;
import com.tf.thinkdroid.common.util.SoftInputUtils;

/** commonly used functions for Dialog Fragments */
public class TFDialogFragment extends DialogFragment {

    /**
     * Starts at 0, so the first call to checkAndShowKeyboard never counts as unchanged unless the
     * current orientation is also 0.
     */
    private int mOldOrientation;
    protected boolean mShowKeyboardOnResume;
    protected UserPresentReceiver mLockScreenReceiver;

    /**
     * Forces the flag on only when the orientation matches the previous call; after a rotation the
     * existing flag decides. For example, if two calls both see orientation 1, the second call
     * arms the flag. The request is always made with the 500 ms delay.
     */
    final void checkAndShowKeyboard() {
        int orientation = getActivity().getResources().getConfiguration().orientation;
        if (mOldOrientation == orientation) {
            mShowKeyboardOnResume = true;
        }
        mOldOrientation = orientation;
        showSoftKeyboard(true);
    }

    /**
     * @return If dialog has input text, return edit text
     */
    public EditText getFocusableEditText() {
        return null;
    }

    @Override
    public void onDestroyView() {
        if (getDialog() != null && getRetainInstance()) {
            // keep the retained dialog's dismiss message from being sent
            getDialog().setDismissMessage(null);
        }

        super.onDestroyView();
    }

    @Override
    public void onPause() {

        // Clearing the field after unregistering means a second pause without a resume does not
        // unregister the receiver twice.
        if (mLockScreenReceiver != null) {
            getActivity().unregisterReceiver(mLockScreenReceiver);
            mLockScreenReceiver = null;
        }

        Activity activity = getActivity();
        final EditText editText = getFocusableEditText();
        if (activity != null && editText != null) {
            // The flag is cleared first. If the IME reports RESULT_HIDDEN, the callback rearms it
            // and shows the keyboard immediately when the fragment is already resumed again; any
            // other result leaves it off.
            mShowKeyboardOnResume = false;
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0, new ResultReceiver(new Handler()) {
                @Override
                protected void onReceiveResult(int resultCode, Bundle resultData) {
                    switch (resultCode) {
                    case InputMethodManager.RESULT_HIDDEN:
                        mShowKeyboardOnResume = true;
                        if (isResumed()) {
                            showSoftKeyboard(false);
                        }
                        break;

                    default:
                        mShowKeyboardOnResume = false;
                        break;
                    }
                }
            });
        }

        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The receiver is registered only when a field exists; onPause checks for null before
        // unregistering.
        if (getFocusableEditText() != null) {
            if (DeviceUtils.isSamsung()) {
                checkAndShowKeyboard();
            }

            // show the keyboard again once the user unlocks the screen
            mLockScreenReceiver = new UserPresentReceiver(this, (byte) 0);
            IntentFilter lockFilter = new IntentFilter("android.intent.action.USER_PRESENT");
            getActivity().registerReceiver(mLockScreenReceiver, lockFilter);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        if (getFocusableEditText() != null) {
            if (!DeviceUtils.isSamsung()) {
                checkAndShowKeyboard();
            }
        }
    }

    public void showSoftKeyboard(boolean delay) {
        // Each armed flag allows only one post; it is reset right after posting, so further calls
        // during the delay do nothing.
        if (mShowKeyboardOnResume && getFocusableEditText() != null) {
            final int delaytime = (delay) ? 500 : 0;
            final Runnable softKeyboardRunnable = new Runnable() {
                @Override
                public void run() {
                    // Both values are checked again when the task runs, because the fragment may
                    // be detached during the delay.
                    final Activity activity = getActivity();
                    final EditText edittext = getFocusableEditText();
                    if (activity != null && edittext != null) {
                        edittext.requestFocus();
                        InputMethodManager imm = (InputMethodManager) activity
                                .getSystemService(Context.INPUT_METHOD_SERVICE);
                        SoftInputUtils.showSoftInput(imm, edittext, 0, null);
                    }
                }
            };

            new Handler().postDelayed(softKeyboardRunnable, delaytime);
            mShowKeyboardOnResume = false;
        }
    }
}
