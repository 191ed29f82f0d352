package com.tf.thinkdroid.custom.hancomoffice;

import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;

import com.samsung.android.sdk.look.Slook;
import com.samsung.android.sdk.look.SlookPointerIcon;

public class SamsungSlookPointerUtil {
    
    private static SlookPointerIcon mSlookPointerIcon = new SlookPointerIcon();

    public static void setHoverIcon(View view, Drawable drawable) {
        Log.d("SamsungSlookPointerUtil", "SlookPointerIcon.setHoverIcon() : " + (drawable == null ? "none" : drawable.toString()));
        boolean supported;
        // The hover icon is applied only when the Look SDK reports a positive version. Otherwise the call
        // only logs, and even a null view is accepted.
        if (new Slook().getVersionCode() <= 0) {
            Log.e("SlookPointerIcon", "This is not supported in device");
            supported = false;
        } else {
            supported = true;
        }
        if (supported) { 
            if (view == null) {
                throw new IllegalArgumentException("view is null.");
            } else {
                // A null drawable clears the hover listener and resets the pen hover icon. A
                // RemoteException from that reset is only logged.
                if (drawable == null) {
                    view.setOnHoverListener(null);
                    mSlookPointerIcon.setHoverIcon(view, null);
                } else {
                    // The drawable is stored on one static icon instance shared by every view, so
                    // the last call decides the icon for all views.
                    mSlookPointerIcon.setHoverIcon(view, drawable);
                }
            }
        }
    }

}
