/*
 * Tracks hard keyboards that the input manager reports as added or removed, keeping their flags
 * and device id in the activity's shared keyboard state. Each handler checks
 * hasAttachedKeyboardDevice before the update and notifies only when the answer changes.
 */
package com.tf.thinkdroid.write.ni.viewer;

import android.hardware.input.InputManager;
import android.view.InputDevice;

class HardKeyboardListener implements InputManager.InputDeviceListener
{
	final AbstractWriteActivity owner;
	final InputManager inputManager;
	
	HardKeyboardListener(AbstractWriteActivity owner, InputManager inputManager) {
		super();
		this.owner = owner;
		this.inputManager = inputManager;
	}

	@Override
	public void onInputDeviceAdded(int deviceId) {
		InputDevice device = inputManager.getInputDevice(deviceId);
		// Only devices accepted by checkHardKeyboard are tracked. The USB and Bluetooth flags are
		// set together, and the id is stored for matching on removal.
		if (AbstractWriteActivity.checkHardKeyboard(device)) {
			boolean isAttached = owner.hasAttachedKeyboardDevice();
			
			owner.mExternalKeyboardState.mUsbKeyboardAttached = true;
			owner.mExternalKeyboardState.mBluetoothKeyboardAttached = true;
			owner.mExternalKeyboardState.mUsbKeyboardId = deviceId;
			
			if (isAttached != owner.hasAttachedKeyboardDevice()) {
				owner.notifyHardKeyboardChange();
			}
		}
	}

	@Override
	public void onInputDeviceRemoved(int deviceId) {
		// Removal is handled only for the stored id. Afterwards -1 marks that no keyboard id is
		// held.
		if (deviceId == owner.mExternalKeyboardState.mUsbKeyboardId) {
			boolean isAttached = owner.hasAttachedKeyboardDevice();
			
			owner.mExternalKeyboardState.mUsbKeyboardAttached = false;
			owner.mExternalKeyboardState.mBluetoothKeyboardAttached = false;
			owner.mExternalKeyboardState.mUsbKeyboardId = -1;
			
			if (isAttached != owner.hasAttachedKeyboardDevice()) {
				owner.notifyHardKeyboardChange();
			}
		}
	}

	@Override
	public void onInputDeviceChanged(int deviceId) {
        
	}

}
