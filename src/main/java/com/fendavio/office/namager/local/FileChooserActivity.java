/*
 * Opens a file chooser by placing a FileChooserFragment in the activity's content view and passing
 * it the initFileType extra as an argument, or 0 when the extra is absent. The fragment is created
 * only when none is attached, so recreation reuses the existing one instead of adding a second.
 */
package com.fendavio.office.namager.local;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;

import com.tf.thinkdroid.common.app.LordedorActivity;

public class FileChooserActivity extends LordedorActivity {

    @Override
protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FragmentManager fm = getFragmentManager();

        Fragment figListFragment = fm.findFragmentById(android.R.id.content);

        if (figListFragment == null) {
            Intent intent = getIntent();
            int initFileType = intent.getIntExtra("initFileType", 0);

            figListFragment = new FileChooserFragment();
            Bundle args = new Bundle();
            args.putInt("initFileType", initFileType);
            figListFragment.setArguments(args);

            FragmentTransaction trn = fm.beginTransaction();
            trn.replace(android.R.id.content, figListFragment);
            trn.commit();
        }
    }

}
