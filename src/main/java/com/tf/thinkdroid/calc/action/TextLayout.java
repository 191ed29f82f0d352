/*
 * Breaks header/footer items into TextLine objects made of TextRun pieces and draws them on an
 * Android Canvas, using margins, scales and paint from PrintPageConfig. setRuns splits items at
 * newlines. layout formats and measures each item, placing it on the current line or passing it to
 * wrapLine to break it character by character, and then sums the line heights. draw positions each
 * line by the alignment fields and paints its runs with decorations. Every TextLine is built with
 * this layout as owner, so layout's writes through line.owner change this object's paint and
 * fontMetrics, which wrapLine and draw then use.
 */
package com.tf.thinkdroid.calc.action;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.FontMetrics;

import com.tf.cvcalc.doc.CVBook;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.doc.HeaderFooterItem;
import com.tf.spreadsheet.doc.format.FontFormat;
import com.tf.spreadsheet.doc.format.FormatTable;
import com.tf.thinkdroid.calcchart.view.util.PaintUtils;
import com.tf.thinkdroid.calcchart.view.util.TextMeasurer;
import com.tf.thinkdroid.drawing.view.PaintFactory;

import java.awt.Font;
import java.util.ArrayList;
import java.util.Vector;

/**
 * A class to layout the print head/foot text which consisting of lines of text.
 *
 */


public final class TextLayout
{
    /**
     * Stays null until setRuns is called; in that state layout only clears lines.
     */
    private HeaderFooterItem[] runs = null;

    /** The current page number. */
    int pageNumber;

    /** The total number of pages. */
    int pageCount;

    /** The horizontal alignment: -1 left, 0 center, 1 right. */
    int horizontalAlign = -1;

    /** The vertical alignment: -1 top, 0 center, 1 bottom. */
    int verticalAlign = -1;

    /** The workbook the text associated. */
    CVBook workbook = null;

    /** The format table used to look up the run formats. */
    transient FormatTable formatTable = null;

    /** The laid out lines, each holding text runs. */
    private Vector lines = new Vector();

    /** The total height of the text. */
    private int totalHeight = 0;

    /** The sheet action associates with this text layout. */
    PrintPageConfig viewConfig = null;

    /** The maximum width of the text, regard to the left margin. */
    private int maxWidth = 0;

    /** The available height of the text, regard to the top, bottom margin. */
    private int availableHeight = 0;



    Canvas canvas = null;
    /**
     * layout replaces this object for every run and hands the reference to the line, so each line
     * keeps the metrics of its own run; draw replaces it once per call.
     */
    FontMetrics fontMetrics = new FontMetrics();
    /**
     * layout replaces this with viewConfig.getPaint(), so after layout the formats applied here
     * act on the object that getPaint returned.
     */
    Paint paint = PaintFactory.createPaint();

    public TextLayout(final CVSheet sheet, final PrintPageConfig viewConfig) {
        this.workbook = sheet.getBook();
        this.formatTable = workbook.formatTable;
        this.viewConfig = viewConfig;
    }

    //==============================================
    // Interfaces
    //==============================================
    /**
     * Set the text runs to be laid out.
     */
    public final void setRuns(final HeaderFooterItem[] headerFooters) {
        final ArrayList strings = new ArrayList();
        HeaderFooterItem item;

        if (headerFooters != null) {
            // Separate text from new line characters
            for (int i = 0; i < headerFooters.length; ++i) {
                // toString lets non-String content be scanned for newlines as well.
                String s = headerFooters[i].content.toString();

                int length;
                while ((length = s.indexOf("\n")) != -1) {
                    item = (HeaderFooterItem) headerFooters[i].clone();
                    item.content = s.substring(0, length);

                    strings.add(item);

                    item = (HeaderFooterItem) headerFooters[i].clone();
                    item.content = "\n";

                    strings.add(item);

                    s = s.substring(length + 1);
                }

                // Non-String content survives in this final clone, which is how page-number and
                // page-count markers reach layout.
                item = (HeaderFooterItem) headerFooters[i].clone();
                if (headerFooters[i].content instanceof String) {
                    item.content = s;
                }

                strings.add(item);
            }
        }

        final int size = strings.size();
        this.runs = new HeaderFooterItem[size];
        for (int j = 0; j < size; ++j) {
            this.runs[j] = (HeaderFooterItem) strings.get(j);
        }
    }

