/*
 * Converts shape rectangles between document units and device pixels, and keeps new or moved
 * shapes on the page. Touch rectangles are the device rectangle scaled by the zoom and then grown
 * by paddings, and all the hit-bounds methods end in computeShapeBounds. Placement works on copies
 * of the given rectangles as java.awt Rectangles checked against the page setup's paper size, and
 * returns them wrapped in RectangularBounds. The clipboard helper serialises the shapes to a cache
 * file and registers that file with the copy provider. Effect labels are looked up by the effect
 * name's position in AnimationPanelAction's name arrays.
 */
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
import com.tf.drawing.ShapeRange;
import com.tf.show.doc.table.ShowTableShape;
import com.tf.show.util.ShapeBoundsUtil;
import com.tf.thinkdroid.drawing.view.ShapeView;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import android.content.ContentValues;
import android.net.Uri;
import com.estrong.office.document.editor.global.R;
import com.fendavio.office.dislikeshow.action.AnimationPanelAction;
import com.fendavio.office.dislikeshow.action.CopyAction;
import com.fendavio.office.dislikeshow.graphics.ShowShapeRenderer;
import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.util.Arrays;

/**
 * Where shapes lie on the screen and on the slide: their rectangles in device units at a zoom
 * (for touches and trackers), new shapes placed and kept on the page (document units, 1440 an
 * inch), group children moved out of their group; the clipboard's clip of shapes, a shape's
 * picture, and the labels of animation effects.
 */
public final class ShapeBoundsUtils {

	/** Text boxes (type 202) keep the size they are given. */
	private static final int TEXT_BOX = 202;

	private ShapeBoundsUtils() {
	}

	/** The shape's rectangle in device units at the zoom, into out. */
	public static void computeBounds(IShape shape, RectF out, float zoom) {
		// ShapeBoundsUtil.getBounds gives document units; each edge is converted on its own and
		// then scaled, so right and bottom come from x + width and y + height rather than from a
		// converted width.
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
		// Without a layout a new TableLayout2 is made; either way layoutTable runs on the table
		// first, so the bounds read next come from this pass.
		TableLayout2 l = layout != null ? layout : new TableLayout2();
		l.layoutTable(context, table);
		// These layout bounds are only multiplied by the zoom, with no toDeviceUnits step as in
		// computeBounds.
		out.set(l.bounds.getX() * zoom, l.bounds.getY() * zoom, (l.bounds.getX() + l.bounds.getWidth()) * zoom,
				(l.bounds.getY() + l.bounds.getHeight()) * zoom);
		return out;
	}

	public static void outset(RectF rect, float dx, float dy) {
		// A negative inset grows every side: paddings of 10 and 5 turn a 100 by 50 rectangle into
		// 120 by 60.
		rect.inset(-dx, -dy);
	}

	/**
	 * The place of a new shape of the type: a shape with no size gets a square of a quarter of the
	 * page's shorter side; every shape but a text box is put in the middle of the page.
	 */
	public static ShapeBounds computeBounds(ShowActivity activity, int shapeType, IBounds bounds) {
		Dimension paper = activity.getController().getDocumentHolder().owner.document.getPageSetup()._paperSize;
		// The given bounds are copied and never changed; null bounds start as an empty rectangle
		// at 0, 0.
		Rectangle r = bounds == null ? new Rectangle() : new Rectangle(bounds.getRectangle(null));
		if (r.width <= 0 || r.height <= 0) {
			// A zero or negative side gives a square: on a 7200 by 5400 page the side is 5400 / 4
			// = 1350.
			r.width = r.height = Math.min(paper.width, paper.height) / 4;
		}
		// A text box keeps its x and y; anything else is centred, so that 1350 square on a 7200 by
		// 5400 page goes to (2925, 2025).
		if (shapeType != TEXT_BOX) {
			r.x = (paper.width - r.width) / 2;
			r.y = (paper.height - r.height) / 2;
		}
		return new RectangularBounds(r);
	}

	/** The bounds moved, and shrunk where they are larger, so that they lie on the page. */
	public static ShapeBounds adjustBounds(long shapeId, DrawingDocument container, Dimension paper, IBounds bounds) {
		Rectangle r = new Rectangle(bounds.getRectangle(null));
		// Shrinking first means width never exceeds the page, so paper.width - r.width below is
		// never negative.
		r.width = Math.min(r.width, paper.width);
		r.height = Math.min(r.height, paper.height);
		// x is pulled back inside from either side: on a 7200-wide page, a 2000-wide shape at x
		// 6000 moves to 5200, and one at -300 moves to 0.
		r.x = Math.max(0, Math.min(r.x, paper.width - r.width));
		r.y = Math.max(0, Math.min(r.y, paper.height - r.height));
		return new RectangularBounds(r);
	}

