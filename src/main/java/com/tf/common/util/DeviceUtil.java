/*
 * Detects Android by whether the class android.os.Build can be loaded; the lookup is repeated on
 * every call.
 */
package com.tf.common.util;

public final class DeviceUtil {

    private DeviceUtil() {
    }

    /** True when the Android framework is there to run on. */
    public static boolean isAndroid() {
        try {
            Class.forName("android.os.Build");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }
}
