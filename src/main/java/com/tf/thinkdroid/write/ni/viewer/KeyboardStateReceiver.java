/*
 * Broadcast receiver that sets mUsbKeyboardAttachedForSamsung from an intent extra. It calls
 * notifyHardKeyboardChange only when the activity's overall attached-keyboard answer differs
 * before and after the update.
 */
package com.tf.thinkdroid.write.ni.viewer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class KeyboardStateReceiver extends BroadcastReceiver
{
	final AbstractWriteActivity owner;
	final String keyboardState;
	final Integer keyboardAttached;

	final Integer keyboardDettached;
	
	KeyboardStateReceiver(AbstractWriteActivity owner, String keyboardState, Integer keyboardAttached,
			Integer keyboardDettached) {
		super();
		this.owner = owner;
		this.keyboardState = keyboardState;
		this.keyboardAttached = keyboardAttached;
		this.keyboardDettached = keyboardDettached;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		boolean isAttached = owner.hasAttachedKeyboardDevice();
		// A missing extra reads as -1. A value matching neither constant leaves the flag unchanged
		// and so triggers no notification.
		int state = intent.getIntExtra(keyboardState, -1);
		
		if (state == keyboardAttached.intValue()) {
			owner.mExternalKeyboardState.mUsbKeyboardAttachedForSamsung = true;
		} else if (state == keyboardDettached.intValue()) {
			owner.mExternalKeyboardState.mUsbKeyboardAttachedForSamsung = false;
		}
		
		if (isAttached != owner.hasAttachedKeyboardDevice()) {
			owner.notifyHardKeyboardChange();
		}
	}

}
