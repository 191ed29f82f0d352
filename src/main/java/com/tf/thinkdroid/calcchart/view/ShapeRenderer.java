/*
 * Draws a drawing shape's image, text, line and shadow by overriding DrawingRenderer's hooks. Each
 * constructor resolves a sheet document, either passed in or taken from the root shape's
 * container, and hands it to initialize. initialize takes two pooled paints and clones the first
 * sheet's default cell format, which all text drawing uses. Text and line drawing scale zoom by
 * the screen density only when onSheet is false. Shadows are drawn by ShadowPainter from fill,
 * line and border paths chosen by the shape's fill, stroke and simple-path info.
 */
package com.tf.thinkdroid.calcchart.view;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

import com.tf.common.imageutil.ImageContext;
import com.tf.cvcalc.doc.ChartElement;
import com.tf.cvchart.doc.ChartModel;
import com.tf.drawing.BlipFormat;
import com.tf.drawing.DrawingDocument;
import com.tf.drawing.FillFormat;
import com.tf.drawing.IShape;
import com.tf.drawing.LineFormat;
import com.tf.drawing.OuterShadowFormat;
import com.tf.drawing.TextFormat;
import com.tf.drawing.TextInfo;
import com.tf.drawing.util.ShapeFillUtil;
import com.tf.spreadsheet.doc.ClientTextbox;
import com.tf.spreadsheet.doc.SpreadsheetDocument;
import com.tf.spreadsheet.doc.format.CellStyleTable;
import com.tf.spreadsheet.doc.format.CellFormat;
import com.tf.spreadsheet.doc.format.CellStyle;
import com.tf.spreadsheet.doc.ChartActionInfo;
import com.tf.thinkdroid.calcchart.util.StringUtil;
import com.tf.thinkdroid.calcchart.view.util.PaintUtils;
import com.tf.thinkdroid.calcchart.view.util.PaintEntry;
import com.tf.thinkdroid.calcchart.view.util.TextPaintSet;
import com.tf.thinkdroid.common.app.DisplayConfig;
import com.tf.thinkdroid.drawing.image.DrawingImageManager;
import com.tf.thinkdroid.drawing.view.ShadowPainter;
import com.tf.thinkdroid.drawing.view.DrawingRenderer;
import com.tf.thinkdroid.drawing.view.PaintPool;

import java.awt.Rectangle;
import java.util.ArrayList;

/**
 * Renders a chart's or a sheet's drawing shape, drawing its text with the sheet's default cell
 * format at the zoom drawn, and retrying image loads once after running out of memory.
 */
public class ShapeRenderer extends DrawingRenderer {
	private ChartActionInfo sheetDoc;
	/**
	 * This is a clone of the first sheet's default cell format, passed as the base format to every
	 * text-drawing call.
	 */
	private CellFormat format;
	private CellStyle style;
	/**
	 * basePaint is the anti-aliased template; workPaint is reset from it before each plain-text
	 * draw, so earlier settings do not carry over.
	 */
	private Paint basePaint;
	private Paint workPaint;
	/**
	 * This one rectangle is reused and reset on each drawText call.
	 */
	private Rectangle textBounds;
	/** Drawn at the sheet's pixel scale (a sheet's shape) rather than at the sheet's zoom (a chart's). */
	private boolean onSheet;

	@Override
	protected final void drawBlip(Canvas canvas, IShape shape, BlipFormat blipFormat,
			float xRatio, float yRatio) {
		// The first attempt passes true to getDrawable; only that attempt may lead to a retry.
		drawBlip(canvas, shape, blipFormat, xRatio, yRatio, true);
	}

	private void drawBlip(Canvas canvas, IShape shape, BlipFormat blipFormat,
			float xRatio, float yRatio, boolean isFormerTry) {
		try {
			drawImage(canvas, blipFormat, xRatio, yRatio, DrawingImageManager.getDrawable(blipFormat
					.getIntProperty(BlipFormat.BLIP_INDEX), shape, isFormerTry, null));
		} catch (OutOfMemoryError e) {
			// retry once without the unlimited image cache
			if (isFormerTry) {
				// The retry passes false, so a second OutOfMemoryError is swallowed and the image
				// is simply not drawn.
				DrawingImageManager.clearUnlimitedCache();
				onOutOfMemory();
				drawBlip(canvas, shape, blipFormat, xRatio, yRatio, false);
			}
		}
	}

	/**
	 * This hook is empty here and runs between clearing the cache and retrying the load.
	 */
	public void onOutOfMemory() {
		
	}

