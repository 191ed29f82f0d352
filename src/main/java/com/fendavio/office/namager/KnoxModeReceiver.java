/*
 * Responds only to the broadcast for entering desktop mode, by raising a static flag on
 * HomeActivity; intents with any other action change nothing.
 */
package com.fendavio.office.namager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class KnoxModeReceiver extends BroadcastReceiver {
	final HomeActivity activity;

	KnoxModeReceiver(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if ("android.app.action.ENTER_KNOX_DESKTOP_MODE".equals(intent.getAction())) {
			HomeActivity.showDexOnResume = true;
		}
	}
}
