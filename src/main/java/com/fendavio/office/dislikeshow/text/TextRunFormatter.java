/*
 * Copies character and paragraph formatting from the document model into a TextRunStyle used to
 * draw text runs. applyRunStyle covers decorations, baseline, run colour, bullet, capitalisation
 * and text flow. applyFontStyle covers weight, slant, spacing, size, font name, locale and the
 * complex-script and symbol flags. getScaledFontSize applies a percentage font scale to a given
 * size. Several branches set a field only for some values, so a style keeps whatever it held for
 * the other cases.
 */
package com.fendavio.office.dislikeshow.text;

import com.tf.common.i18n.LocaleUtils;
import com.tf.drawing.FillFormat;
import com.tf.drawing.IShape;
import com.tf.drawing.LineFormat;
import com.tf.drawing.TextFormat;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.binaryrecord.FontCollection;
import com.tf.show.doc.drawingmodel.ShowAutoShape;
import com.tf.show.doc.text.AbstractDocument;
import com.tf.show.doc.text.ParagraphAttributes;
import com.tf.show.doc.text.TextColorUtils;
import com.tf.show.doc.text.TextElement;
import com.tf.show.doc.text.TextParagraph;
import com.tf.show.util.ShapeColorUtils;
import com.tf.show.util.TextFormatUtils;
import com.tf.thinkdroid.common.app.DisplayConfig;

import java.awt.Color;
import java.util.Locale;

public final class TextRunFormatter {

    /**
     * Multiplier for font sizes: DisplayConfig.meanScale divided by 72. For example, a meanScale
     * of 144 gives 2.0, so a rounded size of 12 becomes 24.
     */
    public static final float pointScale = DisplayConfig.meanScale / 72.0F;

    /**
     * Applies the decorations, the colour and the bullet of the element to the style.
     */
    public static void applyRunStyle(final IShape shape,
            final AbstractDocument.AbstractElement element,
            final TextRunStyle style) {
        final TextParagraph paragraph = element.getAttributes();

        // Hyperlinked text is drawn underlined even without its own underline attribute.
        style.setUnderline(ParagraphAttributes.getHyperlink(paragraph) != null
                || ParagraphAttributes.isUnderline(paragraph));
        style.setShadow(ParagraphAttributes.isShadowed(paragraph));

        int id = ParagraphAttributes.getBaseline(paragraph);
        // Baseline 0 clears superscript, 1 sets superscript and 2 sets subscript; any other value
        // leaves the style unchanged.
        switch (id) {
        case 0:
            style.setSuperscript(false);
            break;
        case 1:
            style.setSuperscript(true);
            break;
        case 2:
            style.setSubscript(true);
            break;
        default:
            // do nothing.
        }
        int bulletColor;
        int bulletType;

        // Auto text takes its colour from ShapeColorUtils, and that colour serves both as the run
        // colour and as the default bullet colour.
        final boolean isAutoTextOfAutoShape =
                ShapeColorUtils.isAutoText(shape, paragraph);

        if (isAutoTextOfAutoShape) {
            bulletColor = ShapeColorUtils.getAutoTextColor(shape, paragraph).getRGB();
        } else {
            final Color color = TextColorUtils.getTextColor(paragraph, shape);
            FillFormat format = ParagraphAttributes.getFillFormat(paragraph);
            LineFormat lineFormat = ParagraphAttributes.getLineFormat(paragraph);
            // Text without fill but with an outline gets a fixed colour.
            bulletColor = (!format.getBooleanProperty(FillFormat.FILL_ON) && lineFormat != null
                    && lineFormat.getBooleanProperty(LineFormat.LINE_ON) ? Color.BLACK : color).getRGB();
        }
        // The run colour is set before the bullet is handled, so later changes to bulletColor
        // affect only the bullet.
        style.setColor(bulletColor);
        bulletType = ParagraphAttributes.getBulletType(paragraph);
        // A bullet is built for a non-zero bullet type or for any auto text. When attribute 29 is
        // defined, the paragraph's bullet colour resolved against the shape wins. Otherwise auto
        // text forces bullet type 2 with the auto-text colour, and other text keeps the run
        // colour.
        if (bulletType != 0 || isAutoTextOfAutoShape) {
            if (paragraph.isDefined(29)) {
                bulletColor = ParagraphAttributes.getBulletColor(paragraph).resolve(shape).getRGB();
            } else if (isAutoTextOfAutoShape) {
                bulletType = 2;
                bulletColor = ShapeColorUtils.getAutoTextColor(shape, paragraph).getRGB();
            }
            style.setBullet(new BulletInfo(bulletType, bulletColor));
        }

        // Capitalisation 1 sets all caps and 2 sets small caps; other values leave both flags as
        // they were.
        id = ParagraphAttributes.getCapitalization(paragraph);
        switch (id) {
        case 1:
            style.setAllCaps(true);
            break;
        case 2:
            style.setSmallCaps(true);
            break;
        default:
            break;
        }
        // Text flow is copied only when the shape has a text format; otherwise style.textFlow
        // keeps its previous value.
        if (shape != null && shape.getTextFormat() != null) {
            style.textFlow = shape.getTextFormat().getIntProperty(TextFormat.TEXT_FLOW);
        }
    }


