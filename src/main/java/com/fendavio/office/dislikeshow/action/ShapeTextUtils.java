/*
 * Helpers that read and place the text carried by a shape. getTextDocument pulls the styled
 * document out of the shape's client textbox, and findParagraphStyle builds on it to read
 * paragraph attributes at an offset. computeTextOffset places a laid-out RootView inside the
 * shape's box from the vertical alignment, the first paragraph's alignment and the text direction.
 * getHyperlinkClickId returns the shape's click link id and, when the shape has none, falls back
 * to the first link found in its text.
 */
package com.fendavio.office.dislikeshow.action;

import com.fendavio.office.dislikeshow.ShowUtils;
import com.fendavio.office.dislikeshow.text.RootView;
import com.tf.base.TFLog;
import com.tf.drawing.IShape;
import com.tf.show.doc.drawingmodel.ShowClientData;
import com.tf.show.doc.drawingmodel.ShowClientTextbox;
import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.show.doc.text.ParagraphAttributes;
import com.tf.show.doc.text.TextElement;
import com.tf.show.doc.text.TextParagraph;

import java.awt.Insets;
import java.awt.geom.Rectangle2D;

/**
 * {@link ShapeTextUtils} is UI utility for Text on the shape.
 */
public final class ShapeTextUtils {

    /**
     * Returns text doc of shape
     *
     * @param shape
     * @return null if can't find document from shape. Otherwise DefaultStyledDocument
     */
    public static DefaultStyledDocument getTextDocument(IShape shape) {
        // Stays null when the shape is null or has no client textbox; a non-null textbox must be a
        // ShowClientTextbox, because it is cast.
        DefaultStyledDocument textDoc = null;

        if (shape != null) {
            ShowClientTextbox textBox = (ShowClientTextbox) shape.getClientTextbox();
            if (textBox != null) {
                textDoc = textBox.textDoc;
            }
        }

        return textDoc;
    }

    public static TextParagraph findParagraphStyle(IShape shape, int offset, boolean isEndViewModel) {
        TextParagraph answer = null;

        if (shape != null) {
            /* get document. */
            DefaultStyledDocument textDoc = getTextDocument(shape);

            if (textDoc != null) {
                // isEndViewModel chooses the end-paragraph lookup over the plain paragraph lookup
                // at the same offset.
                TextElement textElement = isEndViewModel ? textDoc.getEndParagraphElement(offset) : textDoc
                        .getParagraphElement(offset);
                if (textElement != null) {
                    answer = textElement.getAttributes();
                }
            }
        }

        return answer;
    }

