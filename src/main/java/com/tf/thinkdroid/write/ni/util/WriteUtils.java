/*
 * Stateless static helpers. The annotation pair works together: setInternalAnnotation tags a whole
 * SpannableString with a source, and hasInternalAnnotation later recognises that exact tag on text
 * read back.
 */
package com.tf.thinkdroid.write.ni.util;

import android.graphics.Rect;
import android.text.Annotation;
import android.text.SpannableString;
import android.text.Spanned;

import com.tf.thinkdroid.write.ni.ui.ShapeInfo;
import com.tf.thinkdroid.write.ni.view.WriteView;
import com.tf.thinkdroid.write.ni.viewer.AbstractWriteActivity;

import java.io.File;
import java.util.regex.Pattern;

/** Helpers of the word processor's screens. */
public final class WriteUtils {
    /** The key of the annotation that marks text copied from this program. */
    static final String ANNOTATION_SOURCE = "tf_source";
    /** Shape types that hold no text: a picture, a chart, and the lines. */
    private static final int TYPE_PICTURE = 75;
    private static final int TYPE_CHART = 201;
    private static final int[] LINE_TYPES = {20, 32, 38};
    /**
     * Matches one @ with no spaces or slashes around it and a dot somewhere after it; the whole
     * trimmed text must match.
     */
    private static final Pattern EMAIL = Pattern.compile("[^@\\s/]+@[^@\\s/]+\\.[^@\\s/]+");

    private WriteUtils() {
    }

    /** A link's address as a URL: a bare e-mail address gets mailto:, an address without scheme http://. */
    public static String convertToURLString(String link) {
        String text = link == null ? "" : link.trim();
        // Text that already carries a scheme separator, mailto: or tel: is returned trimmed but
        // otherwise unchanged. These prefix checks are case-sensitive.
        if (text.contains("://") || text.startsWith("mailto:") || text.startsWith("tel:")) {
            return text;
        }
        return EMAIL.matcher(text).matches() ? "mailto:" + text : "http://" + text;
    }

    /** A new empty file in the document session's temporary folder. */
    public static File createTempFile(AbstractWriteActivity activity) {
        return activity.getDocumentSessionManager().getDocumentSession().createTempFile("write", ".tmp");
    }

    /** Where the document view shows on the screen. */
    public static Rect getVisibleBounds(AbstractWriteActivity activity) {
        return getVisibleBounds(activity.getWriteView());
    }

    public static Rect getVisibleBounds(WriteView view) {
        // getGlobalVisibleRect fills the rectangle in the root view's coordinates.
        Rect bounds = new Rect();
        view.getGlobalVisibleRect(bounds);
        return bounds;
    }

    /** Marks the text as copied from the given source. */
    public static void setInternalAnnotation(SpannableString text, String source) {
        // Puts one annotation over the whole text; hasInternalAnnotation finds it by key and exact
        // value.
        text.setSpan(new Annotation(ANNOTATION_SOURCE, source), 0, text.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
    }

    public static boolean hasInternalAnnotation(CharSequence text, String source) {
        // Text without spans never counts as tagged. source must not be null, since its equals is
        // called.
        if (!(text instanceof Spanned)) {
            return false;
        }
        for (Annotation annotation : ((Spanned) text).getSpans(0, text.length(), Annotation.class)) {
            if (ANNOTATION_SOURCE.equals(annotation.getKey()) && source.equals(annotation.getValue())) {
                return true;
            }
        }
        return false;
    }

    /** Whether text can be added to the shape: one that holds none yet and is not a picture, chart or line. */
    public static boolean canHasTextbox(ShapeInfo shape) {
        if (shape == null || shape.mHasTextbox || shape.mType == TYPE_PICTURE || shape.mType == TYPE_CHART) {
            return false;
        }
        for (int line : LINE_TYPES) {
            if (shape.mType == line) {
                return false;
            }
        }
        return true;
    }

    public static boolean hasTextbox(ShapeInfo shape) {
        return shape != null && shape.mHasTextbox;
    }

    /** The text without the character at its two ends. */
    public static String trim(String text, char c) {
        // Moves start right past each leading c, then moves end left past each trailing c, never
        // passing start. For example, trim("--a-b--", '-') gives "a-b", and text made only of c
        // gives "".
        int start = 0;
        int end = text.length();
        while (start < end && text.charAt(start) == c) {
            start++;
        }
        while (end > start && text.charAt(end - 1) == c) {
            end--;
        }
        return text.substring(start, end);
    }
}
