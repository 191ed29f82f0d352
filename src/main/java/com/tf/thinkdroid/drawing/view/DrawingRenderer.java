package com.tf.thinkdroid.drawing.view;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.tf.common.imageutil.ImageContext;
import com.tf.drawing.AutoShape;
import com.tf.drawing.BlipFormat;
import com.tf.drawing.ClientTextbox;
import com.tf.drawing.FillFormat;
import com.tf.drawing.IClientTextbox;
import com.tf.drawing.IShape;
import com.tf.drawing.LineFormat;
import com.tf.drawing.OuterShadowFormat;
import com.tf.drawing.RatioBounds;
import com.tf.drawing.ShapePath;
import com.tf.drawing.TextFormat;
import com.tf.drawing.TextInfo;
import com.tf.drawing.util.ShapeTypeUtil;
import com.tf.thinkdroid.drawing.image.DrawingImageManager;
import com.tf.thinkdroid.drawing.util.DrawingColorUtil;

import java.awt.geom.PathIterator;

/**
 * Draws a shape: its shadow, fill, picture, outline with arrowheads, and plain text, in the
 * shape's rectangle turned by its rotation and flips. Subclasses draw pictures and text their own way.
 */
public class DrawingRenderer implements ShapeView {

	/** The geometry space of preset shapes and their adjust values. */
	protected static final float SPACE = 21600f;

	protected final IShape shape;
	/** What the document lends to drawing (image loader, fonts ...); set by subclasses. */
	protected Object drawingContext;
	/** Draws the text of documents with styled text; without it the plain text is drawn. */
	protected ShapeTextDrawer textDrawer;
	/** Lent to the text drawing for the pictures in text. */
	protected ImageContext imageContext;
	/** The zoom of the drawing in progress. */
	private float zoom = 1f;

	public DrawingRenderer(IShape shape) {
		this.shape = shape;
	}

	public IShape getShape() {
		return shape;
	}

	public void setTextDrawer(ShapeTextDrawer drawer) {
		this.textDrawer = drawer;
	}

	public void draw(Canvas canvas, Rect screenRect, RectF rect, float zoom) {
		if (shape.isHidden()) {
			return;
		}
		this.zoom = zoom;
		int save = canvas.save();
		applyTransform(canvas, shape, rect);
		canvas.translate(rect.left, rect.top);
		float w = rect.width();
		float h = rect.height();
		OuterShadowFormat shadow = shape.getOuterShadowFormat();
		if (shadow != null && shadow.isEnabled()) {
			drawShadow(canvas, shape, shadow, w, h, zoom, false);
		}
		drawFill(canvas, shape, shape.getFillFormat(), w, h);
		if (shape.isDefined(IShape.BLIP_FORMAT)) {
			drawBlip(canvas, shape, shape.getBlipFormat(), w, h);
		}
		drawLine(canvas, shape, shape.getLineFormat(), w, h, zoom);
		IClientTextbox textbox = shape.getClientTextbox();
		if (textDrawer != null && textbox != null) {
			textDrawer.draw(canvas, shape, w, h);
		} else if (textbox instanceof TextInfo) {
			drawText(canvas, shape, shape.getTextFormat(), (TextInfo) textbox, (int) w, (int) h, imageContext);
		}
		canvas.restoreToCount(save);
	}

	/** Draws the shape into {@code rect} moved by the offsets (room left for a turned shape's corners). */
	public void drawContents(Canvas canvas, Rect rect, RectF rectF, float offsetX, float offsetY, float zoom) {
		int save = canvas.save();
		canvas.translate(offsetX, offsetY);
		draw(canvas, rect, rectF, zoom);
		canvas.restoreToCount(save);
	}

	public void drawContents(Canvas canvas, Rect rect, float offsetX, float offsetY, float zoom) {
		drawContents(canvas, rect, new RectF(rect), offsetX, offsetY, zoom);
	}

	/** Turns the canvas by the shape's rotation, then mirrors it by its flips, about the rectangle's centre. */
	public static void applyTransform(Canvas canvas, IShape shape, RectF rect) {
		float cx = rect.centerX();
		float cy = rect.centerY();
		if (shape.getRotation() != 0) {
			canvas.rotate((float) shape.getRotation(), cx, cy);
		}
		if (shape.isFlipH() || shape.isFlipV()) {
			canvas.scale(shape.isFlipH() ? -1 : 1, shape.isFlipV() ? -1 : 1, cx, cy);
		}
	}

