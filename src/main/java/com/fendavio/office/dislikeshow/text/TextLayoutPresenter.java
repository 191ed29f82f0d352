/*
 * Lays a styled document out as boxes in base units. layout builds one ParagraphBox per paragraph
 * element, numbers it and stacks it under the one before. Each ParagraphBox measures its
 * characters with an Android Paint, breaks them into LineBox lines at the wrap width and aligns
 * those lines. A LineBox draws its text run by run, scaled by the owner's scale and converted to
 * device units. It also answers caret questions: where an offset is drawn, which offset lies under
 * a point, and where the caret goes when it moves. A document change only marks the owner's layout
 * as out of date.
 */
package com.fendavio.office.dislikeshow.text;

import com.tf.show.doc.text.TextLayout;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.fendavio.office.dislikeshow.ShowUtils;
import com.tf.show.doc.text.BadLocationException;
import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.show.doc.text.ParagraphAttributes;
import com.tf.show.doc.text.TextBias;
import com.tf.show.doc.text.TextElement;
import com.tf.show.doc.text.TextParagraph;
import com.tf.show.doc.text.event.DocumentEvent;

import org.apache.poi.sl.usermodel.AutoNumberingScheme;

import java.awt.geom.Rectangle2D;
import java.util.Arrays;

/**
 * The layout of a text document: the root box, whose children are one box per paragraph, whose
 * children are the paragraph's lines. Lengths are in base units (ShowUtils); a point is 20.
 */
public class TextLayoutPresenter extends AbstractCompositeView implements TextLayout {

    /** The editor whose shape's text is laid out; null for text that is only drawn. */
    public TextEditor textEditor;

    /** The width the lines wrap at, in base units; 0 or less for no wrapping. */
    float wrapWidth;

    public TextLayoutPresenter(RootView owner) {
        this.owner = owner;
    }

    /** Lays the whole document out again. */
    void layout(DefaultStyledDocument doc, float wrapWidth) {
        this.wrapWidth = wrapWidth;
        // The boxes are rebuilt from nothing on each call; a null document leaves the root empty.
        childViews.clear();
        if (doc == null) {
            return;
        }
        TextElement root = doc.getRootElement();
        setLayout(null, root, Axis.topToBottom);
        startOffset = 0;
        endOffset = doc.getLength() + 1;
        float y = 0;
        // per indent level, the numbering scheme of the last paragraph and its number
        int[] schemes = new int[9];
        int[] numbers = new int[9];
        // The indent level is used as an index into the arrays, so it has to lie in 0..8.
        for (int i = 0; i < root.getElementCount(); i++) {
            ParagraphBox p = new ParagraphBox(this, root.getElement(i));
            // a numbered paragraph counts on from the one before it at its level in its scheme
            TextParagraph a = root.getElement(i).getAttributes();
            int level = ParagraphAttributes.getIndentLevel(a);
            int scheme = ParagraphAttributes.getNumberingId(a);
            // Example: paragraphs at level 0 with schemes S, S, -1, S get the numbers 1, 2, 1, 1.
            // A change of scheme, or a paragraph with no scheme, starts the count again.
            p.number = numbers[level] = scheme >= 0 && scheme == schemes[level] ? numbers[level] + 1 : 1;
            schemes[level] = scheme;
            // Deeper levels are reset to -1, which never equals a scheme of 0 or more, so a list
            // nested under this paragraph starts again at 1.
            Arrays.fill(schemes, level + 1, 9, -1);
            // Each paragraph starts at the sum of the heights of the paragraphs before it.
            p.offsetY = y;
            p.layout(doc);
            y += p.getExtentY();
            childViews.add(p);
        }
    }

    /** Lays the paragraph of the box and those after it out again after the document changed. */
    public void applyEvent(LayoutBox box, DocumentEvent event) {
        // Only marks the owner's layout as out of date; nothing is laid out again at this point.
        owner.invalidateLayout();
    }

    /** The paragraph box that starts at the offset, or null. */
    public LayoutBox getLayoutBoxAt(int offset) {
        // A linear search that compares start offsets exactly, so an offset in the middle of a
        // paragraph finds nothing.
        for (int i = 0; i < childViews.size(); i++) {
            if (getChild(i).startOffset == offset) {
                return getChild(i);
            }
        }
        return null;
    }

    public int getCount() {
        return childViews.size();
    }

    public LayoutBox getBoxAt(int index) {
        return getChild(index);
    }

