/*
 * Answers formatting questions about the text at the caret for the editing UI. Most queries first
 * check the view's input attributes and use a value only when that attribute is defined there.
 * Otherwise they read the character element at the selection start, which getCurrentElement finds.
 * Font name and alignment skip the input attributes and read only that element.
 */
package com.fendavio.office.dislikeshow.text;

import com.tf.drawing.IShape;
import com.tf.show.doc.drawingmodel.ShowAutoShape;
import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.show.doc.text.ParagraphAttributes;
import com.tf.show.doc.text.TextColorUtils;
import com.tf.show.doc.text.TextElement;
import com.tf.show.doc.text.TextParagraph;
import com.tf.show.util.TextFormatUtils;

import java.awt.Color;

public final class TextAttributes {

    public static String getFontName(RootView rv){
        TextParagraph p = getCurrentElement(rv).getAttributes();
        return ParagraphAttributes.getFontFamily(p);
    }

    /**
     * Returns a packed ARGB int from Color.getRGB; the input-attribute colour is resolved against
     * the given shape before conversion.
     */
    public static int getTextColor(RootView rv, IShape shape){
        // The colour of the input attributes wins over the one at the caret.
        TextParagraph p = rv.getInputAttributes();
        if (p.isDefined(38)) {
            return ParagraphAttributes.getFillFormat(p).getColor().resolve(shape).getRGB();
        }

        // Fallback: TextColorUtils derives the colour from the attributes of the character at the
        // selection start together with the shape.
        Color argbColor =
                TextColorUtils.getTextColor(getCurrentElement(rv).getAttributes(), shape);
        return argbColor.getRGB();
    }

    public static boolean isBold(RootView rv){
        TextParagraph p = rv.getInputAttributes();
        if (p.isDefined(3)) {
            // The stored value is cast to Boolean, so a defined attribute must hold a Boolean or
            // this throws ClassCastException; the italic, underline and strikethrough queries
            // below share this rule.
            return (Boolean) p.getAttribute(3);
        } else {
            return ParagraphAttributes.isBold(getCurrentElement(rv).getAttributes());
        }
    }

    public static boolean isItalic(RootView rv){
        TextParagraph p = rv.getInputAttributes();
        if (p.isDefined(4)) {
            return (Boolean) p.getAttribute(4);
        } else {
            return (ParagraphAttributes.isItalic(getCurrentElement(rv).getAttributes()));
        }
    }

    public static boolean isUnderline(RootView rv){
        TextParagraph p = rv.getInputAttributes();
        if (p.isDefined(7)) {
            return (Boolean) p.getAttribute(7);
        } else {
            return (ParagraphAttributes.isUnderline(getCurrentElement(rv).getAttributes()));
        }
    }

    public static boolean isStrikethrough(RootView rv){
        TextParagraph p = rv.getInputAttributes();
        if (p.isDefined(8)) {
            return (Boolean) p.getAttribute(8);
        } else {
            return (ParagraphAttributes.isStrikethrough(getCurrentElement(rv).getAttributes()));
        }
    }

    public static int getAlignment(RootView rv){
        TextElement t = getCurrentElement(rv);
        final TextParagraph p = t.getAttributes();
        int align = ParagraphAttributes.getAlignment(p);
        return align;
    }

    public static int getFontSize(RootView rv){
        int size;
        TextParagraph p = rv.getInputAttributes();
        // Sizes are floats rounded to the nearest int, e.g. 10.5 becomes 11 and 10.4 becomes 10.
        if (p.isDefined(1)) {
            size =
                    Math.round((Float) p.getAttribute(1));
        } else {
            size =
                    Math.round(ParagraphAttributes.getFontSize(getCurrentElement(rv).getAttributes()));
        }
        return size;
    }


    public static boolean isSuperscript(EditableRootView rv) {
        TextParagraph p = rv.getInputAttributes();
        // When the input attributes define a baseline they are used as a whole, otherwise the
        // element's attributes are used; isSubscript makes the same choice.
        return ParagraphAttributes.isSuperscript(p.isDefined(ParagraphAttributes.BASELINE) ? p
                : getCurrentElement(rv).getAttributes());
    }

    public static boolean isSubscript(EditableRootView rv) {
        TextParagraph p = rv.getInputAttributes();
        return ParagraphAttributes.isSubscript(p.isDefined(ParagraphAttributes.BASELINE) ? p
                : getCurrentElement(rv).getAttributes());
    }

    /** The paragraph the selection starts in. */
    public static TextElement getParagraphContext(EditableRootView rv) {
        // The lookup uses the smaller of mark and dot, so a selection made backwards still reports
        // the paragraph where the range begins.
        return rv.getDocument().getParagraphElement(rv.getCaret().getSelection().getStart());
    }

    /** The selected text, "" for a caret. */
    public static String getSelectedText(SelectableRootView rv) {
        TextSelection range = rv.getCaret().getSelection();
        // Length is end minus start, which is zero when mark and dot are equal.
        return TextColorUtils.getText(rv.getDocument(), range.getStart(), range.getEnd() - range.getStart());
    }

    public static TextElement getCurrentElement(RootView rv) {
        final TextSelection range = rv.getCaret().getSelection();
        final int spos = range.getStart();
        TextElement el;
        // validate() runs before every element lookup, so each query above that falls back to the
        // element triggers it.
        rv.getDocument().validate();
        el = rv.getDocument().getCharacterElement(spos);
        return el;
    }
}
