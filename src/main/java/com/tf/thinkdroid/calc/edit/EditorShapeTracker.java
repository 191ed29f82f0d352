package com.tf.thinkdroid.calc.edit;

import android.graphics.RectF;

import com.tf.cvcalc.doc.CVAutoShape;
import com.tf.cvcalc.doc.CVHostControlShape;
import com.tf.cvcalc.doc.CellAnchor;
import com.tf.cvcalc.doc.CellAnchoredBounds;
import com.tf.cvcalc.doc.HostControlContent;
import com.tf.cvcalc.doc.PlaceholderControl;
import com.tf.drawing.IShape;
import com.tf.drawing.ShapeList;
import com.tf.drawing.util.ShapeTypeUtil;
import com.tf.thinkdroid.calc.edit.undo.DrawingUndoHelper;
import com.tf.thinkdroid.calc.edit.util.EditorUtils;
import com.tf.thinkdroid.calc.edit.view.EditorSheetView;
import com.tf.thinkdroid.calc.edit.view.SelectionTarget;
import com.tf.thinkdroid.calc.view.BookView;
import com.tf.thinkdroid.calc.view.CalcSheetView;
import com.tf.thinkdroid.calc.view.DefaultShapeTracker;
import com.tf.thinkdroid.calcchart.util.CVMutableEvent;
import com.tf.thinkdroid.common.widget.track.TrackInfo;

import java.awt.Rectangle;
import java.util.ArrayList;

/**
 * Shape tracker for the editor; it turns tracked pixel changes into cell-anchored bounds inside
 * recorded undo edits.
 */
public class EditorShapeTracker extends SelectionTarget {
	
	protected EditorSheetView sheetView;
	protected RectF boundsRect = new RectF();
	protected CalcSheetView tracker;
	private SelectionTarget editorView;	

	public EditorShapeTracker(EditorSheetView view) {
		super(view);
		
		sheetView = view;
	}
	
	@Override
	public IShape hitTest(float x, float y) {
		IShape shape = sheetView.findShape((int)x, (int)y);
		
		// Placeholder host controls count as a miss, so they cannot be picked or tracked.
		if(shape instanceof CVHostControlShape) {
			HostControlContent content = ((CVHostControlShape) shape).getContent();
			if(content != null && content instanceof PlaceholderControl) {
				shape = null;
			}
		}
		return shape;
	}
	
	@Override
	public RectF computeShapeBounds(IShape shape) {
		// Reuses one scratch rectangle but returns a copy, so callers never share it.
		final RectF rect = boundsRect;
		final CellAnchor anchor = ((CellAnchoredBounds) shape.getBounds()).anchor;
		int pane = sheetView.getActivePane();
		int startRow = anchor.firstRow;
		int startCol = anchor.firstCol;
		int endRow = anchor.lastRow;
		int endCol = anchor.lastCol;

		//convert cell coordinate to pixel
		int offsetX = tracker.getColumnX(pane, startCol);
		int offsetY = tracker.getRowY(pane, startRow);
		int columnWidth = tracker.getColumnWidth(startCol, false);
		int rowHeight = tracker.getRowHeight(startRow, false);

		// Column offsets are in 1/1024 of the cell width and row offsets in 1/256 of its height;
		// for example offset 512 in a 64 px column gives 32 px.
		rect.left = offsetX + columnWidth * anchor.firstColOffset / 1024f;
		rect.top = offsetY + rowHeight * anchor.firstRowOffset / 256f;

		offsetX = tracker.getColumnX(pane, endCol);
		offsetY = tracker.getRowY(pane, endRow);
		columnWidth = tracker.getColumnWidth(endCol, false);
		rowHeight = tracker.getRowHeight(endRow, false);

		rect.right = offsetX + columnWidth * anchor.lastColOffset / 1024f;
		rect.bottom = offsetY + rowHeight * anchor.lastRowOffset / 256f;
		
		// mirror horizontally for right-to-left sheets
		if (sheetView.getSheet().isRightToLeft()) {
			// offsetX is set to 0 so the mirror is plain width minus x. For width 400, left 10 and
			// right 50, the new left is 350 and the new right is 390. Edges are truncated to int.
			offsetX = 0;
			float left = rect.left;
			int right = (int) rect.right;
			rect.left = sheetView.getWidth() - (right + offsetX);
			rect.right = sheetView.getWidth() - ((int) left + offsetX);
		}
		
		return new RectF(rect);
	}
	
	@Override
	public Object findShapeAt(float x, float y) {
		return hitTest(x, y);
	}
	
	@Override
	public RectF getShapeBounds(Object shape) {
		return computeShapeBounds((IShape) shape);
	}
	
	@Override
	public final void setTracker(CalcSheetView tracker) {
		this.tracker = tracker;
	}
	