    /** The paragraph box that the box is, or is in. */
    public static LayoutBox resolveBox(LayoutBox box) {
        // Walks up through the layoutInfo parents and stops at a ParagraphBox; if there is none on
        // the way, the topmost box reached is returned, and null stays null.
        while (box != null && !(box instanceof ParagraphBox) && box.layoutInfo != null) {
            box = box.layoutInfo;
        }
        return box;
    }

    /** The extent across the lines (the height of horizontal text), in base units. */
    public float getScrollX() {
        // Layout is brought up to date first, so the extent reflects the current document.
        owner.performLayout();
        return getExtentY();
    }

    /** The extent along the lines, in base units. */
    public float getScrollY() {
        owner.performLayout();
        // wrapped lines are aligned across the wrap width, which the text then fills
        return childViews.isEmpty() ? 0 : wrapWidth > 0 ? wrapWidth : getExtentX();
    }

    public boolean hasTableSelection() {
        // The editor sets cellInfo in startEditing and clears it in stopEditing, so this is true
        // only while a table cell is being edited.
        return textEditor != null && textEditor.cellInfo != null;
    }

    public boolean hasSelectedShape() {
        // True only between the editor's startEditing and stopEditing for a shape.
        return textEditor != null && textEditor.editing != null;
    }

    /**
     * The mark of the paragraph numbered n in the scheme (its numbering type, as the file formats
     * number them, in the high 16 bits, its start in the low), written as the file formats write
     * it; type 27 is the roman "i." that the editor's numbering grid shows for it.
     */
    static String numberMark(int scheme, int n) {
        // Example: a scheme of 0x00030002 is type 3 starting at 2, so the paragraph numbered 1 is
        // formatted with index 2 and the one numbered 3 with index 4.
        int type = scheme >>> 16;
        return AutoNumberingScheme.forNativeID(type == 27 ? 6 : type).format((scheme & 0xffff) + n - 1);
    }

    /** The paint of a run: its font, size, style and colour, in base units. */
    static void setupPaint(Paint paint, TextParagraph a) {
        // The font size is multiplied by 20 to get base units: 18 pt gives 360, and superscript or
        // subscript shrinks that to 240.
        float size = ParagraphAttributes.getFontSize(a) * 20f;
        if (ParagraphAttributes.isSuperscript(a) || ParagraphAttributes.isSubscript(a)) {
            size *= 2f / 3f;
        }
        paint.setTextSize(size);
        int style = (ParagraphAttributes.isBold(a) ? Typeface.BOLD : 0)
                | (ParagraphAttributes.isItalic(a) ? Typeface.ITALIC : 0);
        String family = ParagraphAttributes.getFontFamily(a);
        paint.setTypeface(Typeface.create(family, style));
        paint.setUnderlineText(ParagraphAttributes.isUnderline(a));
        paint.setStrikeThruText(ParagraphAttributes.isStrikethrough(a));
        Object color = a.getAttribute(ParagraphAttributes.COLOR);
        // A colour attribute that is not a Number falls back to opaque black.
        paint.setColor(color instanceof Number ? ((Number) color).intValue() : 0xff000000);
    }

    /** The box of a paragraph: its lines from top to bottom. */
    static final class ParagraphBox extends AbstractCompositeView {

        /**
         * The right edge of the widest line after alignment, grown as each line is added.
         */
        float extentX;
        /** Its number among the numbered paragraphs before it. */
        int number;

        ParagraphBox(TextLayoutPresenter root, TextElement paragraph) {
            this.owner = root.owner;
            setLayout(root, paragraph, Axis.topToBottom);
            startOffset = paragraph.getStartOffset();
            endOffset = paragraph.getEndOffset();
        }

