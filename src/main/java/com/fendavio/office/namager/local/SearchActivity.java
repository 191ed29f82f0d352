/*
 * Creates a search fragment with the keyword from the launching intent and puts it in the window's
 * content area.
 */
package com.fendavio.office.namager.local;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;

import com.tf.thinkdroid.common.app.LordedorActivity;

/**
 * Hosts SearchFragment full-screen for the searched "keyword".
 */
public class SearchActivity extends LordedorActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FragmentManager fm = getFragmentManager();
        // Only added on the first create; after a recreation the restored fragment is kept.
        if (fm.findFragmentById(android.R.id.content) == null) {
            Fragment fragment = new SearchFragment();
            Bundle args = new Bundle();
            // If the extra is missing, the keyword argument is null.
            args.putString("keyword", getIntent().getStringExtra("keyword"));
            fragment.setArguments(args);
            fm.beginTransaction().replace(android.R.id.content, fragment).commit();
        }
    }
}
