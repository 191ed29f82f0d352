/*
 * Walks a text range twice, once by character runs and once by paragraphs, and folds each run's
 * attributes into one value per property. A property is marked mixed when runs disagree. The int
 * fields start at -2 (nothing read) and become the common value or -1 (mixed) through mergeValue.
 * Color uses Long.MIN_VALUE and Long.MAX_VALUE for those same two states. The getters turn these
 * values into booleans and display text.
 */
package com.fendavio.office.dislikeshow;

import com.tf.drawing.FillFormat;
import com.tf.drawing.IShape;
import com.tf.show.doc.drawingmodel.ShowAutoShape;
import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.show.doc.text.ParagraphAttributes;
import com.tf.show.doc.text.TextColorUtils;
import com.tf.show.doc.text.TextElement;
import com.tf.show.doc.text.TextParagraph;
import com.tf.show.util.TextFormatUtils;

/**
 * A summary of the style settings for selected text.  Inspects the text range between the given
 * start and end positions on the document, then caches the settings for easy access.
 */
public final class TextRangeSummary {

    public TextRangeSummary(DefaultStyledDocument document, int start, int end) {
        int length = document.getLength();

        // character attributes
        IShape shape = document.shape;
        // For a caret (start equals end) the body runs once, at start. Otherwise the run that
        // begins at end is not read. Each pass jumps to the run's end offset, so one iteration
        // covers a whole run.
        for (int i = start; i <= end;) {
            if (start != end && i == end) {
                break;
            }

            // Without a shape, no character attribute, color or text is collected, but the
            // paragraph loop still runs.
            if (shape == null) {
                break;
            }

            TextElement e = document.getCharacterElement(i);
            TextParagraph p = e.getAttributes();

            // font
            this.bold = mergeValue(ParagraphAttributes.isBold(p), this.bold);
            this.italic = mergeValue(ParagraphAttributes.isItalic(p), this.italic);
            this.underline = mergeValue(ParagraphAttributes.isUnderline(p), this.underline);
            this.strikethrough = mergeValue(ParagraphAttributes.isStrikethrough(p), this.strikethrough);
            // Sizes are rounded before merging, so 11.6 and 12.4 both count as 12 and do not make
            // the range mixed.
            this.fontSize = mergeValue(
                    Math.round(ParagraphAttributes.getFontSize(p)), this.fontSize);
            this.maxFontSize = mergeMaxValue(
                    Math.round(ParagraphAttributes.getFontSize(p)), this.maxFontSize);
            FillFormat fillFormat = ParagraphAttributes.getFillFormat(p);
            if (fillFormat != null) {
                long newColor = fillFormat.getColor().resolve(shape).getRGB();
                // color
                if (this.color != Long.MIN_VALUE) {
                    // A different color marks the range mixed with Long.MAX_VALUE. Runs without a
                    // fill format leave the color unchanged.
                    newColor = this.color == newColor ? newColor : Long.MAX_VALUE;
                }
                this.color = newColor;
            }
            this.emphasis = mergeValue(ParagraphAttributes.getEmphasis(p), this.emphasis);

            // text
            String pText = TextFormatUtils.getText(p, document.getOwner(),
                    (ShowAutoShape)shape);
            // Text is kept only while every run gives the same string, and any difference turns it
            // into "-" for good. An empty result counts as unset, so the next run's text replaces
            // it.
            if (!text.equals("") && !text.equals(pText)) {
                pText = "-";
            }
            text = pText;

            i = e.getEndOffset();
            if (i >= length) {
                break;
            }
        }

        // Reads the paragraph that holds start and each later one up to the paragraph containing
        // end. A range that ends exactly on a paragraph boundary also reads the next paragraph,
        // because i then equals end.
        for (int i = start; i <= end;) {
            // paragraph
            TextElement e = document.getParagraphElement(i);
            TextParagraph p = e.getAttributes();

            this.superscript = mergeValue(ParagraphAttributes.isSuperscript(p), this.superscript);
            this.alignment = mergeValue(ParagraphAttributes.getAlignment(p), this.alignment);
            this.indentLevel = mergeValue(ParagraphAttributes.getIndentLevel(p), this.indentLevel);
            this.spaceBefore = mergeValue(ParagraphAttributes.getSpaceBefore(p), this.spaceBefore);
            this.spaceAfter = mergeValue(ParagraphAttributes.getSpaceAfter(p), this.spaceAfter);
            this.lineSpacing = mergeValue(ParagraphAttributes.getLineSpacing(p), this.lineSpacing);
            this.bulletLevel = mergeValue(e.getLevel(), this.bulletLevel);
            this.bulletType = mergeValue(ParagraphAttributes.getBulletType(p), this.bulletType);

            i = e.getEndOffset();
            if (i >= length) {
                break;
            }
        }

        // Mixed colors fall back to 0.
        this.color = color == Long.MAX_VALUE ? 0 : this.color;
    }

    /**
     * Merges an Attribute value into a value. -2 means no value yet, -1 means the values differ.
     */
    private static int mergeValue(int attrValue, int value) {
        return (value == -2 || value == attrValue) ? attrValue : -1;
    }

    private static int mergeValue(boolean attrValue, int value) {
        // Example: bold, bold, plain gives -2 -> 1 -> 1 -> -1. Once the value is -1 it stays -1,
        // so mixed is final.
        return (value == -2 || value == (attrValue ? 1 : 0)) ? (attrValue ? 1 : 0) : -1;
    }

    // keeps the smallest value seen so far
    private static int mergeMaxValue(int attrValue, int value) {
        return (value == -2) ? attrValue : Math.min(attrValue, value);
    }

    public final String getFontSizeText() {
        return this.fontSize == -1 ? "-" : String.valueOf(this.fontSize);
    }

    public final Integer getColor() {
        // Keeps the low 32 bits of the long. If no run had a fill format, the field is still
        // Long.MIN_VALUE and this returns 0.
        return Long.valueOf(this.color).intValue();
    }

    public final boolean isBold() {
        // Mixed (-1) and unread (-2) both read as false, so only a range that is bold throughout
        // returns true.
        return this.bold != -1 && this.bold == 1;
    }

    public final boolean isItalic() {
        return this.italic != -1 && this.italic == 1;
    }

    public final boolean isUnderline() {
        return this.underline != -1 && this.underline == 1;
    }

    public final boolean isStrikethrough() {
        return this.strikethrough != -1 && this.strikethrough == 1;
    }

    public final boolean isSuperscript() {
        return this.superscript != -1 && this.superscript == 1;
    }

    private int bold = -2;
    private int italic = -2;
    private int underline = -2;
    private int strikethrough = -2;
    private int fontSize = -2;
    private long color = Long.MIN_VALUE;
    private int emphasis = -2;
    String text = "";
    public int maxFontSize = -2;
    private int superscript = -2;

    public int alignment = -2;
    private int indentLevel = -2;
    int spaceBefore = -2;
    int spaceAfter = -2;
    int lineSpacing = -2;
    int bulletLevel = -2;
    /** 0 no bullet, 1 a bullet character, 2 a number; -1 mixed, -2 not read yet. */
    public int bulletType = -2;

    /** Every paragraph of the range has a bullet or a number. */
    public boolean hasBullet() {
        return bulletType > 0;
    }
}
