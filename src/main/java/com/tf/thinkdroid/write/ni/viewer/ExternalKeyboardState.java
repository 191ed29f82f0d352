/*
 * The flags are set elsewhere in the package; hasExternalKeyboard is true when any of the four
 * attachment flags is set, whatever the USB id holds.
 */
package com.tf.thinkdroid.write.ni.viewer;

/** Which external keyboards (USB, Bluetooth, dock) are attached now. */
class ExternalKeyboardState {
    boolean mUsbKeyboardAttached;
    boolean mUsbKeyboardAttachedForSamsung;
    boolean mBluetoothKeyboardAttached;
    boolean mDockKeyboardAttacked;
    /**
     * Stays -1 until a USB keyboard id is stored.
     */
    int mUsbKeyboardId = -1;

    boolean hasExternalKeyboard() {
        return mUsbKeyboardAttached || mUsbKeyboardAttachedForSamsung || mBluetoothKeyboardAttached
                || mDockKeyboardAttacked;
    }
}
