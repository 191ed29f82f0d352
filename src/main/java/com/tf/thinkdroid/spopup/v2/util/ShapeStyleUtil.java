/*
 * Maps a gallery index to a pair of scheme colours, then applies that pair to a shape as a solid
 * fill and an optional outline. Colours are built as TYPE_SCHEME references holding a
 * ColorSchemeKey ordinal, not fixed values.
 */
package com.tf.thinkdroid.spopup.v2.util;

import com.tf.drawing.ColorSchemeKey;
import com.tf.drawing.FillFormat;
import com.tf.drawing.IShape;
import com.tf.drawing.LineFormat;
import com.tf.drawing.MSOColor;

/**
 * The shape styles of the style gallery (StyleCatalog.getShapeStyles): the index is row * 10 +
 * column, the column (0-5) names the theme's accent 1-6 and the row how the accent is used: 0 an
 * accent outline on the light fill, 1 an accent fill and outline, 2 an accent fill with a light
 * outline, 3-5 an accent fill without outline.
 */
public final class ShapeStyleUtil {

    /** A style's fill and outline colours (scheme colours); a null outline turns the line off. */
    public static final class Style {
        public final MSOColor fill;
        public final MSOColor line;

        Style(MSOColor fill, MSOColor line) {
            this.fill = fill;
            this.line = line;
        }
    }

    private ShapeStyleUtil() {
    }

    /** The style at the gallery index, or null for an index outside the gallery. */
    public static Style getShapeStyle(int index) {
        // Row and column are the two decimal digits of the index. Index 23 is row 2, column 3: the
        // fourth accent as fill with the light colour as outline. Negative indices are caught by
        // the index test, because Java division would give them row 0.
        int row = index / 10, column = index % 10;
        if (index < 0 || row > 5 || column > 5) {
            return null;
        }
        // The column is added to accent1's ordinal, so this relies on accent1 to accent6 being
        // declared one after another in ColorSchemeKey.
        MSOColor accent = scheme(ColorSchemeKey.values()[ColorSchemeKey.accent1.ordinal() + column]);
        MSOColor light = scheme(ColorSchemeKey.lt1);
        switch (row) {
        case 0:
            return new Style(light, accent);
        case 1:
            return new Style(accent, accent);
        case 2:
            return new Style(accent, light);
        // Rows 3, 4 and 5 all land here and give the same style.
        default:
            return new Style(accent, null);
        }
    }

    /** Gives the shape the style's solid fill and outline; a null style changes nothing. */
    public static void applyShapeStyle(IShape shape, Style style) {
        if (shape == null || style == null) {
            return;
        }
        // New FillFormat and LineFormat objects are built each time, not edited from the shape's
        // current ones.
        FillFormat fill = new FillFormat(false);
        fill.setFilled(true);
        fill.setFillType(0);
        fill.setColor(style.fill);
        fill.setOpacity(1.0);
        shape.setFillFormat(fill);
        LineFormat line = new LineFormat();
        // The line is switched off when the style has no outline, and its colour is then left
        // unset.
        line.setLineOn(style.line != null);
        if (style.line != null) {
            line.setFillType(0);
            line.setColor(style.line);
        }
        shape.setLineFormat(line);
    }

    private static MSOColor scheme(ColorSchemeKey key) {
        return new MSOColor(MSOColor.TYPE_SCHEME, key.ordinal());
    }
}