	@Override
	protected final void drawText(Canvas canvas, IShape shape, TextFormat format,
			TextInfo info, int width, int height, ImageContext imageContext, float zoom) {
		// at the sheet's pixel scale, as the line (drawLine)
		zoom = onSheet ? zoom : zoom * Resources.getSystem().getDisplayMetrics().density;
		if (width != 0 && height != 0) { // nothing to draw in an empty box
			// The cast requires info to be a ClientTextbox; any other TextInfo throws
			// ClassCastException.
			ClientTextbox drawInfo = (ClientTextbox) info;
			String text = drawInfo.text;
			com.tf.spreadsheet.doc.text.TextRun[] textRuns = drawInfo.runs;
			int horizontalAlign = drawInfo.horizontalAlignment;
			int verticalAlign = drawInfo.verticalAlignment;

			textBounds.setBounds(0, 0, width, height);
			// computeRect maps the full box to the shape's text area, and its x, y, width and
			// height then replace the box for clipping and layout.
			Rectangle textRect = shape.getTextboxRect().computeRect(shape, textBounds, false);
			int x = textRect.x;
			int y = textRect.y;
			width = textRect.width;
			height = textRect.height;

			// Only the clip is saved, and it is restored after both the plain and rich paths, so
			// text is cut at the text area and the clip does not leak.
			int saveCount = canvas.save(Canvas.CLIP_SAVE_FLAG);
			canvas.clipRect(x, y, x + width, y + height);

			boolean isRtl = sheetDoc.isRightToLeft();
			// On right-to-left sheets the text is reordered before both the plain and the
			// rich-text layout.
			if (isRtl) {
				text = PaintUtils.toRightToLeft(text);
			}

			// Null runs mean the text has one format, drawn with workPaint and the cloned base
			// format.
			if (textRuns == null) {
				// draw plain text
				Paint paint = workPaint;
				paint.set(basePaint);

				float fontSize = PaintUtils.getFontSize(paint, zoom);

				// Text that contains newlines is split and laid out as separate lines; otherwise
				// it is drawn as one string.
				if (text.indexOf('\n') >= 0) {
					String[] lines = StringUtil.split(text, '\n');

					PaintUtils.drawLines(canvas, paint, lines, this.format, zoom, 0,
							fontSize, horizontalAlign, verticalAlign, x, y, width, height,
							true, false);
				} else {
					PaintUtils.drawText(canvas, paint, text, this.format, zoom, 0,
							fontSize, horizontalAlign, verticalAlign, x, y, width, height,
							true, false, false, false);
				}

			} else {

				// draw rich text
				SpreadsheetDocument wsDoc = this.sheetDoc.getBook();

				// The paint set comes from a pool; the textStrings == null path recycles it, and
				// the other path recycles the built string list.
				TextPaintSet paintSet = TextPaintSet.obtain(basePaint, zoom);

				ArrayList textStrings = PaintUtils.buildTextStrings(paintSet, wsDoc.fontTable,
						this.format, text, textRuns, zoom);

				PaintEntry workingPaint;
				
				// The first run's paint and format serve as the paragraph defaults; with no
				// entries, a fresh entry is built from workPaint and the base format.
				if (paintSet.entries.size() > 0) {
					workingPaint = paintSet.getEntry(0);
				} else {						
					workingPaint = new PaintEntry(workPaint, text, this.format, zoom);
				}
				
				Paint entryPaint = workingPaint.paint;
				CellFormat paragraphFormat = workingPaint.format;
				CellStyleTable styleSet = wsDoc.getStyleTable();
				float paragraphDefaultSize = PaintUtils
						.getFontSize(entryPaint, zoom);

				// Index and null errors during rich layout are printed and this shape's text is
				// skipped; the clip is still restored because restoreToCount follows the try.
				try {

					if (textStrings == null) {

						PaintUtils.drawRichText(canvas, entryPaint, paintSet,
								paragraphFormat, styleSet, zoom, 0,
								paragraphDefaultSize, horizontalAlign, verticalAlign, x, y,
								width, height, true,
								false);
						TextPaintSet.recycle(paintSet);

					} else {

						PaintUtils.drawTextStrings(canvas, entryPaint, textStrings,
								paragraphFormat, styleSet, zoom, 0,
								paragraphDefaultSize, horizontalAlign, verticalAlign, x, y,
								width, height, true);
						TextPaintSet.recycleList(textStrings);

					}

				} catch (NullPointerException e) {
					e.printStackTrace();
				} catch (StringIndexOutOfBoundsException e) {
					e.printStackTrace();
				} catch (IndexOutOfBoundsException e) {
					e.printStackTrace();
				}

			}

			canvas.restoreToCount(saveCount);
		}
	}

