/*
 * Opens a license entry's project URL in a viewer activity when clicked, ignoring clicks within
 * 500 ms of the last accepted one. The last click time lives on the activity, so the debounce
 * spans every entry.
 */
package com.seltatec.showlicense.android;

import android.content.Intent;
import android.net.Uri;
import android.preference.Preference;

import com.tf.thinkdroid.common.util.IntentHelper;
import com.seltatec.showlicense.LicensedProject;

final class LicenseListActivity$1 implements Preference.OnPreferenceClickListener {
    final LicenseListActivity activity;
    final LicensedProject project;

    LicenseListActivity$1(LicenseListActivity activity, LicensedProject project) {
        this.activity = activity;
        this.project = project;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        long currentTimeMillis = System.currentTimeMillis();
        if (activity.lastClickMillis + 500L > currentTimeMillis) {
            return true;
        }
        activity.lastClickMillis = currentTimeMillis;
        if (project != null && project.url != null) {
            IntentHelper.startActivityChecked(this.activity, new Intent("android.intent.action.VIEW", Uri.parse(project.url)));
        }
        // True is returned only for a debounced click; an accepted click returns false even after
        // opening the link.
        return false;
    }
}
