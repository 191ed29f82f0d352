/*
 * Shows a notice and closes at once, whatever mode or paths it was started with.
 */
package com.fendavio.office.namager.online;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.estrong.office.document.editor.global.R;

/**
 * Chooses an online storage ("mode" 0: to browse, returning "onlineTag"; 1: to upload "filePaths").
 * Online storages sign in to outside services, which this program has none of: it says so and
 * returns with nothing chosen.
 */
public class SelectOnlineActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Toast.makeText(this, R.string.msg_no_online_storage, Toast.LENGTH_SHORT).show();
        // Set before finish() so the starting screen's result callback sees RESULT_CANCELED with
        // no data intent.
        setResult(RESULT_CANCELED);
        finish();
    }
}
