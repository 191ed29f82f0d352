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
import com.fendavio.office.dislikeshow.text.PaintUtils;
import com.tf.drawing.IShape;
import com.tf.drawing.LineFormat;
import com.tf.drawing.TextFormat;
import com.tf.show.doc.drawingmodel.ShowMediaShape;
import com.tf.show.doc.media.MediaType;
import com.tf.thinkdroid.drawing.image.DrawingImageManager;
import com.tf.thinkdroid.drawing.view.ae;

import java.util.HashMap;

/**
 * Base shape renderer. It adds a video icon overlay and an optional outline, and draws text
 * through the shape text renderer.
 */
public class ShowShapeRenderer extends ae {

	protected final boolean suppressSpecial;
	private final boolean outlineEnabled;

	protected final Context context;
	/**
	 * This field is static, so the most recently built renderer sets the RTL flag for every
	 * instance.
	 */
	private static boolean rtlLayout;
	private Bitmap videoIcon;
	private Bitmap scaledVideoIcon;

	@Override
	protected void a(Canvas canvas, IShape shape, TextFormat textFormat, com.tf.drawing.k clientTextbox, int orientation, int offset, com.tf.common.imageutil.b imgLoader) {
		if (!(this.suppressSpecial && com.tf.show.util.f.s(shape))) {
			
			if (com.tf.show.doc.text.t.a(shape) != null && this.l_2 != null) {
				this.l_2.a(canvas, shape, orientation, offset);
			}
		}
	}

	public final HashMap getAttributeMap() {
		HashMap hashMap = null;
		if (!(this.l_2 == null || !(this.l_2 instanceof ShapeTextRenderer))) {
			hashMap = ((ShapeTextRenderer) this.l_2).elementRects;
		}
		return hashMap;
	}

	public ShowShapeRenderer(Context ctx, IShape shape, boolean outlineEnabled, boolean isEditable) {
		super(shape);
		
		

		this.context = ctx;
		this.outlineEnabled = outlineEnabled;
		this.suppressSpecial = isEditable;
        rtlLayout = com.tf.thinkdroid.common.util.l.a(ctx);

		/*
		 * we renders with pattern scale on.
		 */
		if(!DrawingImageManager.isPatternScale()) {
			DrawingImageManager.setPatternScale(true);
		}

		// Load the icon of video shape
		if (!videoIconLoaded && shape instanceof ShowMediaShape && ((ShowMediaShape) shape).getMediaType() == MediaType.Video) {
			videoIcon = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.sp_gallery_video);
			// The icon is scaled relative to 320 dpi and then doubled. Example: at 480 dpi a 60px
			// icon becomes 40px, then 80px. Each side is at least 1 before doubling.
			double scale = 320d / ctx.getResources().getDisplayMetrics().densityDpi;
			int scaledWidth = (int) (videoIcon.getWidth() * scale);
			scaledWidth = scaledWidth > 0 ? scaledWidth : 1;
			int scaledHeight = (int) (scale * videoIcon.getHeight());
			scaledHeight = scaledHeight > 0 ? scaledHeight : 1;
			scaledVideoIcon = Bitmap.createScaledBitmap(videoIcon, scaledWidth * 2, scaledHeight * 2, true);
			videoIconLoaded = true;
		}
	}

	/**
	 * This is an instance field, so each video shape decodes its own icon copy.
	 */
	private boolean videoIconLoaded = false;

	@Override
	public final void a(Canvas canvas, Rect rect, RectF rectF, float offsetX, float offsetY, float paintZoom) {
		super.a(canvas, rect, rectF, offsetX, offsetY, paintZoom);
		
		boolean showVideoIcon = true;
		if (context instanceof ShowActivity) {
			showVideoIcon = !((ShowActivity) context).getStateManager().isVideoIconHidden();
		}
		
		if(showVideoIcon) {
			IShape shape = d();
			
			// Draw the icon of video shape
			if (shape instanceof ShowMediaShape && ((ShowMediaShape) shape).getMediaType() == MediaType.Video) {
				// scaledVideoIcon is set only for video shapes, the same condition checked here.
				int width = scaledVideoIcon.getWidth();
				int height = scaledVideoIcon.getHeight();
				// The icon sits 5px in from the right edge and extends 10px below the bottom edge.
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
	protected final void a(Canvas canvas, IShape shape, LineFormat lineFormat, float scale, float minStrokeLen, float minDashStrokeLen) {
		super.a(canvas, shape, lineFormat, scale, minStrokeLen, minDashStrokeLen);
		// The outline is drawn only for placeholder shapes that have no visible line of their own.
		if (this.outlineEnabled && com.tf.show.util.f.s(shape) && !lineFormat.getBooleanProperty(LineFormat.a)) {
			Path path = c(scale, minStrokeLen);
			if (path != null) {
				Paint paint = PaintUtils.getOutlinePaint(this.suppressSpecial, rtlLayout);
				paint.setPathEffect(null);
				canvas.drawPath(path, paint);
				Paint maskingPaint = PaintUtils.getOutlinePaint(this.suppressSpecial, rtlLayout);
				// The second pass with XOR over the same path is combined with the first stroke.
				maskingPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.XOR));
				canvas.drawPath(path, maskingPaint);
			}
		}
	}
}
