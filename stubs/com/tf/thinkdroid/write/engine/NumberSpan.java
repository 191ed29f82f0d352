/*
 * Draws a numbered-list mark as a BulletSpan subclass: label() renders the item's number in one of
 * eight formats (decimal, letters such as 27 giving "aa", roman numerals), and drawLeadingMargin
 * paints it once, on the line where the span starts, inside a fixed margin of 18.
 */
package com.tf.thinkdroid.write.engine;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.style.BulletSpan;

/**
 * Part of the stand-in for the native word-processor engine (libTfoWrite): the mark of an item of a
 * numbered list, drawn before the paragraph's first line in place of a bullet. The number is the
 * item's place among the paragraphs of the same format just before it (EngineDocument.layout).
 */
public class NumberSpan extends BulletSpan {
    /** The formats: 1. 1) A. a. a) I. i. (1) */
    public static final int DECIMAL = 0;
    public static final int DECIMAL_BRACE = 1;
    public static final int UPPER_ALPHA = 2;
    public static final int LOWER_ALPHA = 3;
    public static final int LOWER_ALPHA_BRACE = 4;
    public static final int UPPER_ROMAN = 5;
    public static final int LOWER_ROMAN = 6;
    public static final int ENCLOSED = 7;
    private static final int WIDTH = 18;
    /** Each format's number format and level text in a .docx's numbering (w:numFmt, w:lvlText). */
    public static final String[] NUM_FMT = {"decimal", "decimal", "upperLetter", "lowerLetter", "lowerLetter", "upperRoman", "lowerRoman", "decimal"};
    public static final String[] LEVEL_TEXT = {"%1.", "%1)", "%1.", "%1.", "%1)", "%1.", "%1.", "(%1)"};

    public final int format;
    int number = 1;

    public NumberSpan(int format) {
        this.format = format;
    }

    @Override
    public int getLeadingMargin(boolean first) {
        return WIDTH;
    }

    /** The item's mark, as drawn. */
    public String label() {
        switch (format) {
            case DECIMAL_BRACE:
                return number + ")";
            case UPPER_ALPHA:
                return alpha().toUpperCase() + ".";
            case LOWER_ALPHA:
                return alpha() + ".";
            case LOWER_ALPHA_BRACE:
                return alpha() + ")";
            case UPPER_ROMAN:
                return roman().toUpperCase() + ".";
            case LOWER_ROMAN:
                return roman() + ".";
            case ENCLOSED:
                return "(" + number + ")";
            default:
                return number + ".";
        }
    }

    private String alpha() {
        StringBuilder text = new StringBuilder();
        for (int n = number; n > 0; n = (n - 1) / 26) {
            text.insert(0, (char) ('a' + (n - 1) % 26));
        }
        return text.toString();
    }

    private String roman() {
        int[] values = {1000, 900, 500, 400, 100, 90, 50, 40, 10, 9, 5, 4, 1};
        String[] digits = {"m", "cm", "d", "cd", "c", "xc", "l", "xl", "x", "ix", "v", "iv", "i"};
        StringBuilder text = new StringBuilder();
        int n = number;
        for (int i = 0; i < values.length; i++) {
            for (; n >= values[i]; n -= values[i]) {
                text.append(digits[i]);
            }
        }
        return text.toString();
    }

    @Override
    public void drawLeadingMargin(Canvas canvas, Paint paint, int x, int dir, int top, int baseline, int bottom,
                                  CharSequence text, int start, int end, boolean first, Layout layout) {
        if (first && ((android.text.Spanned) text).getSpanStart(this) == start) {
            canvas.drawText(label(), x, baseline, paint);
        }
    }
}
