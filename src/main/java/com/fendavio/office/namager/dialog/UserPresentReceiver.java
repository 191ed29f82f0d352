/*
 * Broadcast receiver bound to one dialog fragment that, on USER_PRESENT, asks the fragment to
 * reshow its keyboard. The byte argument of the package-visible constructor is ignored.
 */
package com.fendavio.office.namager.dialog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class UserPresentReceiver extends BroadcastReceiver {
    final TFDialogFragment fragment;

    private UserPresentReceiver(TFDialogFragment dialog) {
        super();
        fragment = dialog;
    }

    UserPresentReceiver(TFDialogFragment dialog, byte unused) {
        this(dialog);
    }

    @Override
    public final void onReceive(Context intentContext, Intent intent) {
        // The isAdded check prevents checkAndShowKeyboard from running while getActivity would be
        // null.
        if (fragment.isAdded() && intent.getAction().equals("android.intent.action.USER_PRESENT")) {
            fragment.checkAndShowKeyboard();
        }
    }
}
