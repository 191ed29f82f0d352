/*
 * Answers device questions from build constants and from a reflective system-service call. The
 * vendor checks compare brand and manufacturer ignoring case, and consult the manufacturer only
 * when the brand does not match. The network check calls a non-public ConnectivityManager method
 * by name.
 */
package com.tf.thinkdroid.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Build;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class DeviceUtils {

    /**
     * Read once when the class loads. Either value may be null, and every check skips a null
     * value.
     */
    private static String brand = Build.BRAND;
    private static String manufacturer = Build.MANUFACTURER;

    /** Whether the gallery lets several pictures be picked at once (API 18 and later). */
    public static boolean supportsMultiPickGallery() {
        return android.os.Build.VERSION.SDK_INT >= 18;
    }

    public static boolean isSamsung() {
        boolean result = false;
        if (brand != null) {
            result = brand.equalsIgnoreCase("Samsung");
        }
        if (!result && manufacturer != null) {
            result = manufacturer.equalsIgnoreCase("Samsung");
        }
        return result;
    }

    /**
     * Brand and manufacturer are matched against different names here, and a match on either one
     * is enough.
     */
    public static boolean isPantech() {
        boolean result = false;
        if (brand != null) {
            result = brand.equalsIgnoreCase("VEGA");
        }
        if (!result && manufacturer != null) {
            result = manufacturer.equalsIgnoreCase("PANTECH");
        }
        return result;
    }
    
    /**
     * isNetworkSupported() 를 리플렉션으로 호출한다. 호출에 실패하면 false 를 반환한다.
     * @param context
     * @return true if network type 0 is reported as unsupported
     */
    public static boolean isNetworkUnsupported(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        Method m;
        boolean unSupported = false;
        try {
            // getDeclaredMethod searches only the service object's own runtime class, not its
            // superclasses. The method is invoked with network type 0.
            m = manager.getClass().getDeclaredMethod("isNetworkSupported", int.class);
            unSupported = !((Boolean) m.invoke(manager, 0)).booleanValue();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return unSupported;
    }
}
