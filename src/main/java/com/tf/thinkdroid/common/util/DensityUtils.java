/*
 * Converts between pixels and density-independent units, scaling by DisplayConfig.meanScale over a
 * baseline of 160. For example, meanScale 320 gives 2 px per dp.
 */
package com.tf.thinkdroid.common.util;

import com.tf.thinkdroid.common.app.DisplayConfig;

public final class DensityUtils {

    public static float pxToDp(float pxValue) {
        return pxValue / (DisplayConfig.meanScale / 160.0F);
    }

    public static float dpToPx(float dpValue) {
        return dpValue * (DisplayConfig.meanScale / 160.0F);
    }

}
