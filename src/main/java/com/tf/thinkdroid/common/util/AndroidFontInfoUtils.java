package com.tf.thinkdroid.common.util;

import com.tf.common.font.FontInfoUtils;

/**
 * The font metrics helper of this platform, installed by EnvironmentInitializer.
 */
public class AndroidFontInfoUtils extends FontInfoUtils {
}
