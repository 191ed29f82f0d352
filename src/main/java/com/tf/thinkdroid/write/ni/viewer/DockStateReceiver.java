/*
 * Broadcast receiver that reads a dock state from an intent extra and records whether the dock
 * keyboard is attached. It compares the activity's attached-keyboard answer before and after, and
 * notifies only when that answer flips.
 */
package com.tf.thinkdroid.write.ni.viewer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class DockStateReceiver extends BroadcastReceiver
{
	final AbstractWriteActivity owner;
	final String dockState;
	final Integer keyboardDettached;
	final Integer undocked;
	final Integer keyboardAttached;
	
	DockStateReceiver(AbstractWriteActivity owner,
			String dockState, Integer keyboardDettached, 
			Integer undocked,
			Integer keyboardAttached) {
		super();
		this.owner = owner;
		this.dockState = dockState;
		this.keyboardDettached = keyboardDettached;
		this.undocked = undocked;
		this.keyboardAttached = keyboardAttached;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		boolean isAttached = owner.hasAttachedKeyboardDevice();
		
		// A missing extra reads as -1. The Integer constants are unboxed for the comparisons
		// below, so they must not be null. A value matching none of them leaves the flag as it
		// was.
		int state = intent.getIntExtra(dockState, -1);
		if (state == keyboardDettached || state == undocked) {
			owner.mExternalKeyboardState.mDockKeyboardAttacked = false;
		} else if (state == keyboardAttached.intValue()) {
			owner.mExternalKeyboardState.mDockKeyboardAttacked = true;
		}
		
		if (isAttached != owner.hasAttachedKeyboardDevice()) {
			owner.notifyHardKeyboardChange();
		}
	}
	
}