	/** Scales the geometry space onto a rectangle of the given size. */
	protected Matrix createMatrix(float xRatio, float yRatio) {
		Matrix m = new Matrix();
		m.setScale(xRatio / SPACE, yRatio / SPACE);
		return m;
	}

	/** The outline of the shape in a w by h box at the origin. */
	protected Path createFillPath(float w, float h) {
		if (shape instanceof AutoShape && ((AutoShape) shape).getPath() != null) {
			return toPath(((AutoShape) shape).getPath(), w, h);
		}
		return presetPath(shape, w, h);
	}

	protected Path createLinePath(float w, float h) {
		return createFillPath(w, h);
	}

	protected Path createBorderPath(float w, float h) {
		return createLinePath(w, h);
	}

	static Path toPath(ShapePath shapePath, float w, float h) {
		Path p = new Path();
		float sx = w / shapePath.width;
		float sy = h / shapePath.height;
		float[] c = new float[6];
		for (PathIterator it = shapePath.path.getPathIterator(null); !it.isDone(); it.next()) {
			switch (it.currentSegment(c)) {
			case PathIterator.SEG_MOVETO: p.moveTo(c[0] * sx, c[1] * sy); break;
			case PathIterator.SEG_LINETO: p.lineTo(c[0] * sx, c[1] * sy); break;
			case PathIterator.SEG_QUADTO: p.quadTo(c[0] * sx, c[1] * sy, c[2] * sx, c[3] * sy); break;
			case PathIterator.SEG_CUBICTO: p.cubicTo(c[0] * sx, c[1] * sy, c[2] * sx, c[3] * sy, c[4] * sx, c[5] * sy); break;
			case PathIterator.SEG_CLOSE: p.close(); break;
			}
		}
		return p;
	}

	/** The geometry of a preset shape type in a w by h box; unknown types draw as rectangles. */
	static Path presetPath(IShape shape, float w, float h) {
		Path p = new Path();
		int type = shape.getShapeType();
		float a = shape.getAdjustValue(0) / SPACE;
		float b = shape.getAdjustValue(1) / SPACE;
		if (ShapeTypeUtil.isLineType(type)) {
			p.moveTo(0, 0);
			p.lineTo(w, h);
			return p;
		}
		switch (type) {
		case 2: {
			float r = a * Math.min(w, h);
			p.addRoundRect(new RectF(0, 0, w, h), r, r, Path.Direction.CW);
			return p;
		}
		case 3:
			p.addOval(new RectF(0, 0, w, h), Path.Direction.CW);
			return p;
		case 4: return poly(p, w / 2, 0, w, h / 2, w / 2, h, 0, h / 2);
		case 5: return poly(p, a * w, 0, w, h, 0, h);
		case 6: return poly(p, 0, 0, w, h, 0, h);
		case 7: return poly(p, a * w, 0, w, 0, w - a * w, h, 0, h);
		case 8: return poly(p, 0, 0, w, 0, w - a * w, h, a * w, h);
		case 9: return poly(p, a * w, 0, w - a * w, 0, w, h / 2, w - a * w, h, a * w, h, 0, h / 2);
		case 10: return poly(p, a * w, 0, w - a * w, 0, w, a * h, w, h - a * h, w - a * w, h, a * w, h, 0, h - a * h, 0, a * h);
		case 11: return poly(p, a * w, 0, w - a * w, 0, w - a * w, a * h, w, a * h, w, h - a * h, w - a * w, h - a * h,
				w - a * w, h, a * w, h, a * w, h - a * h, 0, h - a * h, 0, a * h, a * w, a * h);
		case 12: {
			float[] pts = new float[20];
			for (int i = 0; i < 10; i++) {
				double angle = Math.PI * i / 5 - Math.PI / 2;
				float r = i % 2 == 0 ? 0.5f : 0.19f;
				pts[2 * i] = (float) (w / 2 + r * w * Math.cos(angle));
				pts[2 * i + 1] = (float) (h / 2 + r * h * Math.sin(angle));
			}
			return poly(p, pts);
		}
		case 13: return poly(p, 0, b * h, a * w, b * h, a * w, 0, w, h / 2, a * w, h, a * w, h - b * h, 0, h - b * h);
		case 66: return poly(p, w, b * h, w - a * w, b * h, w - a * w, 0, 0, h / 2, w - a * w, h, w - a * w, h - b * h, w, h - b * h);
		case 67: return poly(p, b * w, 0, w - b * w, 0, w - b * w, a * h, w, a * h, w / 2, h, 0, a * h, b * w, a * h);
		case 68: return poly(p, b * w, h, w - b * w, h, w - b * w, h - a * h, w, h - a * h, w / 2, 0, 0, h - a * h, b * w, h - a * h);
		case 15: return poly(p, 0, 0, a * w, 0, w, h / 2, a * w, h, 0, h);
		case 55: return poly(p, 0, 0, a * w, 0, w, h / 2, a * w, h, 0, h, w - a * w, h / 2);
		}
		p.addRect(0, 0, w, h, Path.Direction.CW);
		return p;
	}