        void layout(DefaultStyledDocument doc) {
            TextLayoutPresenter root = (TextLayoutPresenter) layoutInfo;
            TextParagraph attrs = element.getAttributes();
            String text;
            try {
                // Setting the last width further down needs at least one character; a text that
                // cannot be read is replaced by a single newline.
                text = doc.getText(startOffset, endOffset - startOffset);
            } catch (BadLocationException e) {
                text = "\n";
            }
            int level = ParagraphAttributes.getIndentLevel(attrs);
            Object margin = attrs.getAttribute(ParagraphAttributes.LEFT_MARGIN);
            // Without an explicit left margin, each indent level adds 720 base units, so level 2
            // starts at 1440.
            float left = margin instanceof Number ? ((Number) margin).floatValue() : level * 720f;
            float indent = ParagraphAttributes.getIndent(attrs);
            boolean bullet = ParagraphAttributes.isBulletOn(attrs);
            float spacing = ParagraphAttributes.getLineSpacing(attrs) / 100f;
            Paint paint = new Paint();
            float[] widths = new float[text.length()];
            float[] ascents = new float[text.length()];
            float[] descents = new float[text.length()];
            // Widths and metrics are filled run by run with that run's paint, so every character
            // carries its own font's advance, ascent and descent.
            for (int i = 0; i < element.getElementCount(); i++) {
                TextElement run = element.getElement(i);
                setupPaint(paint, run.getAttributes());
                int s = run.getStartOffset() - startOffset;
                // A run that reaches past the text that was read is cut at the text's end.
                int e = Math.min(run.getEndOffset() - startOffset, text.length());
                if (s < e) {
                    float[] runWidths = new float[e - s];
                    paint.getTextWidths(text, s, e, runWidths);
                    System.arraycopy(runWidths, 0, widths, s, e - s);
                    Paint.FontMetrics fm = paint.getFontMetrics();
                    for (int k = s; k < e; k++) {
                        ascents[k] = -fm.ascent;
                        descents[k] = fm.descent;
                    }
                }
            }
            // the paragraph mark takes no room
            widths[text.length() - 1] = 0;
            float y = ParagraphAttributes.getSpaceBefore(attrs);
            int lineStart = 0;
            boolean first = true;
            while (lineStart < text.length()) {
                // Only the first line takes the first-line indent, and a bullet pushes it further
                // right by the width of the mark.
                float x0 = left + (first ? indent : 0);
                if (first && bullet) {
                    // the mark takes the room of its first character's font, in which LineBox.draw draws it
                    setupPaint(paint, doc.getCharacterElement(startOffset).getAttributes());
                    x0 += widthOfBullet(paint);
                }
                // With no wrap width, every line runs on to the next newline.
                float avail = root.wrapWidth > 0 ? root.wrapWidth - x0 : Float.MAX_VALUE;
                int end = lineStart;
                float w = 0;
                int lastBreak = -1;
                while (end < text.length()) {
                    char c = text.charAt(end);
                    // A newline ends the line and stays part of it.
                    if (c == '\n') {
                        end++;
                        break;
                    }
                    // Example: with avail 1000 and "aa bb" at 300 per character, the line holds
                    // "aa " at w 900 with lastBreak 3; adding "b" would make 1200, so the line
                    // ends at 3. A line always takes at least one character, and whitespace never
                    // breaks a line, so trailing spaces can overhang.
                    if (w + widths[end] > avail && end > lineStart && !Character.isWhitespace(c)) {
                        // When there was a space after the line start, the line ends just after
                        // it; otherwise a word that is too long is cut at the character that
                        // overflows.
                        if (lastBreak > lineStart) {
                            end = lastBreak;
                        }
                        break;
                    }
                    w += widths[end];
                    end++;
                    if (Character.isWhitespace(c)) {
                        lastBreak = end;
                    }
                }
                LineBox line = new LineBox(this, text, lineStart, end, widths, first && bullet);
                float ascent = 0;
                float descent = 0;
                for (int k = lineStart; k < end; k++) {
                    ascent = Math.max(ascent, ascents[k]);
                    descent = Math.max(descent, descents[k]);
                }
                // A line with no measured metrics takes the font at its start, so an empty line
                // still gets a height.
                if (ascent == 0) {
                    setupPaint(paint, doc.getCharacterElement(startOffset + lineStart).getAttributes());
                    Paint.FontMetrics fm = paint.getFontMetrics();
                    ascent = -fm.ascent;
                    descent = fm.descent;
                }
                line.ascent = ascent;
                // Example: an ascent of 300, a descent of 80 and a spacing of 1.2 give a height of
                // 456.
                line.extentY = (ascent + descent) * spacing;
                float used = 0;
                for (int k = lineStart; k < end; k++) {
                    used += widths[k];
                }
                line.textWidth = used;
                line.offsetY = y;
                line.offsetX = x0;
                if (root.wrapWidth > 0) {
                    int align = ParagraphAttributes.getAlignment(attrs);
                    // Alignment 1 centres the line in the room right of x0, and 2 puts its end at
                    // the wrap width: with wrap 1000, x0 100 and a used width of 400, centring
                    // gives 350. Alignment applies only when wrapping.
                    if (align == 1) {
                        line.offsetX = x0 + (root.wrapWidth - x0 - used) / 2f;
                    } else if (align == 2) {
                        line.offsetX = root.wrapWidth - used;
                    }
                }
                extentX = Math.max(extentX, line.offsetX + used);
                y += line.extentY;
                childViews.add(line);
                // The next line starts where this one ended.
                lineStart = end;
                first = false;
            }
            // The space after the paragraph is added to its last line, which needs at least one
            // line to exist, as any non-empty text gives.
            LineBox last = (LineBox) getChild(childViews.size() - 1);
            last.extentY += ParagraphAttributes.getSpaceAfter(attrs);
        }