    public static void applyFontStyle(final TextParagraph paragraph,
            final TextRunStyle style, FontCollection fonts, ShowAutoShape shape) {
        style.setBold(ParagraphAttributes.isBold(paragraph));
        style.setItalic(ParagraphAttributes.isItalic(paragraph));
        int chspacing = ParagraphAttributes.getCharSpacing(paragraph);
        // Spacing is stored in hundredths, e.g. 150 becomes 1.5; a value of zero leaves
        // charSpacing untouched.
        if (chspacing != 0) {
            style.charSpacing = chspacing / 100.0F;
        }
        /*
         * The font size is scaled by pointScale.
         */
        style.setFontSize(Math.round(ParagraphAttributes.getFontSize(paragraph))
            * pointScale);
        style.setFontName(TextFormatUtils.getFontName(paragraph, fonts, shape));
        style.kerning = ParagraphAttributes.getKerning(paragraph);

        /* Specifying locale for the paragraph */
        int paraLocalId = ParagraphAttributes.getLanguageId(paragraph);

        // -1 means the paragraph has no language id of its own, so the document's default
        // attributes supply one; this path needs shape and its container to be non-null.
        if (paraLocalId == -1) {
            // take the language of the document
            paraLocalId =
                    ParagraphAttributes.getLanguageId(((ShowDoc) shape.getContainer().getDocument())
                        .getDefaultAttributes());
        }

        // getLocale may return null, which is why the country is read only after the null check.
        final Locale locale = LocaleUtils.getLocale(paraLocalId);
        style.locale = locale;

        if (locale != null) {
            final String country = locale.getCountry();
            if (country.equals("IN") || country.equals("MM")) {
                style.complexScript = true;
            }
        }

        // symbol text is drawn with the wingdings font
        if (ParagraphAttributes.getFontScript(paragraph) == 5) {
            // Font script 5 switches to a fixed symbol font name and forces complex-script
            // handling, whatever the locale decided.
            style.symbolFont = true;
            style.setFontName("Haan wingdings");
            style.complexScript = true;
        }
    }

    /**
     * The font scale is a percentage: a scale of 80 with a default of 20 gives 80 × 20 × 0.01 =
     * 16. Without a scale the default is returned unchanged.
     */
    public static float getScaledFontSize(final TextElement el, float defaultFontSize) {
        final TextParagraph paragraph = el.getAttributes();
        if (ParagraphAttributes.hasFontScale(paragraph)) {
            return ParagraphAttributes.getFontScale(paragraph)
                    * defaultFontSize * 0.01f;
        } else {
            return defaultFontSize;
        }
    }
}