	/** The line is drawn at the sheet's pixel scale, on which a point is 4/3 of a pixel (as the cells' text is drawn): a sheet's shape's zoom, not one that the screen's density scales again; a chart's shape gets the sheet's zoom, which the density scales. */
	@Override
	protected void drawLine(Canvas canvas, IShape shape, LineFormat line, float w, float h, float zoom) {
		// For example, with zoom 1 and density 2, a chart shape gets pixelScale 2 and a sheet
		// shape 1, and the zoom passed on is pixelScale * 4/3 / pixelsPerPoint(1).
		float pixelScale = onSheet ? zoom : zoom * Resources.getSystem().getDisplayMetrics().density;
		super.drawLine(canvas, shape, line, w, h, pixelScale * 4f / 3f / pixelsPerPoint(1f));
	}

	@Override
	protected final void drawShadow(Canvas canvas, IShape shape,
			OuterShadowFormat shadowFormat, float xRatio, float yRatio, float zoom, boolean useShapeFill) {

		Matrix matrix = createMatrix(xRatio, yRatio);

		// check it's a filled shape to draw shadow
		boolean isFilledShape = useShapeFill?true: shape.isFillOK()
				&& shape.getFillFormat().getBooleanProperty(FillFormat.FILLED);
		boolean hasLine = shape.isStrokeOK()
				&& shape.getLineFormat().getBooleanProperty(LineFormat.LINE);

		float maxx = xRatio;
		float maxy = yRatio;
		Path colorShadowPath = null;
		if (isFilledShape) {
			// The offsets are in EMUs, at 914400 per inch. For example, a 457200 offset with
			// meanScale 2 gives a distance of 1.0.
			if (shape.get(IShape.SIMPLE_PATH_INFO) != null) {
				// build the shadow outline from the shadow offsets (EMU to pixels)
				float dpiScaleFactor = DisplayConfig.meanScale;
				float disX = ((float) shadowFormat
						.getIntProperty(OuterShadowFormat.OFFSET_X)) * dpiScaleFactor / 914400.0f;
				float disY = ((float) shadowFormat
						.getIntProperty(OuterShadowFormat.OFFSET_Y)) * dpiScaleFactor / 914400.0f;

				// This traces an L-shaped band inside the box: disX wide along the right edge and
				// disY tall along the bottom edge.
				colorShadowPath = new Path();
				colorShadowPath.moveTo(maxx, 0.0f);
				colorShadowPath.lineTo(maxx - disX, 0.0f);
				colorShadowPath.lineTo(maxx - disX, maxy - disY);
				colorShadowPath.lineTo(0.0f, maxy - disY);
				colorShadowPath.lineTo(0.0f, maxy);
				colorShadowPath.lineTo(maxx, maxy);
			} else {
				colorShadowPath = createFillPath(maxx, maxy);
			}
		}

		Path shadowPath = null;

		// if the shape has line, we need to draw the border shadow
		if (hasLine && shape.get(IShape.SIMPLE_PATH_INFO) == null) {
			shadowPath = createLinePath(maxx, maxy);
		}

		Path borderShadowPath = null;
		if (hasLine && shape.get(IShape.SIMPLE_PATH_INFO) == null) {
			borderShadowPath = createBorderPath(maxx, maxy);
		}

		ShadowPainter.paintOuterShadow(canvas, shape, shadowFormat, xRatio, yRatio, matrix, colorShadowPath,
				shadowPath, borderShadowPath, zoom, this.drawingContext);
	}

	public ShapeRenderer(IShape shape) {
		super(shape);

		DrawingDocument container = ShapeFillUtil.getRootShape(
				shape).getContainer();

		// A ChartModel container is cast to ChartElement for its document. If the container is
		// neither type, initialize is not run and the paint and format fields stay null.
		if (container instanceof ChartActionInfo) {
			this.initialize((ChartActionInfo) container);
		} else if (container instanceof ChartModel) {
			this.initialize(((ChartElement) container).document);
		}

	}

	/** A renderer of a shape on the sheet. */
	public ShapeRenderer(IShape shape, ChartActionInfo sheet) {
		super(shape);
		initialize(sheet);
		// onSheet is set only here, so shapes built with the one-argument constructor are treated
		// as chart shapes and scaled by density.
		onSheet = true;
	}

	private void initialize(ChartActionInfo sheetDoc) {
		this.basePaint = PaintPool.obtain();
		this.basePaint.setAntiAlias(true);
		this.workPaint = PaintPool.obtain();
		this.sheetDoc = sheetDoc;
		// The default style is always read from sheet index 0.
		this.style =  sheetDoc.getSheet(0).getDefaultStyle();
		this.format = (CellFormat) sheetDoc.getCellFormat(style).clone();
		this.textBounds = new Rectangle();
	}
}