	private static Path poly(Path p, float... xy) {
		p.moveTo(xy[0], xy[1]);
		for (int i = 2; i < xy.length; i += 2) {
			p.lineTo(xy[i], xy[i + 1]);
		}
		p.close();
		return p;
	}

	protected void drawFill(Canvas canvas, IShape shape, FillFormat fill, float w, float h) {
		if (!shape.isFillOK() || !fill.isFilled() || fill.getFillType() == 3 || fill.getFillType() == 12) {
			return;
		}
		Paint paint = PaintPool.obtain();
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(DrawingColorUtil.toArgb(fill.getColor(), fill.getDoubleProperty(FillFormat.OPACITY), shape));
		canvas.drawPath(createFillPath(w, h), paint);
		PaintPool.recycle(paint);
	}

	/** The pixels a point takes at the given zoom. */
	protected static float pixelsPerPoint(float zoom) {
		return zoom * Resources.getSystem().getDisplayMetrics().density * 160f / 72f;
	}

	protected void drawLine(Canvas canvas, IShape shape, LineFormat line, float w, float h, float zoom) {
		if (!shape.isStrokeOK() || !line.getBooleanProperty(LineFormat.LINE_ON)) {
			return;
		}
		Paint paint = PaintPool.obtain();
		paint.setStyle(Paint.Style.STROKE);
		float width = StrokeUtils.toStrokeWidth(line.getWidth(), pixelsPerPoint(zoom));
		paint.setStrokeWidth(width);
		paint.setColor(DrawingColorUtil.toArgb(line.getColor(), line.getDoubleProperty(LineFormat.OPACITY), shape));
		int cap = line.getIntProperty(LineFormat.CAP_STYLE);
		paint.setStrokeCap(cap == 0 ? Paint.Cap.ROUND : cap == 1 ? Paint.Cap.SQUARE : Paint.Cap.BUTT);
		int dash = line.getIntProperty(LineFormat.DASH_STYLE);
		if (dash != 0) {
			float on = dash == 2 || dash == 6 ? width : 4 * width;
			paint.setPathEffect(new DashPathEffect(new float[] {on, 3 * width}, 0));
		}
		Path path = createLinePath(w, h);
		canvas.drawPath(path, paint);
		if (line.getIntProperty(LineFormat.HEAD_STYLE) != 0 || line.getIntProperty(LineFormat.TAIL_STYLE) != 0) {
			paint.setPathEffect(null);
			paint.setStyle(Paint.Style.FILL);
			PathMeasure measure = new PathMeasure(path, false);
			float length = measure.getLength();
			if (line.getIntProperty(LineFormat.HEAD_STYLE) != 0) {
				drawArrowhead(canvas, paint, measure, 0, Math.min(length, 3 * width + 3), width);
			}
			if (line.getIntProperty(LineFormat.TAIL_STYLE) != 0) {
				drawArrowhead(canvas, paint, measure, length, Math.max(0, length - 3 * width - 3), width);
			}
		}
		PaintPool.recycle(paint);
	}

