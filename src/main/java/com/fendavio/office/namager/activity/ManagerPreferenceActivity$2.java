/*
 * Keeps the back key summary in step with the new value. The value's index among the list's entry
 * values picks the summary at the same index in owner.backKeySummaries, so both arrays must share
 * one order.
 */
package com.fendavio.office.namager.activity;

import android.preference.Preference;

final class ManagerPreferenceActivity$2 implements Preference.OnPreferenceChangeListener {
	final ManagerPreferenceActivity owner;

	ManagerPreferenceActivity$2(ManagerPreferenceActivity activity){
		this.owner = activity;
	}

	@Override
	public final boolean onPreferenceChange(Preference preference, Object paramObject) {
		String str = paramObject.toString();
		int i = owner.backKeyPref.findIndexOfValue(str);
		owner.backKeyPref.setSummary(owner.backKeySummaries[i]);
		owner.backKeyPref.setValue(str);
		return true;
	}
}
