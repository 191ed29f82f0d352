/*
 * Holds one static Uri that only code in this package can see. It is null until that code assigns
 * it.
 */
package com.tf.thinkdroid.common.util;

import android.net.Uri;

public final class UriHolder {
    
    static Uri uri =null;

}