	/** A filled triangle whose tip is at distance {@code tip} along the path, its base at {@code base}. */
	private static void drawArrowhead(Canvas canvas, Paint paint, PathMeasure m, float tip, float base, float width) {
		float[] t = new float[2];
		float[] b = new float[2];
		m.getPosTan(tip, t, null);
		m.getPosTan(base, b, null);
		float dx = t[0] - b[0];
		float dy = t[1] - b[1];
		float len = (float) Math.hypot(dx, dy);
		if (len == 0) {
			return;
		}
		float nx = -dy / len * (1.5f * width + 1.5f);
		float ny = dx / len * (1.5f * width + 1.5f);
		Path head = new Path();
		head.moveTo(t[0], t[1]);
		head.lineTo(b[0] + nx, b[1] + ny);
		head.lineTo(b[0] - nx, b[1] - ny);
		head.close();
		canvas.drawPath(head, paint);
	}

	/** The picture of the shape from its document, or null when it has none that loads. */
	protected Bitmap getBitmap(IShape shape, BlipFormat blip) {
		return DrawingImageManager.getBitmap(blip.getBlipIndex(), shape, drawingContext);
	}

	/** Draws the shape's picture, if it has one that loads. */
	protected void drawBlip(Canvas canvas, IShape shape, BlipFormat blip, float xRatio, float yRatio) {
		Bitmap bitmap = getBitmap(shape, blip);
		if (bitmap != null) {
			drawImage(canvas, blip, xRatio, yRatio, new BitmapDrawable(Resources.getSystem(), bitmap));
		}
	}

	/** Draws the shown part of the picture (its crop) over the shape's box, clipped to its outline. */
	protected void drawImage(Canvas canvas, BlipFormat blip, float xRatio, float yRatio, Drawable picture) {
		if (picture == null) {
			return;
		}
		RatioBounds crop = blip.getRatioBounds();
		float bw = (float) (xRatio / (crop.right - crop.left));
		float bh = (float) (yRatio / (crop.bottom - crop.top));
		int left = Math.round((float) (-crop.left * bw));
		int top = Math.round((float) (-crop.top * bh));
		int save = canvas.save();
		canvas.clipPath(createFillPath(xRatio, yRatio));
		picture.setBounds(left, top, left + Math.round(bw), top + Math.round(bh));
		picture.draw(canvas);
		canvas.restoreToCount(save);
	}

	protected void drawShadow(Canvas canvas, IShape shape, OuterShadowFormat shadowFormat, float xRatio, float yRatio,
			float zoom, boolean useShapeFill) {
		Path fill = shape.isFillOK() || useShapeFill ? createFillPath(xRatio, yRatio) : null;
		Path line = shape.isStrokeOK() ? createLinePath(xRatio, yRatio) : null;
		ShadowPainter.paintOuterShadow(canvas, shape, shadowFormat, xRatio, yRatio, createMatrix(xRatio, yRatio), fill, line,
				null, zoom, drawingContext);
	}

	/** Draws the text at the zoom of the drawing in progress. */
	protected void drawText(Canvas canvas, IShape shape, TextFormat format, TextInfo info, int width, int height,
			ImageContext imageContext) {
		drawText(canvas, shape, format, info, width, height, imageContext, zoom);
	}

	/** Draws plain text lines in the text rectangle, placed by the format's anchor. */
	protected void drawText(Canvas canvas, IShape shape, TextFormat format, TextInfo info, int width, int height,
			ImageContext imageContext, float zoom) {
		if (!(info instanceof ClientTextbox) || ((ClientTextbox) info).getText().length() == 0) {
			return;
		}
		float ppp = pixelsPerPoint(zoom);
		// insets are twips, 20 a point
		float left = format.getIntProperty(TextFormat.LEFT_INSET) / 20f * ppp;
		float top = format.getIntProperty(TextFormat.TOP_INSET) / 20f * ppp;
		float bottom = format.getIntProperty(TextFormat.BOTTOM_INSET) / 20f * ppp;
		Paint paint = PaintPool.obtain();
		paint.setTextSize(18 * ppp);
		paint.setColor(0xFF000000);
		String[] lines = ((ClientTextbox) info).getText().split("\n");
		float lineHeight = paint.getFontSpacing();
		float textHeight = lines.length * lineHeight;
		int anchor = format.getIntProperty(TextFormat.ANCHOR) % 3;
		float y = anchor == 0 ? top : anchor == 1 ? (height - textHeight) / 2 : height - bottom - textHeight;
		for (String line : lines) {
			y += lineHeight;
			canvas.drawText(line, left, y - paint.descent(), paint);
		}
		PaintPool.recycle(paint);
	}
}
