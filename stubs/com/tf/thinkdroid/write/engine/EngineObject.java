package com.tf.thinkdroid.write.engine;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ReplacementSpan;

import java.util.ArrayList;
import java.util.List;

/**
 * Part of the stand-in for the native word-processor engine (libTfoWrite), which this host cannot
 * load: an object of the document (a picture, a shape or text box, a table). It stands in the text
 * as one character, OBJECT, and takes and draws its box in that place of the line. Sizes are in
 * points.
 */
public abstract class EngineObject extends ReplacementSpan {
    public static final char OBJECT = '\uFFFC';

    public float width;
    public float height;

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        if (fm != null) {
            fm.ascent = fm.top = -(int) Math.ceil(height);
            fm.descent = fm.bottom = 2;
        }
        return (int) Math.ceil(width);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        canvas.save();
        canvas.translate(x, y - height);
        drawBox(canvas);
        canvas.restore();
    }

    abstract void drawBox(Canvas canvas);

    static void drawText(Canvas canvas, String text, float left, float top, float width, float height) {
        if (text == null || text.isEmpty()) {
            return;
        }
        TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(EngineDocument.DEFAULT_FONT_SIZE);
        paint.setColor(Color.BLACK);
        CharSequence shown = TextUtils.ellipsize(text, paint, Math.max(1, width - 4), TextUtils.TruncateAt.END);
        canvas.drawText(shown, 0, shown.length(), left + 2, top + (height + paint.getTextSize()) / 2 - 2, paint);
    }

    /**
     * A picture: its image file's bytes, the part of the image kept (its crop from the left, top,
     * right and bottom, as fractions of the image) drawn to fill the box, and its picture style (0
     * none; any other a grey frame, wider by the style).
     */
    public static class Picture extends EngineObject {
        public final byte[] data;
        private final Bitmap bitmap;
        public final float[] crop = new float[4];
        public int style;

        public Picture(byte[] data, float width, float height) {
            this.data = data;
            this.bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            this.width = width > 0 || bitmap == null ? width : bitmap.getWidth();
            this.height = height > 0 || bitmap == null ? height : bitmap.getHeight();
        }

        /** Whether the bytes are a PNG (else taken as JPEG). */
        public boolean isPng() {
            return data.length > 3 && data[1] == 'P' && data[2] == 'N' && data[3] == 'G';
        }

        @Override
        void drawBox(Canvas canvas) {
            if (bitmap != null) {
                int w = bitmap.getWidth();
                int h = bitmap.getHeight();
                android.graphics.Rect kept = new android.graphics.Rect(Math.round(crop[0] * w), Math.round(crop[1] * h),
                        Math.round(w - crop[2] * w), Math.round(h - crop[3] * h));
                canvas.drawBitmap(bitmap, kept, new RectF(0, 0, width, height), new Paint(Paint.FILTER_BITMAP_FLAG));
            }
            if (style != 0) {
                Paint frame = new Paint();
                frame.setStyle(Paint.Style.STROKE);
                frame.setColor(Color.GRAY);
                frame.setStrokeWidth(1 + style % 4);
                canvas.drawRect(frame.getStrokeWidth() / 2, frame.getStrokeWidth() / 2, width - frame.getStrokeWidth() / 2,
                        height - frame.getStrokeWidth() / 2, frame);
            }
        }

        /** The whole image, uncropped, to fill the canvas's width by height. */
        public void drawWhole(Canvas canvas, float width, float height) {
            if (bitmap != null) {
                canvas.drawBitmap(bitmap, null, new RectF(0, 0, width, height), new Paint(Paint.FILTER_BITMAP_FLAG));
            }
        }
    }

    /**
     * An autoshape (an ellipse for the engine's type 3, a line from corner to corner with its head
     * and tail ends for the line types 20, 32, 34 and 38, else a rectangle) or a text box.
     */
    public static class Shape extends EngineObject {
        public static final int ELLIPSE = 3;
        public final int type;
        public final boolean textBox;
        public int fillColor;
        public int lineColor = Color.BLACK;
        public float lineWidth = 1;
        /** The line's dash: 0 solid, any other style a dash of its own length. */
        public int lineStyle;
        /** The line's ends (0 none; any other type an arrowhead). */
        public int headEnd;
        public int tailEnd;
        public String text = "";

        public Shape(int type, boolean textBox, float width, float height) {
            this.type = type;
            this.textBox = textBox;
            this.fillColor = textBox ? Color.WHITE : 0xff4f81bd;
            this.width = width;
            this.height = height;
        }

        @Override
        void drawBox(Canvas canvas) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            RectF box = new RectF(lineWidth / 2, lineWidth / 2, width - lineWidth / 2, height - lineWidth / 2);
            for (int pass = 0; pass < 2; pass++) {
                paint.setStyle(pass == 0 ? Paint.Style.FILL : Paint.Style.STROKE);
                paint.setColor(pass == 0 ? fillColor : lineColor);
                paint.setStrokeWidth(lineWidth);
                if (pass == 1 && lineStyle != 0) {
                    paint.setPathEffect(new android.graphics.DashPathEffect(
                            new float[] {lineWidth * (1 + lineStyle % 4), lineWidth * 2}, 0));
                }
                if (!textBox && (type == 20 || type == 32 || type == 34 || type == 38)) {
                    if (pass == 1) {
                        canvas.drawLine(0, 0, width, height, paint);
                        paint.setPathEffect(null);
                        paint.setStyle(Paint.Style.FILL);
                        drawEnd(canvas, paint, headEnd, width, height, 0, 0);
                        drawEnd(canvas, paint, tailEnd, 0, 0, width, height);
                    }
                } else if (type == ELLIPSE && !textBox) {
                    canvas.drawOval(box, paint);
                } else {
                    canvas.drawRect(box, paint);
                }
            }
            drawText(canvas, text, 0, 0, width, height);
        }

        /** An arrowhead at (x, y) on the line coming from (fromX, fromY). */
        private void drawEnd(Canvas canvas, Paint paint, int end, float fromX, float fromY, float x, float y) {
            if (end == 0) {
                return;
            }
            double angle = Math.atan2(y - fromY, x - fromX);
            float size = Math.max(6, lineWidth * 3);
            android.graphics.Path path = new android.graphics.Path();
            path.moveTo(x, y);
            path.lineTo(x - size * (float) Math.cos(angle - 0.5), y - size * (float) Math.sin(angle - 0.5));
            path.lineTo(x - size * (float) Math.cos(angle + 0.5), y - size * (float) Math.sin(angle + 0.5));
            path.close();
            canvas.drawPath(path, paint);
        }
    }

    /**
     * A free drawing (ink): the pen's strokes, each a path in points from the box's top left with
     * its colour and width, drawn round-capped and scaled to the box as resized.
     */
    public static class Ink extends EngineObject {
        public final android.graphics.Path[] strokes;
        public final int[] colors;
        public final float[] widths;
        private final float drawnWidth;
        private final float drawnHeight;

        public Ink(android.graphics.Path[] strokes, int[] colors, float[] widths, float width, float height) {
            this.strokes = strokes;
            this.colors = colors;
            this.widths = widths;
            this.width = drawnWidth = width;
            this.height = drawnHeight = height;
        }

        @Override
        void drawBox(Canvas canvas) {
            canvas.scale(width / Math.max(0.01f, drawnWidth), height / Math.max(0.01f, drawnHeight));
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeJoin(Paint.Join.ROUND);
            for (int i = 0; i < strokes.length; i++) {
                paint.setColor(colors[i]);
                paint.setStrokeWidth(widths[i]);
                canvas.drawPath(strokes[i], paint);
            }
        }
    }

    /** A line on a side of a cell: its style (1 single; others dashed), width in points and colour. */
    public static class Border {
        public static final Border LINE = new Border(1, 0.75f, Color.BLACK);
        public final int style;
        public final float width;
        public final int color;

        public Border(int style, float width, int color) {
            this.style = style;
            this.width = width;
            this.color = color;
        }
    }

    /**
     * A cell of a table: its text, the columns of its row's grid that it spans, its shading and
     * the borders of its sides (top, left, bottom, right; null: none).
     */
    public static class Cell {
        public String text = "";
        public int span = 1;
        public Integer shade;
        public final Border[] borders = {Border.LINE, Border.LINE, Border.LINE, Border.LINE};

        Cell() {
        }

        Cell(String text, int span) {
            this.text = text;
            this.span = span;
        }
    }

    /**
     * A chart: the spreadsheet's chart shape (a CVHostControlShape holding its ChartElement, as the
     * chart editor's ChartActivityLauncher makes it), drawn in its box by the calc part's chart
     * renderer.
     */
    public static class Chart extends EngineObject {
        public final com.tf.cvcalc.doc.CVHostControlShape shape;

        public Chart(com.tf.cvcalc.doc.CVHostControlShape shape, float width, float height) {
            this.shape = shape;
            this.width = width;
            this.height = height;
        }

        public com.tf.cvchart.doc.ChartModel chart() {
            return (com.tf.cvchart.doc.ChartModel) shape.getChartDoc();
        }

        @Override
        void drawBox(Canvas canvas) {
            new com.tf.thinkdroid.calcchart.view.ChartGroupRenderer(shape, chart()).draw(canvas,
                    new android.graphics.Rect(0, 0, (int) width, (int) height), new RectF(0, 0, width, height), 1f);
        }
    }

    /**
     * A footnote's or endnote's mark: its number, small and raised. The engine numbers each kind
     * apart in the order of the text and draws the notes, by their numbers, at the foot of the mark's
     * page (a footnote) or after the text (an endnote).
     */
    public static class Note extends EngineObject {
        public final boolean endnote;
        public int number;

        public Note(boolean endnote) {
            this.endnote = endnote;
            width = 6;
            height = 10;
        }

        @Override
        void drawBox(Canvas canvas) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setTextSize(7);
            canvas.drawText(String.valueOf(number), 0, 7, paint);
        }
    }

    /**
     * A table: rows of cells, as wide as the text. The current cells are the rows row..rowEnd and
     * the cells col..colEnd of each; a row's cells share its width by the columns each spans.
     */
    public static class Table extends EngineObject {
        public static final float ROW_HEIGHT = 18;
        public final List<List<Cell>> rows = new ArrayList<>();
        public int row;
        public int col;
        public int rowEnd;
        public int colEnd;
        /** Whether the cells run from the right (the first cell of a row stands at its right). */
        public boolean rightToLeft;
        /** The style options shown (0x20 header row, 0x40 total row, 0x80 first and 0x100 last column, 0x200 and 0x400 no row and column bands). */
        public int look = 0x4A0;
        /** The name of the table style picked (null: none), kept and written to .docx, not drawn. */
        public String style;

        public Table(int rowCount, int colCount, float width) {
            for (int r = 0; r < rowCount; r++) {
                List<Cell> cells = new ArrayList<>();
                for (int c = 0; c < colCount; c++) {
                    cells.add(new Cell());
                }
                rows.add(cells);
            }
            this.width = width;
            resize();
        }

        void resize() {
            height = Math.max(1, rows.size()) * ROW_HEIGHT;
            row = Math.max(0, Math.min(row, rows.size() - 1));
            rowEnd = Math.max(row, Math.min(rowEnd, rows.size() - 1));
            col = Math.max(0, Math.min(col, rows.isEmpty() ? 0 : rows.get(row).size() - 1));
            colEnd = Math.max(col, colEnd);
        }

        private static int columns(List<Cell> cells) {
            int count = 0;
            for (Cell cell : cells) {
                count += cell.span;
            }
            return Math.max(1, count);
        }

        /** The current cell's box, in the table's points. */
        public RectF cellBox(int r, int c) {
            List<Cell> cells = rows.get(r);
            float unit = width / columns(cells);
            float left = 0;
            for (int i = 0; i < c; i++) {
                left += cells.get(i).span * unit;
            }
            float right = left + cells.get(c).span * unit;
            return rightToLeft ? new RectF(width - right, r * ROW_HEIGHT, width - left, (r + 1) * ROW_HEIGHT)
                    : new RectF(left, r * ROW_HEIGHT, right, (r + 1) * ROW_HEIGHT);
        }

        /** Makes the cell at the point (in the table's points) current, or extends the current cells to it. */
        public void selectAt(float x, float y, boolean extend) {
            int r = Math.max(0, Math.min(rows.size() - 1, (int) (y / ROW_HEIGHT)));
            int c = 0;
            while (c < rows.get(r).size() - 1 && (rightToLeft ? cellBox(r, c).left >= x : cellBox(r, c).right <= x)) {
                c++;
            }
            if (extend) {
                rowEnd = Math.max(r, row);
                row = Math.min(r, row);
                colEnd = Math.max(c, col);
                col = Math.min(c, col);
            } else {
                row = rowEnd = r;
                col = colEnd = c;
            }
        }

        public void selectAll() {
            row = col = 0;
            rowEnd = rows.size() - 1;
            colEnd = Integer.MAX_VALUE;
        }

        public void insertRow(boolean below) {
            List<Cell> cells = new ArrayList<>();
            for (Cell cell : rows.get(row)) {
                cells.add(new Cell("", cell.span));
            }
            rows.add(below ? rowEnd + 1 : row, cells);
            if (!below) {
                row++;
                rowEnd++;
            }
            resize();
        }

        public void insertColumn(boolean right) {
            for (List<Cell> cells : rows) {
                cells.add(Math.min(cells.size(), right ? Math.min(colEnd, cells.size() - 1) + 1 : col), new Cell());
            }
            if (!right) {
                col++;
                colEnd++;
            }
            resize();
        }

        public void deleteRow() {
            for (int r = Math.min(rowEnd, rows.size() - 1); r >= row; r--) {
                rows.remove(r);
            }
            rowEnd = row;
            resize();
        }

        public void deleteColumn() {
            for (List<Cell> cells : rows) {
                for (int c = Math.min(colEnd, cells.size() - 1); c >= col; c--) {
                    cells.remove(c);
                }
            }
            rows.removeIf(List::isEmpty);
            colEnd = col;
            resize();
        }

        /** Joins the current cells of each current row into one, their text kept. */
        public void merge() {
            for (int r = row; r <= rowEnd; r++) {
                List<Cell> cells = rows.get(r);
                int last = Math.min(colEnd, cells.size() - 1);
                Cell merged = cells.get(col);
                for (int c = col; c < last; c++) {
                    Cell cell = cells.remove(col + 1);
                    merged.span += cell.span;
                    merged.text = cell.text.isEmpty() ? merged.text : merged.text.isEmpty() ? cell.text : merged.text + " " + cell.text;
                }
            }
            colEnd = col;
            resize();
        }

        /** Splits the current cell into cols cells, and its row into rows rows. */
        public void split(int cols, int rowCount) {
            List<Cell> cells = rows.get(row);
            Cell cell = cells.get(col);
            // the new cells share the columns that the cell spanned
            int each = Math.max(1, cell.span / Math.max(1, cols));
            for (int i = 1; i < Math.max(1, cols); i++) {
                cells.add(col + i, new Cell("", each));
            }
            cell.span = Math.max(1, cell.span - each * (Math.max(1, cols) - 1));
            for (int i = 1; i < Math.max(1, rowCount); i++) {
                List<Cell> added = new ArrayList<>();
                for (Cell other : cells) {
                    added.add(new Cell("", other.span));
                }
                rows.add(row + i, added);
            }
            rowEnd = row;
            colEnd = col;
            resize();
        }

        public boolean canMerge() {
            return colEnd > col && col < rows.get(row).size() - 1;
        }

        /**
         * Sets the border on the sides that the selector names, of the current cells: 0 none of
         * them, 1 top, 2 left, 3 bottom, 4 right, 9 top and bottom, 10 inner, 11 outer, 12 all.
         */
        public void setBorder(int selector, Border border) {
            for (int r = row; r <= rowEnd; r++) {
                int last = Math.min(colEnd, rows.get(r).size() - 1);
                for (int c = col; c <= last; c++) {
                    boolean[] outer = {r == row, c == col, r == rowEnd, c == last};
                    for (int side = 0; side < 4; side++) {
                        boolean set = selector == 0 || selector == 12 || selector == side + 1
                                || selector == 9 && side % 2 == 0 || selector == 10 && !outer[side]
                                || selector == 11 && outer[side];
                        if (set) {
                            rows.get(r).get(c).borders[side] = selector == 0 ? null : border;
                        }
                    }
                }
            }
        }

        /** Whether the current cells are all the table's. */
        public boolean allCurrent() {
            int count = 0;
            for (List<Cell> cells : rows) {
                count += cells.size();
            }
            return currentCells().size() == count;
        }

        /** The current cells; the first is where typed text goes. */
        public List<Cell> currentCells() {
            List<Cell> current = new ArrayList<>();
            for (int r = row; r <= rowEnd; r++) {
                List<Cell> cells = rows.get(r);
                for (int c = col; c <= Math.min(colEnd, cells.size() - 1); c++) {
                    current.add(cells.get(c));
                }
            }
            return current;
        }

        @Override
        void drawBox(Canvas canvas) {
            Paint paint = new Paint();
            for (int r = 0; r < rows.size(); r++) {
                for (int c = 0; c < rows.get(r).size(); c++) {
                    Cell cell = rows.get(r).get(c);
                    RectF box = cellBox(r, c);
                    if (cell.shade != null) {
                        paint.setStyle(Paint.Style.FILL);
                        paint.setColor(cell.shade);
                        canvas.drawRect(box, paint);
                    }
                    paint.setStyle(Paint.Style.STROKE);
                    float[] sides = {box.left, box.top, box.right, box.top, box.left, box.top, box.left, box.bottom,
                            box.left, box.bottom, box.right, box.bottom, box.right, box.top, box.right, box.bottom};
                    for (int side = 0; side < 4; side++) {
                        Border border = cell.borders[side];
                        if (border != null) {
                            paint.setColor(border.color);
                            paint.setStrokeWidth(border.width);
                            paint.setPathEffect(border.style <= 1 ? null : new android.graphics.DashPathEffect(
                                    new float[] {border.width * (1 + border.style % 4), border.width * 2}, 0));
                            canvas.drawLines(sides, side * 4, 4, paint);
                        }
                    }
                    paint.setPathEffect(null);
                    drawText(canvas, cell.text, box.left, box.top, box.width(), box.height());
                }
            }
        }
    }
}
