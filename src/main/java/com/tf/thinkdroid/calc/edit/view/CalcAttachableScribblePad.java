/*
 * Extends the scribble pad for the spreadsheet editor. Strokes drawn over the sheet are kept as
 * ScribbleShapes until end() turns each one into a sheet shape, anchored to the cells under it and
 * recorded in attachedShapes. While shape detection is on, a RecognizeView is added on top of the
 * pad to the same parent, and it reports each stroke back through onShapePerformed, which inserts
 * the matching shape. In eraser mode a touch removes strokes instead of drawing. After every
 * finished touch or insert, the free-draw action's tools are turned on or off depending on whether
 * any stroke or attached shape remains.
 */
package com.tf.thinkdroid.calc.edit.view;

import android.content.Context;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.estrong.office.document.editor.global.R;

import com.tf.cvcalc.doc.CVSheet;
import com.tf.drawing.IShape;
import com.tf.drawing.RectangularBounds;
import com.tf.drawing.util.ShapeFillUtil;
import com.tf.thinkdroid.calc.CalcPreferences;
import com.tf.thinkdroid.calc.edit.CalcEditorActivity;
import com.tf.thinkdroid.calc.edit.action.FreeDrawAction;
import com.tf.thinkdroid.recognize.Constants;
import com.tf.thinkdroid.recognize.RecognizeListener;
import com.tf.thinkdroid.recognize.RecognizeTouchListener;
import com.tf.thinkdroid.recognize.RecognizeView;
import com.tf.thinkdroid.scribblepad.AttachableScribblePad;
import com.tf.thinkdroid.scribblepad.ScribblePathWriter;
import com.tf.thinkdroid.scribblepad.ScribbleShape;

import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The free-drawing pad laid over the sheet: it keeps the strokes drawn and the shapes that they
 * became on the sheets, and an eraser mode.
 */
