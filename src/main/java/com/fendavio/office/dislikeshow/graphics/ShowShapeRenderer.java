/*
 * Base renderer for slide shapes on top of DrawingRenderer: it routes all text drawing through the
 * overridable drawShapeText, draws an icon over video media shapes and outlines empty placeholders
 * that have no line of their own. The drawer given to setTextDrawer is kept in textRenderer while
 * the base class receives a wrapper, so subclasses decide what text appears. Construction also
 * switches on pattern scaling in DrawingImageManager and records the context's right-to-left
 * setting for the outline dash.
 */
package com.fendavio.office.dislikeshow.graphics;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import com.estrong.office.document.editor.global.R;
import com.fendavio.office.dislikeshow.ShowActivity;
import com.tf.drawing.IShape;
import com.tf.drawing.LineFormat;
import com.tf.drawing.TextFormat;
import com.tf.show.doc.drawingmodel.ShowMediaShape;
import com.tf.show.doc.media.MediaType;
import com.tf.thinkdroid.drawing.image.DrawingImageManager;
import com.tf.show.util.ShapeFinder;
import com.tf.thinkdroid.common.util.RtlUtil;
import com.tf.thinkdroid.drawing.view.DrawingRenderer;
import com.tf.thinkdroid.drawing.view.ShapeTextDrawer;

import java.util.HashMap;

public class ShowShapeRenderer extends DrawingRenderer {

	/**
	 * Set from the constructor's fourth argument; when true, empty placeholders draw no text here.
	 */
	protected final boolean suppressSpecial;
	/**
	 * Enables the dashed outline for empty placeholders that have no line.
	 */
	private final boolean outlineEnabled;

	protected final Context context;
	/**
	 * Static, so every renderer shares the value set by the most recently constructed one.
	 */
	private static boolean rtlLayout;
	private Bitmap videoIcon;
	/**
	 * Created only for video media shapes, and only those draw it.
	 */
	private Bitmap scaledVideoIcon;

	/** The drawer that the factory hands in; the drawing goes through drawShapeText. */
	protected ShapeTextDrawer textRenderer;

	@Override
	public void setTextDrawer(ShapeTextDrawer drawer) {
		this.textRenderer = drawer;
		// The base class never calls the given drawer directly; drawShapeText decides whether it
		// runs.
		super.setTextDrawer(new ShapeTextDrawer() {
			@Override
			public void draw(Canvas canvas, IShape shape, float width, float height) {
				drawShapeText(canvas, shape, width, height);
			}
		});
	}

	protected void drawShapeText(Canvas canvas, IShape shape, float width, float height) {
		if (!(this.suppressSpecial && ShapeFinder.isEmptyPlaceholder(shape))) {
			
			// Shapes without a text body, or with no drawer set, draw no text.
			if (ShapeFinder.hasTextBody(shape) && this.textRenderer != null) {
				this.textRenderer.draw(canvas, shape, width, height);
			}
		}
	}

	public final HashMap getAttributeMap() {
		HashMap hashMap = null;
		// Gives the element rectangles only when the drawer is a ShapeTextRenderer, otherwise
		// null.
		if (!(this.textRenderer == null || !(this.textRenderer instanceof ShapeTextRenderer))) {
			hashMap = ((ShapeTextRenderer) this.textRenderer).elementRects;
		}
		return hashMap;
	}

