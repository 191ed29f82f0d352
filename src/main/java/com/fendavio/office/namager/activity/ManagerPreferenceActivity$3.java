/*
 * Opens the cache management screen with request code 2. When that screen returns 500, the owner's
 * onActivityResult passes the code on and finishes.
 */
package com.fendavio.office.namager.activity;

import android.content.Intent;
import android.preference.Preference;

import com.fendavio.office.activity.CacheManagementActivity;

final class ManagerPreferenceActivity$3 implements Preference.OnPreferenceClickListener {
	final ManagerPreferenceActivity owner;

	ManagerPreferenceActivity$3(ManagerPreferenceActivity activity){
		this.owner = activity;
	}

	@Override
	public final boolean onPreferenceClick(Preference preference) {
		Intent intent = new Intent(owner, CacheManagementActivity.class);
		owner.startActivityForResult(intent, 2);
		return true;
	}
}