	/**
	 * 
	 * Callback for the rotation modification.
	 * This method is fired when the shape rotation is modified.
	 * 
	 * @param shape Rotated shape.
	 * @param oldAngle Old shape rotation angle.
	 * @param newAngle New shape rotation angle.
	 */
	@Override
	public final void applyRotation(IShape shape, float oldAngle, float newAngle) {
		// get the editor activity
		CalcEditorActivity controller = (CalcEditorActivity) sheetView.getContext();

		// undo helper
		DrawingUndoHelper helper = (DrawingUndoHelper) controller.getDrawingUndoManager();
		
		// Recording wraps only the rotation so that one undo step covers it.
		helper.startRecording();
			super.applyRotation(shape, oldAngle, newAngle);
		helper.stopRecording(false);
		helper.postEdit();

		EditorUtils.notifyEdited(controller);

	}
	
	/**
	 * 
	 * Handler for the rotation modification
	 * 
	 * @param shape Rotated shape.
	 * @param oldAngle Old shape rotation angle.
	 * @param newAngle New shape rotation angle.
	 */
	@Override
	public void onRotationChanged(Object shape, float oldAngle, float newAngle) {
		applyRotation((IShape) shape, oldAngle, newAngle);
	}
	
	/**
	 * 
	 * Handler for the bounds modification
	 * 
	 * @param shape Transformed shape.
	 * @param oldBounds Old shape bounds.
	 * @param newBounds New shape bounds.
	 */
	@Override
	public void onBoundsChanged(Object shape, RectF oldBounds, RectF newBounds) {
		
		applyBounds((IShape) shape, oldBounds, newBounds);
	}
	
	/**
	 * 
	 * Callback for the shape bounds modification.
	 * This method is fired when the shape size is modified.
	 * 
	 * @param shape Transformed shape.
	 * @param oldBounds Old shape bounds.
	 * @param newBounds New shape bounds.
	 */
	@Override
	public final void applyBounds(IShape shape, RectF oldBounds, RectF newBounds) {
		// get the activity - it's a controller
		CalcEditorActivity controller = (CalcEditorActivity) sheetView.getContext();
		
		BookView bv = sheetView.getBookView();
		// calculate offsets and real pixel sizes
		float offsetX = (newBounds.left - oldBounds.left);
		float offsetY = (newBounds.top - oldBounds.top);
		float diffWidth = newBounds.right - newBounds.left - (oldBounds.right - oldBounds.left);
		float diffHeight = newBounds.bottom - newBounds.top - (oldBounds.bottom - oldBounds.top);
		
		// Deltas are applied in the book view's rectangle space and then turned back into a cell
		// range. The float deltas are truncated by the compound assignment to int fields.
		Rectangle rect = bv.toRect((CellAnchoredBounds) shape.getBounds());
		rect.x += offsetX;
		rect.y += offsetY;
		rect.width += diffWidth;
		rect.height += diffHeight;

		CellAnchoredBounds bounds = bv.toRange(rect);

		// set the final bounds at application level (begin the UNDO here)
		DrawingUndoHelper helper = (DrawingUndoHelper) controller.getDrawingUndoManager();
		helper.startRecording();
			shape.setBounds(bounds);
		helper.stopRecording(false);
		helper.postEdit();
		
		EditorUtils.notifyEdited(controller);
	}
	