	public ShowShapeRenderer(Context ctx, IShape shape, boolean outlineEnabled, boolean isEditable) {
		super(shape);
		
		

		this.context = ctx;
		this.outlineEnabled = outlineEnabled;
		this.suppressSpecial = isEditable;
        rtlLayout = RtlUtil.isRtl(ctx);

		/*
		 * we renders with pattern scale on.
		 */
		if(!DrawingImageManager.isPatternScale()) {
			// The setting is global in DrawingImageManager and stays on once set.
			DrawingImageManager.setPatternScale(true);
		}

		// Load the icon of video shape
		if (!videoIconLoaded && shape instanceof ShowMediaShape && ((ShowMediaShape) shape).getMediaType() == MediaType.Video) {
			// videoIconLoaded is an instance field whose initializer has already run, so it is
			// false here and each video renderer decodes its own icon.
			videoIcon = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.sp_gallery_video);
			// The icon is scaled by 320 over the screen density and then doubled; e.g. at 480 dpi
			// a 96-pixel-wide icon becomes 64 and then 128 pixels. Each side is kept at least 1
			// before doubling, so at least 2.
			double scale = 320d / ctx.getResources().getDisplayMetrics().densityDpi;
			int scaledWidth = (int) (videoIcon.getWidth() * scale);
			scaledWidth = scaledWidth > 0 ? scaledWidth : 1;
			int scaledHeight = (int) (scale * videoIcon.getHeight());
			scaledHeight = scaledHeight > 0 ? scaledHeight : 1;
			scaledVideoIcon = Bitmap.createScaledBitmap(videoIcon, scaledWidth * 2, scaledHeight * 2, true);
			videoIconLoaded = true;
		}
	}

	private boolean videoIconLoaded = false;

	@Override
	public final void drawContents(Canvas canvas, Rect rect, RectF rectF, float offsetX, float offsetY, float paintZoom) {
		super.drawContents(canvas, rect, rectF, offsetX, offsetY, paintZoom);
		
		boolean showVideoIcon = true;
		// Only a ShowActivity context can hide the icon; any other context always shows it.
		if (context instanceof ShowActivity) {
			showVideoIcon = !((ShowActivity) context).getStateManager().isVideoIconHidden();
		}
		
		if(showVideoIcon) {
			IShape shape = getShape();
			
			// Draw the icon of video shape
			if (shape instanceof ShowMediaShape && ((ShowMediaShape) shape).getMediaType() == MediaType.Video) {
				int width = scaledVideoIcon.getWidth();
				int height = scaledVideoIcon.getHeight();
				// The icon sits 5 pixels in from the right edge of rectF and reaches 10 pixels
				// below its bottom.
				int x = (int) rectF.right - width - 5;
				int y = (int) rectF.bottom - height + 10;

				Matrix matrix = new Matrix();
				matrix.setTranslate(x, y);
				Paint paint = new Paint();
				canvas.drawBitmap(scaledVideoIcon, matrix, paint);
			}
		} 
	}

	@Override
	protected final void drawLine(Canvas canvas, IShape shape, LineFormat lineFormat, float w, float h, float zoom) {
		super.drawLine(canvas, shape, lineFormat, w, h, zoom);
		// The outline is drawn only for an empty placeholder with outlines enabled and no line of
		// its own.
		if (this.outlineEnabled && ShapeFinder.isEmptyPlaceholder(shape) && !lineFormat.getBooleanProperty(LineFormat.LINE_ON)) {
			Path path = createLinePath(w, h);
			if (path != null) {
				Paint paint = getOutlinePaint(this.suppressSpecial, rtlLayout);
				// The first pass clears the dash effect and draws the path solid; the second draws
				// the dashed paint over it with the XOR transfer mode.
				paint.setPathEffect(null);
				canvas.drawPath(path, paint);
				Paint maskingPaint = getOutlinePaint(this.suppressSpecial, rtlLayout);
				maskingPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.XOR));
				canvas.drawPath(path, maskingPaint);
			}
		}
	}

	/**
	 * The dashed grey outline of a placeholder that has no line of its own; lighter while the
	 * slide is edited. The dash starts from the other end in a right-to-left layout.
	 */
	private static Paint getOutlinePaint(boolean editable, boolean rightToLeft) {
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(1f);
		paint.setColor(editable ? 0xffa0a0a0 : 0xff808080);
		paint.setPathEffect(new android.graphics.DashPathEffect(new float[] {4f, 4f}, rightToLeft ? 4f : 0f));
		return paint;
	}
}
