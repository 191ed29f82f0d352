/*
 * Base class for actions that place a popup next to the current selection. getAnchorRect scales
 * the given rectangle by the sheet zoom and moves its origin to one of two points. With no shape
 * range on the editor activity, the origin is the active cell's point; with a shape range, it is
 * the top-left corner of the selected shapes. The book view then converts the result into
 * cell-anchored bounds. getShapesOrigin and getActiveCellPoint both fall back to (0,0) on any
 * exception.
 */
package com.tf.thinkdroid.calc.edit.action;

import android.graphics.RectF;

import com.tf.common.util.PathPool;
import com.tf.cvcalc.doc.CellAnchoredBounds;
import com.tf.drawing.IShape;
import com.tf.drawing.ShapeList;
import com.tf.spreadsheet.doc.SheetSelection;
import com.tf.thinkdroid.calc.ctrl.CalcControl;
import com.tf.thinkdroid.calc.edit.CalcEditorActivity;
import com.tf.thinkdroid.calc.edit.view.EditorBookView;
import com.tf.thinkdroid.calc.view.CalcSheetView;
import com.tf.thinkdroid.common.app.TFActivity;
import com.tf.thinkdroid.common.util.DensityUtils;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;

public abstract class PopupAnchorAction extends com.tf.thinkdroid.calc.edit.action.ProgressAction {
	protected final CellAnchoredBounds getAnchorRect(Rectangle r, com.tf.thinkdroid.calc.edit.view.EditorBookView editorBookView){
		//if zoomed
		float zoom = editorBookView.activeSheet.getZoom();
		// Only width and height are scaled, and they are truncated back to int. For example, zoom
		// 1.5 turns 100 by 40 into 150 by 60. The caller's rectangle is changed in place.
		if(zoom != 1){
			r.width *= zoom;
			r.height *= zoom;
		}


		RectF rF = new RectF(r.x, r.y, r.x+r.width, r.y+r.height);

		CellAnchoredBounds anchorRect;
		if(getEditorActivity().getShapeRange() == null){
			Point activeCellPoint = getActiveCellPoint();
			// Subtracts the row-header width and column-header height from the active cell's
			// location before it becomes the rectangle's origin.
			activeCellPoint.x -= editorBookView.getRowHeaderWidth();
			activeCellPoint.y -= editorBookView.getColHeaderHeight();
			
			// An origin of exactly (0,0), which is also the exception fallback from
			// getActiveCellPoint, is nudged by 2 dp on each axis.
			if(activeCellPoint.x == 0 && activeCellPoint.y == 0){
				activeCellPoint.x += DensityUtils.dpToPx(2);
				activeCellPoint.y += DensityUtils.dpToPx(2);
			}
			
			rF.offsetTo(activeCellPoint.x, activeCellPoint.y);

			// Without shapes, the rectangle is converted by the book view's toRangeFromRectF2;
			// with shapes, by scrollState.toAnchorBounds with false.
			anchorRect = editorBookView.toRangeFromRectF2(rF);
		} else {
			Point shapesOrigin = getShapesOrigin();
			rF.offsetTo(shapesOrigin.x, shapesOrigin.y);
			anchorRect = editorBookView.scrollState.toAnchorBounds(rF, false);
		}

		return anchorRect;
	}
	
	/**
	 * Returns the top-left corner of the union of every shape's view rectangle. If the range is
	 * empty, shapeRect stays null, and the resulting exception lands in the catch and returns
	 * (0,0).
	 */
	private Point getShapesOrigin() {
		Point result;
		try{
			final CalcEditorActivity editorActivity = getEditorActivity();
			ShapeList fullShape = editorActivity.getShapeRange();
			Rectangle shapeRect = null;
			CalcSheetView activeSheetView = editorActivity.getEditorBookView().scrollState;
			for (int i = 0; i < fullShape.getShapeCount(); i++) {
				IShape shape = fullShape.getShape(i);
				CellAnchoredBounds anchoredBounds = (CellAnchoredBounds)shape.getBounds();
				Rectangle originalRect = activeSheetView.toRectangle(anchoredBounds, false);
				double rotate = shape.getRotation();
				// bounds of shapes turned sideways are rotated by 90 degrees around their center
				if ((rotate >= 45 && rotate < 135) || (rotate >= 225 && rotate < 315)) {
					// Rotating by a quarter turn about the center swaps width and height. For
					// example, a 100 by 20 rectangle becomes 20 by 100 around the same center.
					// Angles outside the two ranges keep the unrotated box.
					AffineTransform transform = AffineTransform.getRotateInstance(Math.PI / 2, originalRect.getCenterX(), originalRect.getCenterY());
					// The path is borrowed from PathPool and returned once its bounds have been
					// copied into originalRect.
					java.awt.geom.GeneralPath path = PathPool.obtain(originalRect);
					path.transform(transform);
					originalRect.setBounds(path.getBounds());
					PathPool.recycle(path);
				}           
				if (shapeRect == null) {
					shapeRect = new Rectangle(originalRect);
				} else {
					// Rectangle.add grows shapeRect until it covers every shape seen so far.
					shapeRect.add(originalRect);
				}
			}
			result = new Point(shapeRect.x, shapeRect.y);
		} catch(Exception e){
			result = new Point();
		}
		
		return result;
	}

	public PopupAnchorAction(TFActivity activity, int i) {
		super(activity, i);
	}

	public PopupAnchorAction(TFActivity activity, int i, CalcControl[] ctrls) {
		super(activity, i);
		this.controls = ctrls;
		attachControls();
	}

	/**
	 * Reads the active row and column from the sheet selection and asks the book view for that
	 * cell's location. Any exception yields (0,0).
	 */
	protected Point getActiveCellPoint(){
		Point ret;
		try{
			CalcEditorActivity editorActivity = getEditorActivity();
			EditorBookView editorBookView = editorActivity.getBookView2();
			SheetSelection selection = editorBookView.getSheetDoc().getSelection();
			ret = editorBookView.getCellLocation(selection.getActiveRow(), selection.getActiveColumn(), null);
		} catch(Exception e){
			ret = new Point();
		}

		return ret;
	}
}
