/*
 * Lays out header/footer item runs as lines of measured text and paints them on an Android Canvas
 * with alignment, superscript, strikeout and underline. setRuns splits each item at its newline
 * characters, and layout turns those items into CellLine objects. When a run is wider than the
 * space left, layout hands it to wrapLine, which breaks it character by character; layout then
 * sums the line heights into totalHeight. draw reads only the lines vector and totalHeight, so it
 * must follow layout, and layout must follow setRuns. pageNumber and pageCount are read during
 * layout.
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

public final class CellTextLayout
{
    /**
     * Items built by setRuns, where every newline is its own item whose content is "\n"; null
     * until setRuns is first called.
     */
    private HeaderFooterItem[] runs = null;
    int pageNumber; // the current page number
    int pageCount; // the total page count
    /**
     * Read by draw: -1 puts each line at the getTopMargin inset, 0 centers it and 1 right-aligns
     * it; any other value leaves x where the previous line's runs ended.
     */
    int horizontalAlign = -1;
    /**
     * Read by draw: 0 centers the block vertically and 1 places it above the getRightMargin inset;
     * any other value keeps the getLeftMargin start.
     */
    int verticalAlign = -1;
    CVBook workbook = null;
    transient FormatTable formatTable = null;
    /**
     * CellLine objects in top-to-bottom order, cleared and rebuilt by every layout call.
     */
    private Vector lines = new Vector();
    private int totalHeight = 0;
    SheetExportTask viewConfig = null;
    /**
     * Width limit for one line, which wrapLine compares running widths against.
     */
    private int maxWidth = 0;
    private int availableHeight = 0;
    Canvas canvas = null;
    FontMetrics fontMetrics = new FontMetrics();
    Paint paint = PaintFactory.createPaint();

    public CellTextLayout(final CVSheet sheet, final SheetExportTask viewConfig) {
        this.workbook = sheet.getBook();
        this.formatTable = workbook.formatTable;
        this.viewConfig = viewConfig;
    }

    /**
     * Example: one item with content "A\nB" becomes clones holding "A", "\n" and "B", and "A\n"
     * ends with an empty-string clone. A null array leaves runs as an empty array, so layout then
     * adds no lines.
     */
    public final void setRuns(final HeaderFooterItem[] headerFooters) {
        final ArrayList strings = new ArrayList();
        HeaderFooterItem item;

        if (headerFooters != null) {
            for (int i = 0; i < headerFooters.length; ++i) {
                // toString lets non-String content be scanned for newlines too.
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

                // When the content is not a String, the last clone keeps that original object, so
                // layout can still recognise page-number and page-count markers.
                item = (HeaderFooterItem) headerFooters[i].clone();
                if (headerFooters[i].content instanceof String) {
                    item.content = s;
                }

                strings.add(item);
            }
        }

        final int size = strings.size();
        runs = new HeaderFooterItem[size];
        for (int j = 0; j < size; ++j) {
            runs[j] = (HeaderFooterItem) strings.get(j);
        }
    }

    /**
     * A "\n" run closes the current line. Any other run is formatted, measured and added if it
     * fits. A run fits when maxWidth >= line width + run width: with maxWidth 100 and a line of
     * 60, a 30-wide run fits, but a 50-wide run goes to wrapLine.
     */
    final void layout(Canvas canvas) {
        lines.removeAllElements();

        final double topMargin = viewConfig.getTopMargin();

        // The paper width minus the getTopMargin value, truncated to int.
        maxWidth = (int) (workbook.getPageSetup().paper.width - topMargin);
        availableHeight = (int) (canvas.getHeight() - viewConfig.getLeftMargin() - viewConfig.getRightMargin());

        CellLine cellLine = new CellLine(this, (byte) 0);

        if (runs != null) {
            boolean fits = false;
            for (int i = 0; i < runs.length; ++i) {
                // A newline item pushes the current line even when it holds no runs, which leaves
                // an empty line.
                if (runs[i].content.equals("\n")) {
                    this.lines.addElement(cellLine);

                    cellLine = new CellLine(this, (byte) 0);
                } else {
                    final HeaderFooterItem item = runs[i];

                    final int value = maxWidth;
                    cellLine.owner.fontMetrics = new FontMetrics();

                    TextMeasurer measurer = new TextMeasurer();
                    // Measuring uses viewConfig.paint with this run's FontFormat applied at the
                    // current scale, so every run is measured in its own font.
                    cellLine.owner.paint = cellLine.owner.viewConfig.paint;
                    cellLine.format = (FontFormat) cellLine.owner.formatTable.get(item.formatIndex);

                    PaintUtils.applyFormat(cellLine.owner.paint, cellLine.format,
                            (float) cellLine.owner.viewConfig.getCurrentScale());
                    cellLine.owner.paint.getFontMetrics(cellLine.owner.fontMetrics);

                    measurer.setPaint(cellLine.owner.paint);

                    final Object o = item.content;
                    // String content is used as is. The page-number and page-count markers take
                    // this layout's pageNumber and pageCount, and any other object is turned into
                    // text by HeaderFooterItem.getText.
                    if (o instanceof String) {
                        cellLine.text = o.toString();
                    } else {
                        if (o.equals(HeaderFooterItem.PAGE_NUMBER)) {
                            cellLine.text = String.valueOf(cellLine.owner.pageNumber);
                        } else if (o.equals(HeaderFooterItem.PAGE_COUNT)) {
                            cellLine.text = String.valueOf(cellLine.owner.pageCount);
                        } else {
                            cellLine.text = HeaderFooterItem.getText(cellLine.owner.workbook, item, true);
                        }
                    }

                    cellLine.metrics = cellLine.owner.fontMetrics;

                    measurer.setPaint(cellLine.owner.paint);

                    // style holds the run's measured width, truncated to int, and is passed on as
                    // the run width.
                    cellLine.style = (int) measurer.measure(cellLine.text);
                    fits = (value >= cellLine.width + cellLine.style);

                    if (fits) {
                        cellLine.addRun(cellLine.text, cellLine.direction, cellLine.style, cellLine.format,
                                cellLine.font, cellLine.metrics);
                    } else {
                        final int before = this.lines.size();
                        this.wrapLine(cellLine);
                        // wrapLine appended one or more lines; the last one is taken back as the
                        // current line so that the next run continues after the wrapped tail.
                        if (this.lines.size() > before) {
                            cellLine = (CellLine) this.lines.remove(this.lines.size() - 1);
                        }
                        fits = true;
                    }
                }
            }

            // Only the state of the last run decides whether the current line is added; after a
            // wrap, the last wrapped line is taken back as the current line.
            if (fits) {
                this.lines.addElement(cellLine);
            }

            // Reset only when runs is non-null; if setRuns was never called, totalHeight keeps its
            // previous value.
            totalHeight = 0;
            for (int j = 0; j < lines.size(); ++j) {
                totalHeight += ((CellLine) lines.elementAt(j)).height;
            }
        }
    }

    // Moves the text of a run that does not fit onto further lines.
    private final void wrapLine(CellLine cellLine) {
        FontMetrics fontMetrics = cellLine.metrics;
        TextMeasurer measurer = new TextMeasurer();
        int start = 0;
        // The width already on the line, subtracted so that each added run gets only the width of
        // its own characters; it is 0 for every new line.
        int startWidth = cellLine.width;
        FontFormat format = cellLine.format;
        Font font = cellLine.font;
        byte direction = cellLine.direction;
        String text = cellLine.text;
        int index = 0;
        int currentWidth = startWidth;
        CellLine current = cellLine;
        // Each step measures one character and compares against maxWidth; index marks where the
        // substring is cut.
        while (index < text.length()) {
            // Measures with this.paint, so the run's format must already be applied to it.
            measurer.setPaint(this.paint);
            final int textWidth;
            // Example: maxWidth 100, line width 80, text "abc" at 10 px per character. a gives 90
            // and b gives 100; c would give 110, so "ab" is added with width 20 and the line is
            // pushed. c then starts a new line at width 10 and is added after the loop.
            if (currentWidth + (textWidth = (int) measurer.measure(text.substring(index, index + 1))) > this.maxWidth) {
                final String substring = text.substring(start, index);

                // If the very first character overflows, the substring is empty and no run is
                // added, but the line with its earlier runs is still pushed.
                if (substring.length() != 0) {
                    current.addRun(substring, direction, currentWidth - startWidth, format, font, fontMetrics);
                }

                this.lines.addElement(current);

                // The overflowing character starts the new line, so a character wider than
                // maxWidth still gets a line of its own.
                currentWidth = textWidth;
                start = index;
                startWidth = 0;
                current = new CellLine(this, (byte) 0);
            } else {
                currentWidth = (currentWidth + textWidth);
            }
            ++index;
        }

        // index equals start only for empty text, since every wrap is followed by ++index.
        if (index != start) {
            current.addRun(text.substring(start, index), direction, currentWidth - startWidth, format, font, fontMetrics);

            this.lines.addElement(current);
        }
    }

    /**
     * Positions divide the canvas size by viewConfig.scale, while fonts are sized with
     * getCurrentScale. y starts at the getLeftMargin value.
     */
    final void draw(final Canvas canvas) {
        int y = (int) viewConfig.getLeftMargin();
        int bottomInset = (int) viewConfig.getRightMargin();
        int leftInset = (int) viewConfig.getTopMargin();

        fontMetrics = new FontMetrics();
        final TextMeasurer measurer = new TextMeasurer();

        switch (verticalAlign) {
        case 0:
            // Middle align.
            y = (int) (canvas.getHeight() / this.viewConfig.scale) - totalHeight >> 1;
            break;
        case 1:
            // Bottom align.
            y = (int) (canvas.getHeight() / this.viewConfig.scale - bottomInset - totalHeight);
            break;
        }

        final int size = lines.size();
        // The vertical start is computed before this check, so an empty layout simply draws
        // nothing.
        if (size == 0) {
            return;
        }

        int x = 0;
        for (int i = 0; i < size; ++i) {
            final CellLine cellLine = (CellLine) lines.elementAt(i);

            switch (horizontalAlign) {
            case -1:
                // Left align.
                x = leftInset;
                break;
            case 1:
                // Right align.
                x = (int) (canvas.getWidth() / this.viewConfig.scale - leftInset - cellLine.width);
                break;
            case 0:
                // Center align.
                x = (int) (canvas.getWidth() / this.viewConfig.scale) - cellLine.width >> 1;
                break;
            }

            // y advances by the line height before drawing, so it is the baseline at the bottom of
            // the line.
            y += cellLine.height;
            for (int j = 0; j < cellLine.runs.size(); ++j) {
                final CellRun cellRun = (CellRun) cellLine.runs.elementAt(j);
                final FontFormat format = cellRun.format;

                // The format is applied again and the metrics re-read for each run, because runs
                // on one line may use different formats.
                PaintUtils.applyFormat(this.paint, format, (float) viewConfig.getCurrentScale());
                this.paint.getFontMetrics(this.fontMetrics);

                measurer.setPaint(this.paint);

                final int baseY = y;
                if (format.isSuperscript()) {
                    // Superscript lifts y by one full line height for this run only; y is restored
                    // after it.
                    y -= (int) (this.fontMetrics.descent - this.fontMetrics.ascent + this.fontMetrics.leading);
                }

                canvas.drawText(cellRun.text, x, y, this.paint);

                final int runWidth = cellRun.width;
                final FontMetrics fontMetrics = this.fontMetrics;

                if (format.isStrikeout()) {
                    // ascent is negative, so this places the line above the baseline: ascent -30
                    // gives y - 12. Superscript adds ascent * 0.3333, about -10 more, giving y -
                    // 22.
                    int strikeY = y + (int) (fontMetrics.ascent / 2.5);
                    if (format.isSuperscript()) {
                        strikeY = (int) (strikeY + fontMetrics.ascent * 0.3333);
                    }
                    canvas.drawLine(x, strikeY, x + runWidth, strikeY, this.viewConfig.paint);
                }

                // Values 1 and 33 draw one line at baseline + descent, while 2 and 34 add a second
                // line on the baseline itself. All decorations use viewConfig.paint.
                switch (format.getUnderline()) {
                case 1:
                case 33:
                    final int underlineY = (int) (y + fontMetrics.descent);
                    canvas.drawLine(x, underlineY, x + runWidth, underlineY, this.viewConfig.paint);
                    break;
                case 34:
                case 2:
                    final int lowerY = (int) (y + fontMetrics.descent);
                    canvas.drawLine(x, lowerY, x + runWidth, lowerY, this.viewConfig.paint);
                    canvas.drawLine(x, y, x + runWidth, y, this.viewConfig.paint);
                    break;
                }
                // x moves past this run so the next run follows it. y returns to the line's
                // baseline, which undoes any superscript raise.
                x += cellRun.width;
                y = baseY;
            }
        }
    }
}