    /**
     * Computes the position of the text inside the shape from the vertical
     * alignment, the paragraph alignment of the first paragraph and the text direction.
     *
     * @return the x and y offset of the text
     */
    public static float[] computeTextOffset(RootView view, Insets textInset, int textVAlignment, float width, float height, int textDirection) {
        float textHeight = view.getTextHeight();
        float textWidth = view.getTextWidth();

        // The insets are converted to device units before they are combined with the measured text
        // size.
        float insetTop = ShowUtils.toDeviceUnits(textInset.top);
        float insetBottom = ShowUtils.toDeviceUnits(textInset.bottom);
        float insetLeft = ShowUtils.toDeviceUnits(textInset.left);
        float insetRight = ShowUtils.toDeviceUnits(textInset.right);

        Rectangle2D.Float normalBounds = new Rectangle2D.Float(insetLeft, insetTop, width, height);
        // swapBounds exchanges width and height for rotated text, so its height is the shape's
        // width.
        Rectangle2D.Float swapBounds = new Rectangle2D.Float(insetTop, insetRight, height, width);

        // Starts at the inset corner, which is the final result for top alignment with left
        // alignment.
        float x = normalBounds.x;
        float y = normalBounds.y;

        // Text directions 1, 6, 8, 9, 10 and 7 are rotated: their offsets go along x.
        switch (textVAlignment) {
            // Vertical alignments 1 and 4 center the text, and 2, 5, 7 and 9 push it to the
            // bottom; any other value keeps the top position. Example for unrotated centering:
            // with insetTop 5, height 100 and textHeight 40, y = 5 + 30 = 35.
            case 1: // middle
            case 4:
                if (textDirection == 1
                        || textDirection == 6
                        || textDirection == 8
                        || textDirection == 9
                        || textDirection == 10) {
                    // For rotated directions the vertical alignment moves x instead of y, measured
                    // against the shape width; direction 7 moves it the opposite way.
                    x -= (swapBounds.getHeight() - textHeight) / 2;
                } else if (textDirection == 7) {
                    x += (swapBounds.getHeight() - textHeight) / 2;
                } else {
                    y += (normalBounds.getHeight() - textHeight) / 2;
                }
                break;
            case 2: // bottom
            case 5:
            case 7:
            case 9:
                if (textDirection == 1
                        || textDirection == 6
                        || textDirection == 8
                        || textDirection == 9
                        || textDirection == 10) {
                    x -= (swapBounds.getHeight() - insetLeft - textHeight);
                } else if (textDirection == 7) {
                    x += (swapBounds.getHeight() - insetLeft - textHeight);
                } else {
                    // Example: with insetTop 5, height 100, insetBottom 5 and textHeight 40, y = 5
                    // + 100 - 5 - 40 = 60.
                    y += (normalBounds.getHeight() - insetBottom - textHeight);
                }
                break;

            default:
                break;
        }

        // Horizontal alignment is read from the paragraph at offset 0, and the cases below replace
        // x, or y for rotated text, rather than adding to it.
        int textAlignment = ParagraphAttributes.getAlignment(view.getDocument().getEndParagraphElement(0).getAttributes());

        switch (textAlignment) {
            case 1: // center
                if (textDirection == 1
                        || textDirection == 6
                        || textDirection == 8
                        || textDirection == 9
                        || textDirection == 10) {
                    y = -((textWidth - height) * 0.5f - insetTop);
                } else if (textDirection == 7) {
                    y = (textWidth - height) * 0.5f - insetTop;
                } else {
                    // Example: with width 200, textWidth 80 and insetLeft 5, x = 60 + 5 = 65.
                    x = ((width - textWidth) * 0.5f + insetLeft);
                }
                break;
            case 2: // right
                if (textDirection == 1
                        || textDirection == 6
                        || textDirection == 8
                        || textDirection == 9
                        || textDirection == 10) {
                    y = -(textWidth - height - insetTop);
                } else if (textDirection == 7) {
                    y = textWidth - height - insetTop;
                } else {
                    // Example: with width 200, textWidth 80 and insetLeft 5, x = 200 - 80 + 5 =
                    // 125.
                    x = width - textWidth + insetLeft;
                }
                break;
            default:
                break;
        }

        return new float[]{x, y};
    }

    public static Integer getHyperlinkClickId(IShape shape) {
        Integer linkId = null;
        // The shape is dereferenced without a null check, so callers must pass a non-null shape.
        ShowClientData clientData = (ShowClientData) shape.getClientData();
        if (clientData != null) {
            linkId = clientData.hlinkClickID;
        }

        // Both null and -1 mean the shape itself carries no link, which triggers the scan of its
        // text.
        if (linkId == null || linkId == -1) {
            try {
                DefaultStyledDocument textDoc = ((ShowClientTextbox) shape.getClientTextbox()).textDoc;
                TextParagraph paragraph;
                // Walks every character offset and returns the first paragraph link id that is
                // defined and not -1, so a link anywhere in the text wins over the missing
                // shape-level id.
                for (int i = 0; i < textDoc.getLength(); i++) {
                    paragraph = textDoc.getCharacterElement(i).getAttributes();
                    Integer paragraphLinkId = null;
                    // 25: hyperlink id of the paragraph
                    if (paragraph.isDefined(25)) {
                        // Key 25 is read only after isDefined confirms it is present, so an unset
                        // key is never cast.
                        paragraphLinkId = (Integer) paragraph.getAttribute(25);
                    }
                    if (paragraphLinkId != null && paragraphLinkId != -1) {
                        return paragraphLinkId;
                    }
                }
            } catch (Exception e) {
                // Any exception, such as one from a shape without a textbox, is logged, and the
                // shape-level value is returned instead.
                TFLog.log(TFLog.Category.SHOW, e.getMessage());
            }
        }
        // Can still be null or -1 when neither the shape nor its text carries a link.
        return linkId;
    }
}
