package com.fendavio.office.dislikeshow;

import android.content.ClipData;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;

import com.fendavio.office.dislikeshow.graphics.ShowViewFactory;
import com.fendavio.office.dislikeshow.graphics.TableLayout2;
import com.tf.drawing.DrawingDocument;
import com.tf.drawing.GroupShape;
import com.tf.drawing.IBounds;
import com.tf.drawing.IShape;
import com.tf.drawing.RectangularBounds;
import com.tf.drawing.ShapeBounds;
import com.tf.drawing.ShapeList;
import com.tf.show.doc.table.ShowTableShape;
import com.tf.show.util.ShapeBoundsUtil;
import com.tf.thinkdroid.drawing.view.ShapeView;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;

/**
 * Where shapes lie on the screen and on the slide: their rectangles in device units at a zoom
 * (for touches and trackers), new shapes kept on the slide, group children moved out of their
 * group, a shape's picture for the clipboard, and the labels of animation effects.
 */
public final class ShapeBoundsUtils {

	private ShapeBoundsUtils() {
	}

	/** The shape's rectangle in device units at the zoom, into out. */
	public static void computeBounds(IShape shape, RectF out, float zoom) {
		Rectangle r = ShapeBoundsUtil.getBounds(shape);
		out.set(ShowUtils.toDeviceUnits(r.x) * zoom, ShowUtils.toDeviceUnits(r.y) * zoom,
				ShowUtils.toDeviceUnits(r.x + r.width) * zoom, ShowUtils.toDeviceUnits(r.y + r.height) * zoom);
	}

	/** The shape's rectangle at the zoom, grown by the paddings so that small shapes are easy to touch. */
	public static void computeShapeBounds(Context context, IShape shape, RectF out, float zoom, float padX, float padY) {
		computeBounds(shape, out, zoom);
		outset(out, padX, padY);
	}

	public static void computeHitBounds(Context context, IShape shape, RectF out, float zoom, float padX, float padY) {
		computeShapeBounds(context, shape, out, zoom, padX, padY);
	}

	public static void getHitBounds(Context context, IShape shape, RectF out, float zoom, float padX, float padY) {
		computeShapeBounds(context, shape, out, zoom, padX, padY);
	}

	/** The table's rectangle at the zoom as its rows and columns are laid out, into out. */
	public static RectF computeTableBounds(Context context, ShowTableShape table, TableLayout2 layout, RectF out, float zoom) {
		TableLayout2 l = layout != null ? layout : new TableLayout2();
		l.layoutTable(context, table);
		out.set(l.bounds.getX() * zoom, l.bounds.getY() * zoom, (l.bounds.getX() + l.bounds.getWidth()) * zoom,
				(l.bounds.getY() + l.bounds.getHeight()) * zoom);
		return out;
	}

	public static void outset(RectF rect, float dx, float dy) {
		rect.inset(-dx, -dy);
	}

	/**
	 * The bounds a new shape of the type takes: a line or connector as drawn, any other shape no
	 * smaller than a tenth of an inch (144 twips) on each side.
	 */
	public static ShapeBounds computeBounds(ShowActivity activity, int shapeType, IBounds bounds) {
		Rectangle r = bounds.getRectangle(null);
		if (com.tf.drawing.util.ShapeTypeUtil.isLineType(shapeType)) {
			return new RectangularBounds(r);
		}
		return new RectangularBounds(r.x, r.y, Math.max(144, r.width), Math.max(144, r.height));
	}

	/** Moves the bounds inside the slide of the given size, shrinking them if they are larger. */
	public static ShapeBounds adjustBounds(long shapeId, DrawingDocument container, Dimension slideSize, IBounds bounds) {
		Rectangle r = new Rectangle(bounds.getRectangle(null));
		r.width = Math.min(r.width, slideSize.width);
		r.height = Math.min(r.height, slideSize.height);
		r.x = Math.max(0, Math.min(r.x, slideSize.width - r.width));
		r.y = Math.max(0, Math.min(r.y, slideSize.height - r.height));
		return new RectangularBounds(r);
	}

	/** The child's rectangle on the slide once the group's rotation and flips are applied to it. */
	public static Rectangle getChildBounds(AffineTransform groupTransform, GroupShape group, IShape child, Rectangle groupRect) {
		Rectangle r = ShapeBoundsUtil.getBounds(child);
		double cx = r.getCenterX();
		double cy = r.getCenterY();
		java.awt.geom.Point2D center = groupTransform.transform(new java.awt.geom.Point2D.Double(cx, cy), null);
		return new Rectangle((int) Math.round(center.getX() - r.width / 2.0), (int) Math.round(center.getY() - r.height / 2.0),
				r.width, r.height);
	}

	public static Rectangle getChildBoundsInSlide(AffineTransform groupTransform, GroupShape group, IShape child, Rectangle groupRect) {
		return getChildBounds(groupTransform, group, child, groupRect);
	}

	/** The shape drawn alone on a white picture of its own size (device units). */
	public static Bitmap createShapeBitmap(ShowActivity activity, IShape shape) {
		Rectangle r = ShapeBoundsUtil.getBounds(shape);
		int w = Math.max(1, Math.round(ShowUtils.toDeviceUnits(r.width)));
		int h = Math.max(1, Math.round(ShowUtils.toDeviceUnits(r.height)));
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(0xffffffff);
		ShapeView view = new ShowViewFactory(activity).createView(shape);
		if (view != null) {
			view.draw(canvas, new Rect(0, 0, w, h), new RectF(0, 0, w, h), 1.0f);
		}
		return bitmap;
	}

	/** The shapes as one picture for the clipboard (the first shape's picture). */
	public static ClipData createClipData(ShowActivity activity, ShapeList shapes) {
		if (shapes == null || shapes.size() == 0) {
			return null;
		}
		Bitmap bitmap = createShapeBitmap(activity, shapes.get(0));
		return ClipData.newUri(activity.getContentResolver(), "Image", ShowClipboardHelper.saveBitmapToUri(activity, bitmap));
	}

	/** The label of an effect in the animation lists: its kind, then its name. */
	public static String getEffectLabel(ShowActivity activity, String type, String name) {
		return name == null ? type : type == null ? name : type + " - " + name;
	}

	public static String getAnimationLabel(ShowEditorActivity activity, String type, String name) {
		return getEffectLabel(activity, type, name);
	}
}
