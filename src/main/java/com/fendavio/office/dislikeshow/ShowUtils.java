/*
 * Static helpers and shared clipboard state for the slide show. They convert between base units
 * and device units, adjust a rect's top edge for the action bar, test for a small screen, hash a
 * pair of ints and compare two ClipData objects by content. Both unit conversions use one factor
 * fixed at class load from DisplayConfig.meanScale, so toBaseUnits undoes toDeviceUnits. lock,
 * clipboardType and clipboardData are public static fields that any caller can use; this class
 * only declares and initialises them.
 */
package com.fendavio.office.dislikeshow;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.Display;

import com.tf.thinkdroid.common.app.DisplayConfig;

public final class ShowUtils
{
    public enum TYPE_CLIPBOARD
    {
        EXTERNAL,
        INTERNAL
    }

    /**
     * Computed once at class load, so a later change to DisplayConfig.meanScale is not picked up.
     * Example: a meanScale of 2880 gives a factor of 2, so 10 base units become 20 device units
     * and toBaseUnits(20) gives 10 back.
     */
    private static final float scaleFactor = DisplayConfig.meanScale / 1440.0f;
    private static final float inverseScaleFactor = 1.0f / scaleFactor;

    public static final Object lock = new Object();

    /**
     * The clipboard type starts as EXTERNAL.
     */
    public static TYPE_CLIPBOARD clipboardType = TYPE_CLIPBOARD.EXTERNAL;
    public static ClipData clipboardData;

    /**
     * When not full screen and the action bar is showing, sets rect.top to the bar's height,
     * replacing its old value rather than adding to it. Otherwise the rect is left untouched.
     */
    public static void adjustTopForActionBar(ShowActivity activity, Rect rect) {
        if (activity.fullScreener.isFullScreen) {
            return;
        }

        if (activity.getActionBar().isShowing()) {
            rect.top = activity.getActionBar().getHeight();
        }
    }

    public static final float toDeviceUnits(float baseUnit)
    {
        return scaleFactor * baseUnit;
    }

    /**
     * Hashes the string "i1:i2", so order matters: (3, 7) hashes "3:7" and (7, 3) hashes "7:3". As
     * with any hash, distinct pairs can share a value.
     */
    public static int pairHash(int i1, int i2)
    {
        final String s = (i1 + ":" + i2);
        return s.hashCode();
    }

    /*
     * @param c1 clip data object 1
     *
     * @param c2 clip data object 2
     *
     * @return true if clip data is equal
     */
    public static boolean clipDataEquals(ClipData c1, ClipData c2)
    {
        boolean equal = false;
        final ClipDescription desc1 = c1.getDescription();
        final ClipDescription desc2 = c2.getDescription();
        // Different mime-type counts or item counts end the comparison as unequal.
        if (desc1.getMimeTypeCount() != desc2.getMimeTypeCount()
                || c1.getItemCount() != c2.getItemCount())
        {
            // mime type or item counts differ, so return equal = false
            return equal;
        }
        else
        {
            // iterate to check mime types and contents are all the same
            for (int i = 0; i < c1.getItemCount(); i++)
            {
                // Item i is checked against mime type i, or against the last mime type once i
                // passes the count. Example: with 3 items and 1 type, all three items use type 0.
                final int m = Math.min(i, desc1.getMimeTypeCount() - 1);
                final String mime = desc1.getMimeType(m);
                if (!mime.equals(desc2.getMimeType(m)))
                {
                    return false;
                }
                else if (mime.equals(ClipDescription.MIMETYPE_TEXT_PLAIN))
                {
                    final CharSequence seq1 = c1.getItemAt(i).getText();
                    final CharSequence seq2 = c2.getItemAt(i).getText();
                    if (seq1 == null && seq2 == null)
                    {
                        return true;
                    }
                    else if (seq1 == null || seq2 == null)
                    {
                        return false;
                    }
                    else
                    {
                        // Plain text is compared by string content, so different CharSequence
                        // classes holding the same characters match.
                        final String s1 = seq1.toString();
                        if (!s1.equals(seq2.toString()))
                        {
                            return false;
                        }
                    }
                }
                else if (mime.equals(ClipDescription.MIMETYPE_TEXT_INTENT))
                {
                    final Intent i1 = c1.getItemAt(i).getIntent();
                    final Intent i2 = c2.getItemAt(i).getIntent();
                    if (i1 == null && i2 == null)
                    {
                        return true;
                    }
                    else if (i1 == null || i2 == null)
                    {
                        return false;
                    }
                    else
                    {
                        // Intents are compared only by their data string; action, extras and
                        // component are not looked at.
                        final String d1 = i1.getDataString();
                        final String d2 = i2.getDataString();
                        if (d1 == null && d2 == null)
                        {
                            return true;
                        }
                        else if (d1 == null || d2 == null)
                        {
                            return false;
                        }
                        else if (!d1.equals(d2))
                        {
                            return false;
                        }
                    }
                }
                else if (mime.equals(ClipDescription.MIMETYPE_TEXT_HTML))
                {
                    // HTML items are compared by their HTML text only.
                    final String s1 = c1.getItemAt(i).getHtmlText();
                    final String s2 = c2.getItemAt(i).getHtmlText();
                    if (s1 == null && s2 == null)
                    {
                        return true;
                    }
                    else if (s1 == null || s2 == null)
                    {
                        return false;
                    }
                    else if (!s1.equals(s2))
                    {
                        return false;
                    }
                }
                else if (mime.equals(ClipDescription.MIMETYPE_TEXT_URILIST))
                {
                    final Uri u1 = c1.getItemAt(i).getUri();
                    final Uri u2 = c2.getItemAt(i).getUri();
                    if (u1 == null && u2 == null) {
                        return true;
                    } else {
                        if (u1 == null || u2 == null) {
                            return false;
                        }
                        else
                        {
                            // URIs are compared only by path, so two URIs with the same path but
                            // different schemes or hosts count as equal.
                            final String s1 = u1.getPath();
                            final String s2 = u2.getPath();
                            if (s1 == null && s2 == null)
                            {
                                return true;
                            }
                            else if (s1 == null || s2 == null)
                            {
                                return false;
                            }
                            else if (!s1.equals(s2))
                            {
                                return false;
                            }
                        }
                    }
                }
            }
            // Reached when no item disagreed. Items whose mime type is none of the four handled
            // ones are matched on mime type alone.
            equal = true;
        }

        return equal;
    }

    public static boolean isSmallScreen(ShowActivity activity) {
        Display d = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        d.getMetrics(metrics);
        // The screen counts as small when its shorter side is at most 320 density-independent
        // pixels. Example: 720x1280 at density 2.0 gives 360, not small; 480x800 at density 1.5
        // gives 320, small.
        return (Math.min(metrics.widthPixels, metrics.heightPixels) / metrics.density <= 320.0f);
    }

    public static final float toBaseUnits(float deviceUnit) {
        // Multiplying by the inverse of the same factor reverses toDeviceUnits.
        return inverseScaleFactor * deviceUnit;
    }
}