        private float widthOfBullet(Paint paint) {
            // The mark is given 1.2 times the font size; LineBox.draw places it the same distance
            // left of the text.
            return paint.getTextSize() * 1.2f;
        }
    }

    /** A line: the characters [start, end) of the paragraph's text, drawn run by run. */
    static final class LineBox extends LayoutBox {

        /**
         * The whole paragraph's text, shared by all its lines. lineStart and lineEnd index into
         * it, while startOffset and endOffset are document offsets.
         */
        final String text;
        final int lineStart;
        final int lineEnd;
        /**
         * Advances of this line's characters only, indexed from the start of the line.
         */
        final float[] advances;
        final boolean bullet;
        float ascent;
        float extentY;
        float textWidth;

        LineBox(ParagraphBox paragraph, String text, int start, int end, float[] widths, boolean bullet) {
            this.owner = paragraph.owner;
            this.layoutInfo = paragraph;
            this.element = paragraph.element;
            this.text = text;
            this.lineStart = start;
            this.lineEnd = end;
            this.bullet = bullet;
            this.advances = new float[end - start];
            System.arraycopy(widths, start, advances, 0, end - start);
            this.startOffset = paragraph.startOffset + start;
            this.endOffset = paragraph.startOffset + end;
        }

        @Override
        public float getExtentX() {
            return textWidth;
        }

        @Override
        public float getExtentY() {
            return extentY;
        }

        @Override
        public boolean contains(int docOffset, int side) {
            // the last line of a paragraph ends before its paragraph mark
            int end = text.length() == lineEnd ? endOffset - 1 : endOffset;
            // Side 2 reads the offset as the end of a line, leaving out the start and taking in
            // the end. Otherwise the start is taken in and the end only on the paragraph's last
            // line, so a caret between two wrapped lines belongs to the next line.
            if (side == 2) {
                return docOffset > startOffset && docOffset <= end;
            }
            return docOffset >= startOffset && (docOffset < end || docOffset == end && end == endOffset - 1);
        }

        @Override
        public LayoutBox findChildAt(int docOffset) {
            return null;
        }

        /** The x of the caret before the character at the offset, in base units from the line. */
        float xAt(int docOffset) {
            float x = 0;
            // Sums the advances before the offset, stopping at the line's length: advances of 100
            // and 120 give 100 at start + 1, and the full width at any offset past the line.
            for (int k = 0; k < docOffset - startOffset && k < advances.length; k++) {
                x += advances[k];
            }
            return x;
        }

        @Override
        public void draw(DrawContext ctx, Rectangle2D invalidRect, float orgX, float orgY) {
            // Base units are scaled by the owner's scale and converted to device units, and the
            // canvas is scaled so the text itself can be drawn in base units.
            float s = owner.getScale();
            Canvas canvas = ctx.canvas;
            int save = canvas.save();
            canvas.translate(orgX + ShowUtils.toDeviceUnits(offsetX * s), orgY + ShowUtils.toDeviceUnits(offsetY * s));
            float f = ShowUtils.toDeviceUnits(s);
            canvas.scale(f, f);
            DefaultStyledDocument doc = owner.getDocument();
            float x = 0;
            if (bullet) {
                TextParagraph pa = element.getAttributes();
                setupPaint(ctx.paint, doc.getCharacterElement(startOffset).getAttributes());
                ctx.paint.setUnderlineText(false);
                int scheme = ParagraphAttributes.getNumberingScheme(pa);
                // A paragraph with a numbering scheme draws its number; any other paragraph draws
                // its bullet character.
                String mark = scheme >= 0 ? numberMark(scheme, ((ParagraphBox) layoutInfo).number)
                        : String.valueOf((char) ParagraphAttributes.getBulletChar(pa));
                // The mark is drawn on the line's baseline, left of x 0, by the same width that
                // widthOfBullet reserved.
                canvas.drawText(mark, -ctx.paint.getTextSize() * 1.2f, ascent, ctx.paint);
            }
            int k = startOffset;
            // Walks the runs from the start of the line, cutting each one at the line's end.
            while (k < endOffset) {
                TextElement run = doc.getCharacterElement(k);
                int e = Math.min(run.getEndOffset(), endOffset);
                setupPaint(ctx.paint, run.getAttributes());
                int from = k - startOffset + lineStart;
                int to = e - startOffset + lineStart;
                // The trailing newline is not drawn.
                if (to > from && text.charAt(to - 1) == '\n') {
                    to--;
                }
                float y = ascent;
                int baseline = ParagraphAttributes.getBaseline(run.getAttributes());
                // A non-zero baseline percentage shifts the run up when positive and down when
                // negative: 33 at a size of 300 raises it by 99.
                if (baseline != 0) {
                    y -= ctx.paint.getTextSize() * baseline / 100f;
                }
                if (to > from) {
                    canvas.drawText(text, from, to, x, y, ctx.paint);
                }
                for (int i = k; i < e; i++) {
                    x += advances[i - startOffset];
                }
                // The loop moves on by at least one, so a run that ends at or before k cannot
                // stall it.
                k = Math.max(e, k + 1);
            }
            canvas.restoreToCount(save);
        }

