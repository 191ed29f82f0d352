/*
 * Computes screen-scale figures from an activity's display and publishes them as public static
 * fields that other code reads directly. The static block gives every figure a starting value
 * until updateConfiguration runs. That method derives width, height, their mean and the
 * large-screen flag in that order, because the last two are built from the first two. It then logs
 * every field by reflection.
 */
package com.tf.thinkdroid.common.app;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;

import com.tf.base.DebugFlags;
import com.tf.base.measure.PerfMeasure;
import com.tf.common.awt.DisplayMetricsUtil;
import com.tf.thinkdroid.common.system.DeviceInfo;
import com.tf.thinkdroid.common.system.DisplayCompat;
import com.tf.thinkdroid.common.util.DisplayUtils;

import java.lang.reflect.Field;

public final class DisplayConfig {

  /**
   * constructor
   */
  private DisplayConfig() {
  }

  /**
   * screen width
   */
  public static float screenWidthTwips;

  /**
   * screen height
   */
  public static float screenHeightTwips;

  /**
   * mean scale = mean(width, height)
   */
  public static float meanScale;

  /**
   * is large screen ?
   */
  public static boolean isLargeScreen;

  static {
    // Until updateConfiguration is called, the three scale fields hold
    // DisplayMetrics.DENSITY_DEFAULT (160) and the screen counts as large.
    DisplayMetricsUtil.getScreenResolution();
    screenWidthTwips = DisplayMetrics.DENSITY_DEFAULT;
    DisplayMetricsUtil.getScreenResolution();
    screenHeightTwips = DisplayMetrics.DENSITY_DEFAULT;
    DisplayMetricsUtil.getScreenResolution();
    meanScale = DisplayMetrics.DENSITY_DEFAULT;
    isLargeScreen = true;
  }

  /**
   * Update the display configuration from the activity's display.
   */
  public static void updateConfiguration(Activity activity) {

    if (DebugFlags.isMeasureEnabled()) {
      PerfMeasure.logDebug("INIT_OPEN", DisplayConfig.class.getName() + ".update-start");
    }
    
    // set screen width/height
    Display display = DisplayUtils.getDisplay(activity);
    // The display's horizontal dpi is clamped to 1..914400; with no display, the 0 becomes 1.
    screenWidthTwips = Math.max(1, Math.min(display != null ? DisplayCompat.getXDpi(display) : 0, 914400));

    Display screenDisplay = DisplayUtils.getDisplay(activity);
    if (screenDisplay != null) {
      if(DeviceInfo.useDensityDpi()) {
        DisplayMetrics metrics = new DisplayMetrics();
        screenDisplay.getMetrics(metrics);
        // A density factor of 2.0 gives 2.0 * 160 = 320.
        screenHeightTwips = metrics.density * DisplayMetrics.DENSITY_DEFAULT;
      }else {
        float barHeight = DisplayCompat.isRotated(screenDisplay) ? 
                        DeviceInfo.getRotatedResolution() : DeviceInfo.getResolution();
        // A resolution of 2880 gives 2 per pixel, so a height of 1920 pixels becomes 960.
        float twipsPerPixel = barHeight / 1440f;
        
        DisplayMetrics metrics = new DisplayMetrics();
        screenDisplay.getMetrics(metrics);
        
        screenHeightTwips = metrics.heightPixels / twipsPerPixel;
      }
    } else {
      screenHeightTwips = 0;
    }
    // Clamped like the width, so the 0 from a missing display becomes 1.
    screenHeightTwips = Math.max(1, Math.min(screenHeightTwips, 914400));
    // The mean is the plain average: width 320 and height 320 give 320. A display 720 pixels wide
    // then gives 720 * 320 / 160 = 1440, which is above 240, so the screen counts as large.
    meanScale = (screenWidthTwips + screenHeightTwips) * 0.5f;
    // Like the lines above, a missing display is read as a width of 0
    // here.
    isLargeScreen = (((display != null ? display.getWidth() : 0) * meanScale) / DisplayMetrics.DENSITY_DEFAULT > 240.0f);

    logConfiguration();

    if (DebugFlags.isMeasureEnabled()) {
      PerfMeasure.logDebug("INIT_OPEN", DisplayConfig.class.getName() + ".update-end");
    }
  }

  /**
   * print configuration for diagnostics
   */
  private static void logConfiguration() {
    String tag = DisplayConfig.class.getSimpleName();
    Log.i(tag, "CONFIGURATION:");
    Field[] fields = DisplayConfig.class.getDeclaredFields();

    for (Field field : fields) {
      String name = field.getName();
      Object value = "(?)";
      try {
        // Every declared field is static, so get(null) reads it; a failure is logged as (?) plus
        // the exception message instead of stopping the loop.
        value = field.get(null);
      } catch (Exception e) {
        value += " " + e.getMessage();
      }
      Log.i(tag, name + "=" + value.toString());
    }
  }
}