	/**
	 * 
	 * Callback for the pixel based bounds modification, 
	 * for both shape moving by user track and auto scrolling.
	 * 
	 * Fires a CVMutableEvent with "actionStart" type before the change
	 * and one with "actionEnd" type after it.
	 * 
	 * @param shapes The shapes set which is transformed(moved by user track or auto scrolling).
	 * @param oldTracks Track states of the shapes before moving by user track or auto scrolling.
	 * @param newTracks Track states of the shapes after moving by user track or auto scrolling.
	 */
	@Override
	public void onShapesMoved(ShapeList shapes, ArrayList oldTracks, ArrayList newTracks) {
		// get the editor activity
		CalcEditorActivity controller = (CalcEditorActivity) sheetView.getContext();
		BookView bv = sheetView.getBookView();
		int nShapesCount = shapes.size();
		int oldSize = oldTracks.size();
		int newSize = newTracks.size();
		// Because && binds tighter than ||, any non-empty list passes even if the track list sizes
		// differ, and an empty list passes only when both track lists are empty too.
		if (nShapesCount != 0 || nShapesCount == oldSize && nShapesCount == newSize) {
			controller.propertyChange(CVMutableEvent.obtain(this, "actionStart", null, null));
			
			int sheetWidth = bv.getActiveSheetView().getWidth();
			
			// set the final bounds at application level (begin the UNDO here)
			DrawingUndoHelper helper = (DrawingUndoHelper) controller.getDrawingUndoManager();
			helper.startRecording();
			boolean isScrollChanged = false;
			// The selection target is fetched lazily once and cached.
			if (editorView == null) {
				editorView = (SelectionTarget) sheetView.getSelectionTarget();
			}
			boolean isAutoScrolled = editorView.isAutoScrolling();
			// Index 1 of the scroll offsets is used to clamp shapes dragged past the origin while
			// auto scrolling.
			float x = bv.scrollState.xOffsets[1];
			float y = bv.scrollState.yOffsets[1];
			for (int i = 0; i < nShapesCount; i++) {
				IShape shape = shapes.get(i);
				TrackInfo newTrack = (TrackInfo) newTracks.get(i);
				TrackInfo oldTrack = (TrackInfo) oldTracks.get(i);
				
				RectF newBounds = newTrack.bounds;
				RectF oldBounds = oldTrack.bounds;
				RectF tmpRect = new RectF();
				if (sheetView.getSheet().isRightToLeft()) {
					// Right-to-left sheets mirror the x edges against the sheet width before
					// conversion.
					if (isAutoScrolled && (newBounds.right - x) > sheetWidth) {
						isScrollChanged = true;
						tmpRect.left = -x;
					} else {
						tmpRect.left = sheetWidth - newBounds.right;
					}
					tmpRect.right = sheetWidth - newBounds.left;
				} else {
					if (isAutoScrolled && (newBounds.left + x) < 0) {
						isScrollChanged = true;
						// A shape pushed past the scrolled origin is pinned to it, and
						// isScrollChanged is set so a "shapeBounds" event follows.
						tmpRect.left = -x;
					} else {
						tmpRect.left = newBounds.left;
					}
					tmpRect.right = newBounds.right;
				}
				
				if (isAutoScrolled && (newBounds.top + y) < 0) {
					isScrollChanged = true;
					tmpRect.top = -y;
				} else {
					tmpRect.top = newBounds.top;
				}
				
				tmpRect.bottom = newBounds.bottom;
				// from the pane's pixels to the panes', which run on past the frozen ones
				int pane = sheetView.getActivePane();
				tmpRect.offset((pane & 1) != 0 ? bv.scrollState.splitX : 0, (pane & 2) != 0 ? bv.scrollState.splitY : 0);
				
				shape.setBounds(bv.toRangeFromRectF2(tmpRect));

				if (ShapeTypeUtil.isAutoShapeType(shape.getShapeType())) {
					CVAutoShape auroAhape = (CVAutoShape) shape;
					// An edge landing exactly on the opposite old edge means the shape was dragged
					// through itself, so the flip is toggled.
					if (newBounds.left == oldBounds.right || newBounds.right == oldBounds.left) {
						auroAhape.setFlipH(!auroAhape.isFlipH());
					}
					
					if (newBounds.top == oldBounds.bottom || newBounds.bottom == oldBounds.top) {
						auroAhape.setFlipV(!auroAhape.isFlipV());
					}
				}
			}
			
			helper.stopRecording(false);
			helper.postEdit();
			
			EditorUtils.notifyEdited(controller);
			
			if (isScrollChanged) {
				controller.postEvent(CVMutableEvent.obtain(this, "shapeBounds", null, null));
			}
			
			// The end event is posted rather than dispatched directly, while the start event was
			// dispatched at once.
			controller.postEvent(CVMutableEvent.obtain(this, "actionEnd", null, null));
		}
	}
	
	/**
	 * 
	 * Callback for the angle based rotation modification, 
	 * for both shape rotating by user track and auto scrolling.
	 * 
	 * Fires a CVMutableEvent with "actionStart" type before the change
	 * and one with "actionEnd" type after it.
	 * 
	 * @param shapes The shapes set which is transformed(rotated by user track or auto scrolling).
	 * @param oldTracks Track states of the shapes before rotating by user track or auto scrolling.
	 * @param newTracks Track states of the shapes after rotating by user track or auto scrolling.
	 */
	@Override
	public final void onShapesRotated(ShapeList shapes, ArrayList oldTracks, ArrayList newTracks) {
		// get the editor activity
		CalcEditorActivity controller = (CalcEditorActivity) sheetView.getContext();
		
		controller.propertyChange(CVMutableEvent.obtain(this, "actionStart", null, null));
		
		// set the final bounds at application level (begin the UNDO here)
		DrawingUndoHelper helper = (DrawingUndoHelper) controller.getDrawingUndoManager();
		helper.startRecording();
			// The track lists must be at least as long as the shape list, or get(i) throws.
			for (int i = 0, s = shapes.size(); i < s; i++) {
					IShape shape = shapes.get(i);
					TrackInfo newTrack = (TrackInfo) newTracks.get(i);
					TrackInfo oldTrack = (TrackInfo) oldTracks.get(i);
					
					float newRot = newTrack.rotation;
					float oldRot = oldTrack.rotation;
					
					// Calls the super method directly to avoid this class's override, which would
					// record and notify once per shape; here one recording covers all shapes.
					super.applyRotation(shape, oldRot, newRot);
			}
		helper.stopRecording(false);
		helper.postEdit();

		EditorUtils.notifyEdited(controller);
		
		controller.propertyChange(CVMutableEvent.obtain(this, "actionEnd", null, null));
	}
}