public class CalcAttachableScribblePad extends AttachableScribblePad
		implements PropertyChangeListener, RecognizeListener, RecognizeTouchListener {
	/**
	 * The hosting activity. Both constructors cast the context to it, so the pad can only be built
	 * inside a CalcEditorActivity.
	 */
	public final CalcEditorActivity editorActivity;
	/** The shapes that the strokes became, with their sheets. */
	public ArrayList<AttachedShape> attachedShapes = new ArrayList<AttachedShape>();
	/**
	 * Emptied by commitAnnotations.
	 */
	public ArrayList recognizedShapes = new ArrayList();
	/**
	 * When true, touches erase the strokes under the finger instead of drawing (see
	 * dispatchTouchEvent).
	 */
	public boolean eraserMode;
	/** Laid over the pad while shape detection is on: it takes the strokes and tells what each was. */
	protected RecognizeView recognizeView;
	/**
	 * Set and read only through setAttached and isAttached; addView sets it even when the pad was
	 * already in a parent.
	 */
	private boolean attached;
	private boolean batchUpdate;

	public CalcAttachableScribblePad(Context context) {
		super(context);
		editorActivity = (CalcEditorActivity) context;
	}

	public CalcAttachableScribblePad(Context context, AttributeSet attrs) {
		super(context, attrs);
		editorActivity = (CalcEditorActivity) context;
	}

	/** Lays the pad over the sheet's overlay layer, once. */
	public void addView(CalcAttachableScribblePad pad) {
		// A pad that already has a parent is not added again, since adding a view that has a
		// parent throws.
		if (pad.getParent() == null) {
			ViewGroup overlay = editorActivity.ensureHandler();
			// When there is no overlay the pad is not added, and it is still marked attached
			// below.
			if (overlay != null)
				overlay.addView(pad, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT));
		}
		setAttached(true);
	}

	@Override
	public void initShapes() {
		super.initShapes();
	}

	public boolean isEraserEnabled() {
		// Erasing has something to act on while there are loose strokes, or shapes already
		// attached to sheets.
		return !shapes.isEmpty() || !attachedShapes.isEmpty();
	}

	public void setActive(boolean active) {
		setEnabled(active);
		// GONE rather than INVISIBLE, so the hidden pad takes no room in the layout.
		setVisibility(active ? VISIBLE : GONE);
	}

	public void setAttached(boolean attached) {
		this.attached = attached;
	}

	public boolean isAttached() {
		return attached;
	}

	/** While set, changes do not redraw the pad; clearing it redraws once. */
	public void setBatchUpdate(boolean batchUpdate) {
		this.batchUpdate = batchUpdate;
		if (!batchUpdate)
			invalidate();
	}

	@Override
	public void invalidate() {
		// Every redraw request goes through here, including setBatchUpdate's own, so none reaches
		// the view while batching is on.
		if (!batchUpdate)
			super.invalidate();
	}

	public void updateLayout() {
		// The layout is requested first, so that the redraw uses the host's new size.
		requestLayout();
		invalidate();
	}

	/** While the pen is used, the editor's changes (sheet, zoom, scroll) lay the pad out again. */
	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		updateLayout();
	}

	public void onHostSizeChanged() {
		updateLayout();
	}

	@Override
	protected void initPreference(Context context) {
		super.initPreference(context);
		// The detect-shapes flag is taken from CalcPreferences after the parent's own preferences
		// have been read.
		isUsingDetectShapeEngine = CalcPreferences.isDetectShapes(context);
	}

	@Override
	public void startFreeDrawMode() {
		super.startFreeDrawMode();
		// The pad must already have a parent at this point, because showRecognizeView adds the
		// overlay to that parent.
		showRecognizeView();
	}

	/** Takes the shape recognition setting again. */
	public void refreshShapeDetection() {
		// Preferences are read again so that a changed detection setting is seen; the overlay is
		// then created, shown or hidden to match it.
		initPreference(getContext());
		showRecognizeView();
	}

	/** The recognizing overlay over the pad, shown while shape detection is on. */
	private void showRecognizeView() {
		// The overlay is built only once, and only when detection is on and the pad has a parent
		// to share. It copies the pad's line width and colour so that its ink looks the same.
		if (recognizeView == null && isUsingDetectShapeEngine && getParent() != null) {
			recognizeView = new RecognizeView(getContext());
			recognizeView.setRecognizeListener(this);
			recognizeView.setRecognizeTouchListener(this);
			recognizeView.setRecognizeViewType(Constants.RecognizeType.RECOG_SHAPE);
			recognizeView.lineWidth = lineWidth;
			recognizeView.lineColor = lineColor;
			recognizeView.refreshPaint();
			((ViewGroup) getParent()).addView(recognizeView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
		}
		// When detection is turned off an existing overlay is hidden rather than removed, so it
		// can be shown again later.
		if (recognizeView != null)
			recognizeView.setVisibility(isUsingDetectShapeEngine ? VISIBLE : GONE);
	}

	/** A stroke recognized becomes the stroke of its shape (a line, rectangle, ellipse or polygon). */
	@Override
	public void onShapePerformed(String name, List strokes, Constants._ShapeType type, PointF center, float radiusX,
			float radiusY, RectF rect, float rotation, Path path, int pointCount, ArrayList points) {
		// An unknown shape keeps the raw stroke that the overlay drew. An ellipse passes its path,
		// rotation and rect with 3. A line or arrow goes as its points with an arrow flag. A
		// circle passes its points with 3 and a rectangle with 1. Any other shape goes as its
		// plain point list.
		if (type == Constants._ShapeType.S_UNKNOWN)
			insertPath(recognizeView.currentPath, recognizeView.strokePaint);
		else if (type == Constants._ShapeType.S_ELLIPSE)
			insertPath(path, recognizeView.strokePaint, 3, rotation, rect);
		else if (type == Constants._ShapeType.S_LINE || type == Constants._ShapeType.S_ARROW)
			insertLinePoints(points, type == Constants._ShapeType.S_ARROW);
		else if (type == Constants._ShapeType.S_CIRCLE)
			insertPoints(points, 3);
		else if (type == Constants._ShapeType.S_RECTANGLE)
			insertPoints(points, 1);
		else
			insertPoints(points);
	}

	/**
	 * Gestures are ignored here; only shape recognition adds anything.
	 */
	@Override
	public void onGesturePerformed(String name, List strokes, Constants.GestureType type, PointF start, PointF end,
			int pointCount, ArrayList points) {
	}

	/**
	 * In eraser mode a touch takes away the strokes that it passes over; once a touch ends the
	 * drawing bar's eraser tools are on while strokes remain (FreeDrawAction set them off only).
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		boolean handled = true;
		if (eraserMode) {
			// The loop walks backwards, so removing a stroke does not shift the index of the
			// strokes still to be tested.
			for (int i = shapes.size() - 1; i >= 0; i--) {
				RectF bounds = new RectF();
				((ScribbleShape) shapes.get(i)).path.computeBounds(bounds, true);
				// The box is grown by the line width on each side, so that a touch on a thin or
				// straight stroke still hits even when its box is zero wide.
				bounds.inset(-lineWidth, -lineWidth);
				if (bounds.contains(event.getX(), event.getY()))
					removeShape((ScribbleShape) shapes.get(i));
			}
		} else {
			// Outside eraser mode the parent handles drawing; in eraser mode every event is
			// consumed here.
			handled = super.dispatchTouchEvent(event);
		}
		// This check runs in both modes, so the tools follow the strokes that remain after each
		// touch.
		if (event.getActionMasked() == MotionEvent.ACTION_UP)
			updateEraser();
		return handled;
	}

	/** A shape recognized is a stroke too. */
	@Override
	public void insertShape(ScribbleShape shape) {
		super.insertShape(shape);
		updateEraser();
	}

	private void updateEraser() {
		((FreeDrawAction) editorActivity.getAction(R.id.calc_act_free_draw)).setToolsEnabled(isEraserEnabled());
	}

	/** The overlay takes the touches while the pen draws; the eraser and moves go to the pad. */
	@Override
	public boolean onTouch(android.view.MotionEvent event) {
		return isDrawingMode && !eraserMode;
	}

	/**
	 * Ends drawing: each stroke drawn (in the book view's pixels, the pad lying over it) becomes a
	 * shape of the active sheet over the cells it was drawn on.
	 */
	@Override
	public void end() {
		// Strokes are added to the sheet that is active now.
		CVSheet sheet = editorActivity.getBook().getActiveSheet();
		EditorBookView book = editorActivity.getEditorBookView();
		for (Object o : shapes) {
			ScribbleShape stroke = (ScribbleShape) o;
			StringBuilder path = new StringBuilder();
			try {
				// The path is written scaled to the pad's current width and height, then parsed
				// into a drawing shape for the sheet's drawing host.
				ScribblePathWriter.writePath(path, stroke, getWidth(), getHeight(), null);
				IShape ink = ShapeFillUtil.fromPath(sheet.getDrawingHost(), path.toString(), null, 1f, stroke.shapeType);
				Rectangle r = ((RectangularBounds) ink.getBounds()).getRectangle();
				RectF rect = new RectF(r.x, r.y, r.x + r.width, r.y + r.height);
				// The pad's pixels include the headers, so the header sizes are taken off to get
				// sheet-area coordinates before the rect becomes a cell-anchored range.
				rect.offset(-book.getRowHeaderWidth(), -book.getColHeaderHeight());
				ink.setBounds(book.toRangeFromRectF2(rect));
				sheet.getShapes().add(ink);
				// Kept with its sheet index; isEraserEnabled also counts these shapes.
				attachedShapes.add(new AttachedShape(sheet.getSheetIndex(), ink));
			} catch (IOException e) {
				// a stroke whose path does not read adds nothing
			}
		}
		// The parent's end runs only after the strokes in shapes have been converted above.
		super.end();
		// The overlay is taken out of its parent and dropped, so the next startFreeDrawMode builds
		// a new one with the current pen.
		if (recognizeView != null && recognizeView.getParent() != null)
			((ViewGroup) recognizeView.getParent()).removeView(recognizeView);
		recognizeView = null;
		// The book view is redrawn so that the new sheet shapes appear.
		book.invalidateView();
	}

	/** The strokes stay as they were drawn; nothing is left pending. */
	public void commitAnnotations() {
		recognizedShapes.clear();
	}
}
