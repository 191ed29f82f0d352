/*
 * Each callback passes the activity whose device gained or lost an external keyboard, once per
 * change.
 */
package com.tf.thinkdroid.write.ni.viewer;

/** Hears an external keyboard being attached to or detached from the activity's device. */
public interface ExternalKeyboardConnectionListener {
    void onKeyboardAttached(AbstractWriteActivity activity);

    void onKeyboardDetached(AbstractWriteActivity activity);
}