        @Override
        public Rectangle2D.Float getRect(float orgX, float orgY, int docOffset, TextBias bias, int side) {
            float s = owner.getScale();
            float x = orgX + ShowUtils.toDeviceUnits((offsetX + xAt(docOffset)) * s);
            float y = orgY + ShowUtils.toDeviceUnits(offsetY * s);
            // The caret is one device unit wide and as tall as the line, including its spacing.
            return new Rectangle2D.Float(x, y, 1, ShowUtils.toDeviceUnits(extentY * s));
        }

        @Override
        public TextSelection locate(float orgX, float orgY, float searchX, float searchY, boolean preferPrevious) {
            float s = owner.getScale();
            // orgX is this line's origin: the parent adds the line's offset
            float x = (searchX - orgX) / s;
            int offset = startOffset;
            float acc = 0;
            int last = text.length() == lineEnd ? endOffset - 1 : endOffset;
            // The caret goes before the first character whose middle lies right of x: with
            // advances 100 and 100, an x of 130 gives start + 1, since 150 > 130. On the last
            // line, the paragraph mark is never chosen.
            while (offset < last) {
                float adv = advances[offset - startOffset];
                if (acc + adv / 2 > x) {
                    break;
                }
                acc += adv;
                offset++;
            }
            // State 2 is given when the caret sits at the line's end offset, as navigate and
            // lastPosition also do.
            int state = offset == endOffset ? 2 : 0;
            return new TextSelection(offset, TextBias.FORWARD, offset, TextBias.FORWARD, state, state);
        }

        @Override
        public TextSelection navigate(int dir, TextSelection p, TextSelection cache) {
            int o = p.dotOffset;
            // Direction 0 moves back and direction 1 moves forward within the line; null means the
            // move would leave the line.
            if (dir == 0 && o > startOffset) {
                return at(o - 1, 0);
            }
            int end = text.length() == lineEnd ? endOffset - 1 : endOffset;
            if (dir == 1 && o < end) {
                // Reaching the line's end offset gives state 2, the same as lastPosition.
                return at(o + 1, o + 1 == endOffset ? 2 : 0);
            }
            return null;
        }

        private static TextSelection at(int offset, int state) {
            return new TextSelection(offset, TextBias.FORWARD, offset, TextBias.FORWARD, state, state);
        }

        @Override
        public TextSelection firstPosition() {
            return at(startOffset, 0);
        }

        @Override
        public TextSelection lastPosition() {
            // The last line ends before its paragraph mark; a wrapped line ends at its end offset
            // with state 2.
            return text.length() == lineEnd ? at(endOffset - 1, 0) : at(endOffset, 2);
        }

        @Override
        public TextSelection firstPositionFrom(TextSelection cache) {
            return fromX(cache);
        }

        @Override
        public TextSelection lastPositionFrom(TextSelection cache) {
            return fromX(cache);
        }

        /** The position in this line under the x of the cached caret. */
        private TextSelection fromX(TextSelection cache) {
            // Keeps the column for up and down moves: the cached caret's x is converted to base
            // units and then looked up in this line at the line's own y.
            Rectangle2D.Float r = owner.getCaretBounds(cache.dotOffset, cache.dotBias, cache.dotState);
            float x = r == null ? 0 : ShowUtils.toBaseUnits(r.x);
            Rectangle2D.Float me = owner.getCaretBounds(startOffset, TextBias.FORWARD, 0);
            float y = me == null ? 0 : ShowUtils.toBaseUnits(me.y);
            return locate(offsetX * owner.getScale(), y, x, y, true);
        }
    }
}