	/** The child's rectangle on the slide once the group's rotation and flips are applied to it. */
	public static Rectangle getChildBounds(AffineTransform groupTransform, GroupShape group, IShape child, Rectangle groupRect) {
		Rectangle r = ShapeBoundsUtil.getBounds(child);
		// Only the child's centre goes through the group transform, and width and height are kept,
		// so the box is moved but neither turned nor resized.
		double cx = r.getCenterX();
		double cy = r.getCenterY();
		java.awt.geom.Point2D center = groupTransform.transform(new java.awt.geom.Point2D.Double(cx, cy), null);
		// The corner comes back from the transformed centre: a centre of (150.4, 80) with a 100 by
		// 60 box gives (100, 50) after rounding.
		return new Rectangle((int) Math.round(center.getX() - r.width / 2.0), (int) Math.round(center.getY() - r.height / 2.0),
				r.width, r.height);
	}

	public static Rectangle getChildBoundsInSlide(AffineTransform groupTransform, GroupShape group, IShape child, Rectangle groupRect) {
		return getChildBounds(groupTransform, group, child, groupRect);
	}

	/** The shape drawn alone at the screen's scale, on a transparent bitmap of its size. */
	public static Bitmap createShapeBitmap(ShowActivity activity, IShape shape) {
		if (shape == null) {
			return null;
		}
		Rectangle r = shape.getBounds().getRectangle(shape);
		// Each side is at least 1 pixel, since Bitmap.createBitmap rejects zero sizes; a shape of
		// zero height still gets a bitmap 1 pixel high.
		int width = Math.max(1, Math.round(ShowUtils.toDeviceUnits(r.width)));
		int height = Math.max(1, Math.round(ShowUtils.toDeviceUnits(r.height)));
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		Rect rect = new Rect(0, 0, width, height);
		// The shape is drawn at scale 1 into a rectangle the size of the bitmap, so the picture is
		// in device units with no zoom.
		new ShowShapeRenderer(activity, shape, false, false).draw(canvas, rect, new RectF(rect), 1.0F);
		return bitmap;
	}

	/**
	 * A clip of the shapes for the clipboard: the copies are written to a file that the copy
	 * provider serves under the "shape" type, which a paste in this or another window reads back.
	 */
	public static ClipData createClipData(Context context, ShapeList shapes) {
		try {
			// The millisecond stamp names the file, so each copy gets a new file in the cache
			// directory.
			File file = new File(context.getCacheDir(), "copy_" + System.currentTimeMillis());
			CopyAction.SerializedData data = new CopyAction.SerializedData();
			ShapeRange copies = new ShapeRange();
			for (IShape shape : shapes) {
				// Each shape goes through ShapeBoundsUtil.copyShape, and the results fill one
				// ShapeRange, which is the object that gets serialised.
				copies.add(ShapeBoundsUtil.copyShape(shape, true));
			}
			data.object = copies;
			ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file));
			try {
				out.writeObject(data);
			} finally {
				// The stream is closed in finally, so the file is released even when writeObject
				// throws; that failure then reaches the catch below.
				out.close();
			}
			ContentValues values = new ContentValues();
			values.put("_data", file.getAbsolutePath());
			// The row carries the file path under _data and the type "shape"; the URI the insert
			// returns is the one put in the clip.
			values.put("mime_type", "shape");
			Uri uri = context.getContentResolver().insert(
					Uri.parse("content://" + context.getPackageName() + ".copy/copies"), values);
			return ClipData.newUri(context.getContentResolver(), "shape", uri);
		} catch (Exception e) {
			// Shapes that cannot be written go to the clipboard as their count only; the internal
			// clipboard still holds them.
			return ClipData.newPlainText("shape", String.valueOf(shapes.size()));
		}
	}

	/** The label of an animation effect ("ENTRANCE" or "EXIT" with its name); the name when it has none. */
	public static String getEffectLabel(ShowActivity activity, String type, String name) {
		// Any type other than "EXIT", null included, uses the entrance names and labels.
		boolean exit = "EXIT".equals(type);
		String[] names = exit ? AnimationPanelAction.exitEffectNames : AnimationPanelAction.entranceEffectNames;
		String[] labels = activity.getResources().getStringArray(
				exit ? R.array.show_act_exit_effect_labels : R.array.show_act_entrance_effect_labels);
		int index = Arrays.asList(names).indexOf(name);
		// The name's position in the name array picks the label from the matching string array; a
		// name not in the list, or a position past the end of the labels, falls back to the name
		// itself.
		return index >= 0 && index < labels.length ? labels[index] : name;
	}

	public static String getAnimationLabel(ShowEditorActivity activity, String type, String name) {
		return getEffectLabel(activity, type, name);
	}
}