    /**
     * Layout the texts breaking it into lines and calculate width/height of
     * each line.
     */
    final void layout(Canvas canvas) {
        lines.removeAllElements();

        final double leftMargin = viewConfig.getLeftMargin();

        // The paper width minus the left margin, truncated to int.
        maxWidth = (int) (workbook.getPageSetup().paper.width - leftMargin);
        availableHeight = (int) (canvas.getHeight() - viewConfig.getTopMargin()
                - viewConfig.getBottomMargin());

        TextLine line = new TextLine(this);

        if (runs != null) {
            boolean fits = false;
            for (int i = 0; i < runs.length; ++i) {
                // A newline pushes the current line even when it has no runs, which leaves an
                // empty line of height 0.
                if (runs[i].content.equals("\n")) {
                    lines.addElement(line);
                    line = new TextLine(this);
                } else {
                    final HeaderFooterItem item = runs[i];

                    final int value = maxWidth;
                    line.owner.fontMetrics = new FontMetrics();
                    TextMeasurer measurer = new TextMeasurer();
                    // Because line.owner is this layout, this sets this.paint, and wrapLine
                    // measures with it. The format is applied before any measuring takes place.
                    line.owner.paint = line.owner.viewConfig.getPaint();
                    line.format = (FontFormat) line.owner.formatTable.get(item.formatIndex);
                    PaintUtils.applyFormat(line.owner.paint, line.format, (float) line.owner.viewConfig.getScale());
                    line.owner.paint.getFontMetrics(line.owner.fontMetrics);
                    measurer.setPaint(line.owner.paint);
                    final Object o = item.content;
                    // Plain text is used directly. The page-number and page-count markers take
                    // pageNumber and pageCount, and any other object goes through
                    // HeaderFooterItem.getText.
                    if (o instanceof String) {
                        line.text = o.toString();
                    } else {
                        if (o.equals(HeaderFooterItem.PAGE_NUMBER)) {
                            line.text = String.valueOf(line.owner.pageNumber);
                        } else if (o.equals(HeaderFooterItem.PAGE_COUNT)) {
                            line.text = String.valueOf(line.owner.pageCount);
                        } else {
                            line.text = HeaderFooterItem.getText(line.owner.workbook, item, true);
                        }
                    }
                    line.metrics = line.owner.fontMetrics;
                    measurer.setPaint(line.owner.paint);
                    // style is the measured run width, truncated to int. TextLine.addRun adds it
                    // to the line width and sets the line height from the metrics just read, so a
                    // line's height comes from its last added run.
                    line.style = (int) measurer.measure(line.text);
                    fits = (value >= line.width + line.style);
                    if (fits) {
                        line.addRun(line.text, line.direction, line.style, line.format, line.font,
                            line.metrics);
                    } else {
                        final int before = this.lines.size();
                        this.wrapLine(line);
                        // The last line appended by wrapLine becomes the current line again, so
                        // the next run continues after the wrapped tail.
                        if (this.lines.size() > before) {
                            line = (TextLine) this.lines.remove(this.lines.size() - 1);
                        }
                        fits = true;
                    }
                }
            }

            // Only the last run decides whether the current line is added; after a wrap, the last
            // wrapped line is the current line.
            if (fits) {
                this.lines.addElement(line);
            }

            this.totalHeight = 0;
            for (int j = 0; j < lines.size(); ++j) {
                this.totalHeight += ((TextLine) lines.elementAt(j)).height;
            }
        }
    }

    /**
     * Moves the text of a run that does not fit onto further lines.
     */
    private final void wrapLine(TextLine line) {
        FontMetrics fontMetrics = line.metrics;
        TextMeasurer measurer = new TextMeasurer();
        int start = 0;
        // The width already on the line, subtracted so that each added run records only its own
        // characters; it is 0 on every new line.
        int startWidth = line.width;
        FontFormat format = line.format;
        Font font = line.font;
        byte direction = line.direction;
        String text = line.text;
        int index = 0;
        int currentWidth = startWidth;
        TextLine textLine = line;
        // Each step measures the character at index against maxWidth; index also marks where the
        // substring is cut.
        while (index < text.length()) {
            measurer.setPaint(this.paint);
            final int textWidth;
            // Example: maxWidth 100, line width 80, text "abc" at 10 px per character. a gives 90
            // and b gives 100; c would give 110, so "ab" is added with width 20 and the line is
            // pushed. c then starts a new line at width 10.
            if (currentWidth + (textWidth = (int) measurer.measure(text.substring(index, index + 1))) > this.maxWidth) {
                final String substring = text.substring(start, index);
                if (substring.length() != 0) { //don't add empty text run
                    textLine.addRun(substring, direction, currentWidth - startWidth, format, font, fontMetrics);
                }
                // The line is pushed even when the first character overflows and no run was added,
                // so earlier runs on it end that line.
                this.lines.addElement(textLine);

                // The overflowing character opens the new line, so a character wider than maxWidth
                // still gets a line of its own.
                currentWidth = textWidth;
                startWidth = 0;
                start = index;
                textLine = new TextLine(this);
            } else {
                currentWidth = (currentWidth + textWidth);
            }
            ++index;
        }
        // add the remaining text
        if (index != start) {
            // Only empty text skips this, since each wrap is followed by ++index. The tail line is
            // pushed, and layout takes it back as the current line.
            textLine.addRun(text.substring(start, index), direction, currentWidth - startWidth, format, font, fontMetrics);
            this.lines.addElement(textLine);
        }
    }

