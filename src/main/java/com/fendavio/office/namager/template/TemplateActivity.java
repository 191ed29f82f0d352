/*
 * Adds the template fragment once, with the launching extras as its arguments.
 */
package com.fendavio.office.namager.template;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;

/**
 * Hosts TemplateFragment full-screen where there is no home content pane; the extras
 * ("selectedModule") become its arguments.
 */
public class TemplateActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the manager has already restored the fragment, so no second one is
        // added.
        if (getFragmentManager().findFragmentById(android.R.id.content) == null) {
            Fragment fragment = new TemplateFragment();
            // Null extras give no arguments, and the fragment then falls back to "write".
            fragment.setArguments(getIntent().getExtras());
            getFragmentManager().beginTransaction().replace(android.R.id.content, fragment, "TemplateFragment").commit();
        }
    }
}
