/*
 * Runs after a push completes. It starts the share service only if the message callback left
 * pushState at ready, and it always returns the state to idle.
 */
package com.tf.thinkdroid.common.helper;

import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.NfcEvent;
import android.util.Log;

final class SbeamPushCompleteCallback implements NfcAdapter.OnNdefPushCompleteCallback {

	final SbeamHelper helper;
	SbeamPushCompleteCallback(SbeamHelper helper){
		this.helper = helper;
	}

	@Override
	public final void onNdefPushComplete(NfcEvent event)
	{
		Log.d("[SampleApp]", "SbeamPushCompleteCallback [" + this.helper.pushState+"]");
		if( 1 != this.helper.pushState){
			this.helper.pushState = 0;//return idle state
			return;
		}

		Intent intent = new Intent("com.sec.android.directshare.DIRECT_SHARE_START_ACTION"); 
		intent.setPackage("com.sec.android.directshare");
		this.helper.context.startService(intent);
		this.helper.pushState = 0;//return idle state
	}
}
