/*
 * Effects act only through the paint: Outline strokes the glyphs, and Shadow, Emboss and Imprint
 * add an offset grey shadow. copy makes a fresh instance through the no-argument constructor, so
 * each subclass needs one. Caps measures and draws its text upper-cased in the root locale, with
 * the paint scaled by scale() (0.8 for SmallCaps), and applies the range's non-metric spans
 * itself. Underline carries only its type and colour.
 */
package com.tf.thinkdroid.write.engine;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.Spanned;
import android.text.style.CharacterStyle;
import android.text.style.MetricAffectingSpan;
import android.text.style.ReplacementSpan;
import android.text.style.UnderlineSpan;
import android.text.style.UpdateAppearance;

import java.util.Locale;

/**
 * Part of the stand-in for the native word-processor engine (libTfoWrite): the character effects that
 * android.text has no span for, drawn through the paint (outline, shadow, emboss, imprint), caps and
 * small caps drawn as capitals, and the underline with the style it was given (drawn as one line).
 * Each kind is a class of its own, so that a format replaces only its own kind.
 */
public class CharacterEffect extends CharacterStyle implements UpdateAppearance {

    CharacterEffect copy() {
        try {
            return getClass().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void updateDrawState(TextPaint paint) {
    }

    public static class Outline extends CharacterEffect {
        @Override
        public void updateDrawState(TextPaint paint) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(0.5f);
        }
    }

    public static class Shadow extends CharacterEffect {
        @Override
        public void updateDrawState(TextPaint paint) {
            paint.setShadowLayer(1f, 1.5f, 1.5f, 0xff808080);
        }
    }

    public static class Emboss extends CharacterEffect {
        @Override
        public void updateDrawState(TextPaint paint) {
            paint.setShadowLayer(0.5f, -1f, -1f, 0xffc0c0c0);
        }
    }

    public static class Imprint extends CharacterEffect {
        @Override
        public void updateDrawState(TextPaint paint) {
            paint.setShadowLayer(0.5f, 1f, 1f, 0xffc0c0c0);
        }
    }

    /** The underline of a style (the type that the format status reports) and colour (0: the text's). */
    public static class Underline extends UnderlineSpan {
        public final int type;
        public final int color;

        public Underline(int type, int color) {
            this.type = type;
            this.color = color;
        }
    }

    /** Capitals in place of the letters; small caps at four fifths of the size. */
    public static class Caps extends ReplacementSpan {
        float scale() {
            return 1f;
        }

        Caps copy() {
            return this instanceof SmallCaps ? new SmallCaps() : new Caps();
        }

        private Paint paint(Paint paint) {
            Paint scaled = new Paint(paint);
            scaled.setTextSize(paint.getTextSize() * scale());
            return scaled;
        }

        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt metrics) {
            if (metrics != null) {
                paint.getFontMetricsInt(metrics);
            }
            return Math.round(paint(paint).measureText(text.subSequence(start, end).toString().toUpperCase(Locale.ROOT)));
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom,
                         Paint paint) {
            // the layout leaves the text's other formats (underline, outline, shadow, colour) to the replacement,
            // and its rise or fall (superscript, subscript) in the paint's baseline shift
            TextPaint drawn = new TextPaint();
            drawn.set((TextPaint) paint);
            drawn.setTextSize(paint.getTextSize() * scale());
            for (CharacterStyle style : ((Spanned) text).getSpans(start, end, CharacterStyle.class)) {
                if (!(style instanceof MetricAffectingSpan)) {
                    style.updateDrawState(drawn);
                }
            }
            canvas.drawText(text.subSequence(start, end).toString().toUpperCase(Locale.ROOT), x, y + drawn.baselineShift, drawn);
        }
    }

    public static class SmallCaps extends Caps {
        @Override
        float scale() {
            return 0.8f;
        }
    }
}
