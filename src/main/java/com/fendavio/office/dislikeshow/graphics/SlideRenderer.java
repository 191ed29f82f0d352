/*
 * Draws a slide in a fixed order: a full-page background, then, for ordinary slides that show
 * master shapes, the master's and layout's non-placeholder shapes, then every shape of the slide
 * itself, each mapped to device units and painted by the ShapeView that a creates for it. The
 * canvas carries any zoom, so shapes are always drawn at scale 1. The attribute maps of
 * ShowShapeRenderer views are gathered into hyperlinkRunBounds during the draw.
 */
package com.fendavio.office.dislikeshow.graphics;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;

import com.fendavio.office.dislikeshow.ShowUtils;
import com.tf.drawing.IShape;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.Slide;
import com.tf.show.doc.drawingmodel.ShowClientData;
import com.tf.show.util.ShapeBoundsUtil;
import com.tf.thinkdroid.drawing.view.ShapeView;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.util.HashMap;

/**
 * Draws a slide in device units: its background (its own, or its layout's or master's when it
 * follows them), the master's and layout's own shapes when the slide shows them, then its shapes,
 * each through a view of the view factory. Subclasses choose the factory in createViewFactory().
 */
public class SlideRenderer {

	/** The factory of the shapes' views. */
	protected ShowViewFactory a;
	/**
	 * The context handed to the view factory.
	 */
	protected final Context b;
	/** Set by the editor's factory: empty placeholders are outlined. */
	protected boolean c;

	/** The slide show's frames, and the scale they are drawn at. */
	public Bitmap frontBitmap;
	public Bitmap backBitmap;
	public Bitmap tempBitmap;
	public float scale = 1.0f;
	/** Set when the slide's cached picture is dropped; every draw renders the slide anew. */
	public boolean dirty;
	/** The text elements' rectangles of the last slide drawn (ShowShapeRenderer.getAttributeMap). */
	public HashMap hyperlinkRunBounds;

	public SlideRenderer(Context context) {
		this.b = context;
		// Called from the constructor, so a subclass override runs before the subclass's own field
		// initialisers and may only rely on what SlideRenderer has already set.
		createViewFactory();
	}

	protected void createViewFactory() {
		this.a = new ShowViewFactory(this.b);
	}

	public static void recycle(Bitmap bitmap) {
		// Null and already recycled bitmaps are skipped, so the call can be repeated on the same
		// bitmap.
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
	}

	/** Draws the slide onto the canvas, whose unit is the device unit (editing: the editor's prompts of empty placeholders left out); false if there is none. */
	public boolean draw(Canvas canvas, Slide slide, boolean editing) {
		if (slide == null) {
			return false;
		}
		ShowDoc doc = slide.document;
		// A fresh map for each draw, so after a draw it holds the rectangles of that slide only.
		hyperlinkRunBounds = new HashMap();
		Dimension size = slide.getSize();
		// The whole page at zoom 1, in device units; the background is drawn into it.
		RectF page = new RectF(0, 0, ShowUtils.toDeviceUnits(size.width), ShowUtils.toDeviceUnits(size.height));
		drawBackground(canvas, slide, doc, page);
		// Master and layout pass false, so their placeholders are left out and only their own
		// shapes show; the master is drawn first, then the layout, then the slide, each painting
		// over the one before.
		if (slide.linkInfo.showsMasterShapes() && !slide.isMaster() && !slide.isLayout()) {
			drawShapes(canvas, doc.getMasterOf(slide), editing, false);
			drawShapes(canvas, doc.getLayoutOf(slide), editing, false);
		}
		drawShapes(canvas, slide, editing, true);
		return true;
	}

	/** As draw. */
	public boolean render(Canvas canvas, Slide slide, boolean editing) {
		return draw(canvas, slide, editing);
	}

	/**
	 * A bitmap of the slide: at the slide show's size for 16, a thumbnail for 1, a preview for 0.
	 */
	public Bitmap renderSlide(Context context, Slide slide, int type) {
		Dimension size = slide.getSize();
		float width = ShowUtils.toDeviceUnits(size.width);
		float height = ShowUtils.toDeviceUnits(size.height);
		// The ternary chooses the target size before the division: for a slide of 960 by 540
		// device units, type 1 gives fit 160 / 960 and a bitmap of 160 by 90, type 0 gives 480 by
		// 270, and type 16 keeps 960 by 540. Any other type is sized like 0.
		float fit = type == 16 ? 1.0f : (type == 1 ? 160f : 480f) / Math.max(width, height);
		// Each side is at least 1, because createBitmap rejects a width or height of zero.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, Math.round(width * fit)), Math.max(1, Math.round(height * fit)),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.scale(fit, fit);
		draw(canvas, slide, false);
		return bitmap;
	}

	private void drawBackground(Canvas canvas, Slide slide, ShowDoc doc, RectF page) {
		Slide source = slide;
		// A slide's own background wins; one that follows its master takes its layout's background
		// when the layout has one, else the master's. A layout skips the layout step, and a master
		// always uses its own.
		if (!slide.hasBackground() && slide.isFollowMasterBackground() && !slide.isMaster()) {
			Slide layout = slide.isLayout() ? null : doc.getLayoutOf(slide);
			source = layout != null && layout.hasBackground() ? layout : doc.getMasterOf(slide);
		}
		if (source != null && source.hasBackground()) {
			drawShape(canvas, source.getBackground(), page, false);
		} else {
			// With no background found, or a null source, the page is filled white.
			canvas.drawColor(Color.WHITE);
		}
	}

	private void drawShapes(Canvas canvas, Slide slide, boolean editing, boolean withPlaceholders) {
		if (slide == null) {
			return;
		}
		// Shapes are painted in list order, so a later shape covers an earlier one.
		for (IShape shape : slide.getShapeList()) {
			if (!withPlaceholders && isPlaceholder(shape)) {
				continue;
			}
			Rectangle bounds = ShapeBoundsUtil.getBounds(shape);
			// Each edge is converted on its own, from the shape's bounds to device units.
			RectF rect = new RectF(ShowUtils.toDeviceUnits(bounds.x), ShowUtils.toDeviceUnits(bounds.y),
					ShowUtils.toDeviceUnits(bounds.x + bounds.width), ShowUtils.toDeviceUnits(bounds.y + bounds.height));
			drawShape(canvas, shape, rect, editing);
		}
	}

	private void drawShape(Canvas canvas, IShape shape, RectF rect, boolean editing) {
		// The factory may return null for a shape, and that shape is then not drawn.
		ShapeView view = a.createView(shape, c, editing);
		if (view != null) {
			Rect screen = new Rect();
			// The rectangle is rounded to whole pixels for the screen argument; the exact one is
			// passed too, at scale 1, since the canvas carries any zoom.
			rect.round(screen);
			view.draw(canvas, screen, rect, 1.0f);
			if (view instanceof ShowShapeRenderer && ((ShowShapeRenderer) view).getAttributeMap() != null) {
				// Entries are merged with putAll, so for a key already present the later shape's
				// value replaces the earlier one.
				hyperlinkRunBounds.putAll(((ShowShapeRenderer) view).getAttributeMap());
			}
		}
	}

	private static boolean isPlaceholder(IShape shape) {
		// A placeholder is a shape with ShowClientData whose placeholderType is not -1; shapes
		// without such client data always count as ordinary.
		return shape.getClientData() instanceof ShowClientData && ((ShowClientData) shape.getClientData()).placeholderType != -1;
	}
}
