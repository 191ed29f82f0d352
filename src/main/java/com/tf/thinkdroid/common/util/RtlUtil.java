/*
 * Answers right-to-left questions from a Context's configuration, one by its resolved layout
 * direction and one by the script of its first locale, and flips bitmaps horizontally for mirrored
 * drawing.
 */
package com.tf.thinkdroid.common.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.text.TextUtils;
import android.view.View;

import java.util.Locale;

/**
 * Right-to-left layout: whether it is in force, and mirrored images for it.
 */
public final class RtlUtil {

    private RtlUtil() {
    }

    /**
     * Whether the views of the context are laid out right to left.
     */
    public static boolean isRtl(Context context) {
        return isRtlLayoutDirection(context);
    }

    public static boolean isRtlLayoutDirection(Context context) {
        // A null context counts as left to right.
        return context != null
                && context.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    /**
     * Whether the language of the context is written right to left.
     */
    public static boolean isRtlLocale(Context context) {
        // With no context the default locale decides; otherwise only the first of the
        // configuration's locales counts.
        Locale locale = context == null ? Locale.getDefault()
                : context.getResources().getConfiguration().getLocales().get(0);
        // For example, Arabic or Hebrew locales give RTL and English gives LTR.
        return TextUtils.getLayoutDirectionFromLocale(locale) == View.LAYOUT_DIRECTION_RTL;
    }

    /**
     * The bitmap turned left to right.
     */
    public static Bitmap mirror(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        Matrix matrix = new Matrix();
        // Scaling x by -1 flips the image across its vertical axis; createBitmap moves the result
        // back to the origin, so the new bitmap has the same size, and the source bitmap is left
        // as it was.
        matrix.preScale(-1f, 1f);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public static Bitmap loadMirroredBitmap(Resources res, int resId) {
        // decodeResource returns null for a resource it can't decode, and mirror passes that null
        // through.
        return mirror(BitmapFactory.decodeResource(res, resId));
    }
}
