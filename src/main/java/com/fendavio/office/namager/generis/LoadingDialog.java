/*
 * A progress dialog showing the loading message that Back or an outside tap cannot dismiss, so the
 * caller must dismiss it.
 */
package com.fendavio.office.namager.generis;

import android.app.Activity;
import android.app.ProgressDialog;

import com.estrong.office.document.editor.global.R;

/**
 * Covers the screen while an ad loads.
 */
public final class LoadingDialog extends ProgressDialog {
    public LoadingDialog(Activity activity) {
        super(activity);
        setMessage(activity.getString(R.string.msg_loading));
        setCancelable(false);
    }
}