    /**
     * Positions divide the canvas size by getCanvasScale, while fonts are sized with getScale. Any
     * horizontalAlign value other than -1, 0 or 1 leaves x where the previous line ended.
     */
    final void draw(final Canvas canvas) {
        int y = (int) viewConfig.getTopMargin();
        int bottomMargin = (int) viewConfig.getBottomMargin();
        int leftMargin = (int) viewConfig.getLeftMargin();

        fontMetrics = new FontMetrics();
        final TextMeasurer measurer = new TextMeasurer();

        switch (verticalAlign) {
        case 0:
            // Middle align.
            y = (int) (canvas.getHeight() / this.viewConfig.getCanvasScale()) - this.totalHeight >> 1;
            break;
        case 1:
            // Bottom align.
            y = (int) (canvas.getHeight() / this.viewConfig.getCanvasScale() - bottomMargin - this.totalHeight);
            break;
        }

        final int size = lines.size();
        // The vertical start is already computed at this point, so an empty layout simply returns.
        if (size == 0) {
            return;
        }

        int x = 0;
        for (int i = 0; i < size; ++i) {
            final TextLine textLine = (TextLine) lines.elementAt(i);

            switch (this.horizontalAlign) {
            case -1:
                // Left align.
                x = leftMargin;
                break;
            case 1:
                // Right align.
                x = (int) (canvas.getWidth() / this.viewConfig.getCanvasScale() - leftMargin - textLine.width);
                break;
            case 0:
                // Center align.
                x = (int) (canvas.getWidth() / this.viewConfig.getCanvasScale()) - textLine.width >> 1;
                break;
            }

            // Adding the height first makes y the baseline at the bottom of this line.
            y += textLine.height;
            for (int j = 0; j < textLine.runs.size(); ++j) {
                final TextRun textRun = textLine.runs.elementAt(j);
                final FontFormat format = textRun.format;
                PaintUtils.applyFormat(this.paint, format, (float) this.viewConfig.getScale());
                // The metrics are re-read for each run because runs on one line can differ in
                // format.
                this.paint.getFontMetrics(this.fontMetrics);
                measurer.setPaint(this.paint);

                // The raise is undone after the run is drawn.
                int raise = 0;
                if (format.isSuperscript()) {
                    // superscript text is drawn one line height higher
                    raise = (int) (this.fontMetrics.descent - this.fontMetrics.ascent + this.fontMetrics.leading);
                    y -= raise;
                }

                canvas.drawText(textRun.text, x, y, this.paint);

                final int runWidth = textRun.width;
                final FontMetrics fontMetrics = this.fontMetrics;

                if (format.isStrikeout()) {
                    // With ascent -30 the strike sits at y - 12. Superscript moves it by ascent *
                    // 0.3333, about 10 px higher.
                    int strikeY = y + (int) (fontMetrics.ascent / 2.5);
                    if (format.isSuperscript()) {
                        strikeY = (int) (strikeY + fontMetrics.ascent * 0.3333);
                    }
                    canvas.drawLine(x, strikeY, x + runWidth, strikeY, this.viewConfig.getPaint());
                }
                // Values 1 and 33 draw one line at baseline + descent, while 2 and 34 also draw
                // one on the baseline. All decorations use viewConfig.getPaint().
                switch (format.getUnderline()) {
                case 1:
                case 33:
                    final int underlineY = (int) (y + fontMetrics.descent);
                    canvas.drawLine(x, underlineY, x + runWidth, underlineY, this.viewConfig.getPaint());
                    break;
                case 34:
                case 2:
                    final int lowerY = (int) (y + fontMetrics.descent);
                    canvas.drawLine(x, lowerY, x + runWidth, lowerY, this.viewConfig.getPaint());
                    canvas.drawLine(x, y, x + runWidth, y, this.viewConfig.getPaint());
                    break;
                }
                y += raise;
                // x moves past the stored run width, so the next run is drawn right after this
                // one.
                x += textRun.width;
            }
        }
    }


}
