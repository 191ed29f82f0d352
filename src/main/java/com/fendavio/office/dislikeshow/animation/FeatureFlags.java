/*
 * Process-wide static flags keyed by int, plus a cached check that the AndroidExport native
 * library loads. The load is tried only on the first call; its success, or any Throwable, fixes
 * the answer from then on.
 */
package com.fendavio.office.dislikeshow.animation;

import android.util.SparseBooleanArray;

import com.tf.common.util.NativeLibraryLoader;

public final class FeatureFlags {
    private static SparseBooleanArray flags = new SparseBooleanArray();
    
    private static Boolean exportEnabled = null;
    
    public static void setFlag(int flag, boolean enabled) {
        flags.put(flag, enabled);
    }
    
    public static boolean isAndroidExportEnabled() {
        if (exportEnabled == null) {
            try {
                NativeLibraryLoader.load("AndroidExport", Boolean.valueOf(true));
                exportEnabled = Boolean.TRUE;
            } catch (Throwable e) {
                e.printStackTrace();
                exportEnabled = Boolean.FALSE;
            }
        }
        return exportEnabled;
    }
    
    /**
     * An unset flag reads as false; isFlagUnset tells an unset flag apart from one set to false.
     */
    public static boolean getFlag(int flag) {
        Boolean value = flags.get(flag);
        return (value != null) ? value.booleanValue() : false;
    }
    
    public static boolean isFlagUnset(int flag) {
        return (flags.indexOfKey(flag) < 0);
    }
}
