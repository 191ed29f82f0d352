/*
 * Hit-tests drawing shapes on the editor's sheet, turns a shape's cell anchor into view pixels,
 * and after a drag or resize writes the tracked rectangles back to the shapes as cell-anchored
 * bounds. findShapeAt and getShapeBounds delegate to hitTestShape and computeShapeRect, which
 * place the rectangle in the active pane and mirror x on right-to-left sheets, using the inherited
 * tracker and boundsRect. adjustShapes takes the first and final touch of the freeze-pane tracker,
 * shifts resized edges that cross a pane split, and clamps rectangles at the left or top. It then
 * converts them back to cell bounds inside undo recording, bracketed by "actionStart" and
 * "actionEnd" events.
 */
package com.tf.thinkdroid.calc.edit;

import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.tf.cvcalc.doc.CVAutoShape;
import com.tf.cvcalc.doc.CVHostControlShape;
import com.tf.cvcalc.doc.CellAnchor;
import com.tf.cvcalc.doc.CellAnchoredBounds;
import com.tf.cvcalc.doc.HostControlContent;
import com.tf.cvcalc.doc.PlaceholderControl;
import com.tf.drawing.IShape;
import com.tf.drawing.ShapeList;
import com.tf.drawing.util.ShapeTypeUtil;
import com.tf.spreadsheet.doc.util.CoordinateUtil;
import com.tf.thinkdroid.calc.edit.undo.DrawingUndoHelper;
import com.tf.thinkdroid.calc.edit.util.EditorUtils;
import com.tf.thinkdroid.calc.edit.view.EditorBookView;
import com.tf.thinkdroid.calc.edit.view.EditorSheetView;
import com.tf.thinkdroid.calc.edit.view.ShapeTracker;
import com.tf.thinkdroid.calc.view.CalcSheetView;
import com.tf.thinkdroid.calcchart.util.CVMutableEvent;
import com.tf.thinkdroid.common.widget.track.TrackBounds;

import java.util.ArrayList;

public final class ShapeTouchHandler extends EditorShapeTracker
{

	private EditorBookView bookView;
	/**
	 * Taken from the book view's freeze-pane tracker on the first adjustShapes call and reused
	 * afterwards.
	 */
	private ShapeTracker touchTracker;

	/**
	 * The Constructor
	 * 
	 * @param sheetView EditorSheetView
	 */
	public ShapeTouchHandler(EditorSheetView sheetView)
	{
		super(sheetView);
		bookView = (EditorBookView) sheetView.getBookView();
	}

	@Override
	public final Object findShapeAt(float x, float y) {
		return hitTestShape(x, y);
	}

	@Override
	public final RectF getShapeBounds(Object o) {
		return computeShapeRect((IShape) o);
	}

    /**
     * Coordinates are truncated to whole pixels before the shape layer lookup.
     */
    public final IShape hitTestShape(float x, float y) {
		// 빈 컨트롤(PlaceholderControl 내용을 가진 host control)은 선택되지 않게 처리합니다.
        IShape shape = bookView.getShapeLayer().findShape((int) x, (int) y);

        if(shape instanceof CVHostControlShape){

        	HostControlContent hc = ((CVHostControlShape)shape).getContent();

            if(hc != null){
                if(hc instanceof PlaceholderControl){

                    shape = null;
                }
            }
        }

        return shape;
	}

    /**
     * Requires the shape's bounds to be CellAnchoredBounds; any other bounds type makes the cast
     * throw.
     */
    public final RectF computeShapeRect(IShape shape){

        RectF rect = boundsRect;

    	CellAnchoredBounds cb = (CellAnchoredBounds) shape.getBounds();
        CellAnchor ca = cb.anchor;

        int pane = bookView.getShapeLayer().getActivePane();

        // The names stand as written: left holds the first row, begin the first column, top the
        // last row and end the last column; the first pair gives the start corner and the last
        // pair the end corner.
        int left = ca.firstRow;
        int begin = ca.firstCol;
        int top = ca.lastRow;
        int end = ca.lastCol;

        int bodyLeft = tracker.getColumnX(pane, begin);
        int bodyTop = tracker.getRowY(pane, left);

        int col1 = tracker.getColumnWidth(begin, false);
        int row1 = tracker.getRowHeight(left, false);

        // Column offsets are in 1024ths of the column width and row offsets in 256ths of the row
        // height: a column 80 px wide with firstColOffset 512 adds 80*512/1024 = 40 px, and a row
        // 20 px high with firstRowOffset 128 adds 10 px.
        rect.left = bodyLeft + (col1 * ca.firstColOffset) / 1024.0f; //left
        rect.top = bodyTop + (row1 * ca.firstRowOffset) / 256.0f; //top

        bodyLeft = tracker.getColumnX(pane, end);
        bodyTop = tracker.getRowY(pane, top);

        col1 = tracker.getColumnWidth(end, false);
        row1 = tracker.getRowHeight(top, false);

        rect.right = bodyLeft + (col1 * ca.lastColOffset) / 1024.0f;
        rect.bottom = bodyTop + (row1 * ca.lastRowOffset) / 256.0f;

        int actualX = tracker.splitX;
		int actualY = tracker.splitY;
		boolean rtl = tracker.sheet.isRightToLeft();

		// Pane 1 shifts right by splitX, pane 2 down by splitY, pane 3 both; pane 0 and any other
		// value stay put.
		switch (bookView.getShapeLayer().getActivePane()) {
	        case 1:
	        	rect.offset(actualX, 0);
	            break;
	        case 2:
	        	rect.offset(0, actualY);
	            break;
	        case 3:
	        	rect.offset(actualX, actualY);
	            break;
        }

		// Mirrors about the usable width, the view width minus the scroll bar; the old left is
		// saved so that the flipped right edge becomes the new left.
		if(rtl){
			// x 좌표를 L->R으로 뒤집는다.
			float temp  = rect.left;
			rect.left   = CoordinateUtil.flipX(rect.right, 0, bookView.getWidth() - bookView.getScrollBarWidth());
			rect.right  = CoordinateUtil.flipX(temp, 0, bookView.getWidth() - bookView.getScrollBarWidth());
		}

		// A copy is returned because boundsRect is shared scratch space overwritten by the next
		// call.
		return new RectF(rect);
	}

	/**
	 * beginBounds and afterBounds hold TrackBounds parallel to the shape list by index: the
	 * rectangle at drag start and the tracked rectangle now.
	 */
	public final void adjustShapes(ShapeList list, ArrayList beginBounds, ArrayList afterBounds) {
		CalcEditorActivity activity = (CalcEditorActivity)sheetView.getContext();

		int shapeCount = list.getCount();

		int beginBoundsSize = beginBounds.size();
		int afterBoundsSize = afterBounds.size();

		// && binds tighter than ||, so the body runs whenever the list is non-empty, or when all
		// three counts are equal; with zero shapes the loop is skipped but the events still fire.
		if(shapeCount != 0 || shapeCount == beginBoundsSize && shapeCount == afterBoundsSize){

			activity.propertyChange(CVMutableEvent.create(
				    this , 
					"actionStart" , null , null));
 
			DrawingUndoHelper helper = activity.getUndoHelper();
			helper.startRecording();

			boolean update = false;

			 if(touchTracker == null){ //처음엔 무조건 null이다.
				 touchTracker = bookView.freezePaneTracker.tracker;
			 }

		    // Index 0 holds the first touch of the gesture and index 1 the final one.
		    MotionEvent[] touchEvents = touchTracker.getTouchEvents();
		    MotionEvent first = touchEvents[0];
		    MotionEvent final_ = touchEvents[1];

		    float firstX = first.getX();
		    float firstY = first.getY();
		    float finalX = final_.getX();
		    float finalY = final_.getY();

		    int fromX = tracker.paneX[0];
		    int fromY = tracker.paneY[0];
		    int actualX = tracker.splitX;
		    int actualY = tracker.splitY;
		    // The extra shift an edge gets when a resize crosses the split: paneX[0] 0, paneX[1]
		    // 500 and splitX 200 give toX = 500 - 200 - 0 = 300.
		    int toX = tracker.paneX[1] - actualX - fromX;
		    int toY = tracker.paneY[1] - actualY - fromY;
		    int deltaX = 0, deltaY = 0;
		    int viewWidth = bookView.getWidth() - bookView.getScrollBarWidth();

		    int curPane = bookView.getShapeLayer().getActivePane();
		    boolean rtl = sheetView.getSheet().isRightToLeft();

		    // Split correction and clamping apply only to resizes, which use the first touch as
		    // reference; moves use the final touch.
		    boolean first_ = touchTracker.isResizing();
		    PointF v;
		    if(first_){

		    	v = new PointF(firstX, firstY);
		    	if (rtl) { // RTL이면 x 좌표를 L->R으로 변환.
		    		// The split is mirrored so it matches the touch coordinates: a 1000 px view
		    		// with splitX 200 compares against 800.
		    		actualX = viewWidth - actualX;
		    	}

		    	// Crossing the split left to right adds toX, right to left subtracts it, and
		    	// staying on one side leaves 0; deltaY follows the same rule with the horizontal
		    	// split.
		    	if (firstX < actualX && finalX > actualX) {
		    		deltaX = toX;
	            } else if (firstX > actualX && finalX < actualX) {
	            	deltaX = -toX;
	            }

	            if (firstY < actualY && finalY > actualY) {
	            	deltaY = toY;
	            } else if (firstY > actualY && finalY < actualY) {
	            	deltaY = -toY;
	            }
		    }else{
		    	v = new PointF(finalX, finalY);

		    }

		    if (rtl) { // RTL이면 도형의 끝 지점을 RTL 지점으로 변환.
		    	v.set(viewWidth - v.x, v.y);
		    }

		    RectF rect;

			for(int i = 0; i < shapeCount; i++){

				IShape shape = list.getShape(i);

				TrackBounds oldTB = (TrackBounds) afterBounds.get(i);
				TrackBounds beginTB = (TrackBounds) beginBounds.get(i);

				rect = oldTB.bounds;

                RectF newRect = new RectF();
    	        newRect.left = rect.left;
    	        newRect.right = rect.right;
    	        newRect.top = rect.top;
    	        newRect.bottom = rect.bottom;

				// The delta is applied only to the edge being dragged: left-side handles move
				// left, right-side handles move right, top handles move top and bottom handles
				// move bottom.
				if(first_){
					if (firstX < actualX && finalX > actualX) {
						// rect.left = left + cx
                        if (touchTracker.isTopLeftHandle() || touchTracker.isBottomLeftHandle()) {
                            newRect.left += deltaX;
                        }
                        // rect.right = right + cx
                        else if (touchTracker.isTopRightHandle() || touchTracker.isBottomRightHandle()) {
                            newRect.right += deltaX;
                        }
                    } else if (firstX > actualX && finalX < actualX) {

                        if (touchTracker.isTopLeftHandle() || touchTracker.isBottomLeftHandle()) {
                            newRect.left += deltaX;
                        } else if (touchTracker.isTopRightHandle() || touchTracker.isBottomRightHandle()) {
                            newRect.right += deltaX;
                        }
                    }

                    if (firstY < actualY && finalY > actualY) {

                        if (touchTracker.isTopLeftHandle() || touchTracker.isTopRightHandle()) {
                            newRect.top += deltaY;
                        } else if (touchTracker.isBottomRightHandle() || touchTracker.isBottomLeftHandle()) {
                            newRect.bottom += deltaY;
                        }
                    } else if (firstY > actualY && finalY < actualY) {

                        if (touchTracker.isTopLeftHandle() || touchTracker.isTopRightHandle()) {
                            newRect.top += deltaY;
                        } else if (touchTracker.isBottomRightHandle() || touchTracker.isBottomLeftHandle()) {
                            newRect.bottom += deltaY;
                        }
                    }

	            // Keeps the rectangle from leaving the pane at its start edge: on a left-to-right
	            // sheet in pane 0 with fromX 50, a left of -80 gives -80 + 50 < 0, so left becomes
	            // -50; update then triggers the "shapeBounds" event.
	            if (rtl) {
						switch (curPane){//RTL, 현재 Focus된 패인에 따라
			               case 0:
			               case 2:
			            	   if((newRect.right - fromX) > viewWidth){
			            	      newRect.right = viewWidth + fromX;
			            	      update = true;
			            	   }
			            	   break;
			               case 1:
			               case 3:
			            	   if((newRect.right - toX) > viewWidth + fromX){
			            		  newRect.right = viewWidth + fromX + toX;
			            		  update = true;
			            	   }
			            	   break;
			                  }
	            	}
	            else {
						switch (curPane){//LTR, 현재 Focus된 패인에 따라
							case 0:
							case 2:
								if((newRect.left + fromX) < 0){
									newRect.left = -fromX;
									update = true;
								}
								break;
							case 1:
							case 3:
								if((newRect.left + toX + fromX) < 0){
									newRect.left = -fromX - toX;
									update = true;
								}
								break;
						}
	            	}

		            // The top edge is clamped the same way, against -fromY for panes 0 and 1 and
		            // -fromY - toY for panes 2 and 3.
		            switch (curPane){
		               case 0:
		               case 1:
		            	   if((newRect.top + fromY) < 0 && first_){
		            		   newRect.top = -fromY;
		            		   update = true;
		            	   }
		            	   break;
		               case 2:
		               case 3:
		            	   if((newRect.top + toY + fromY) < 0 && first_){
		            		  newRect.top = -fromY - toY;
		            		  update = true;
		            	   }
		            	   break;
		            }
    				}

		            // Rectangles are mirrored back to left-to-right x before conversion to cell
		            // bounds.
		            if(rtl){ // RTL이면 x 좌표를 L->R으로 뒤집는다.
			           float temp  = newRect.left;
			           newRect.left   = CoordinateUtil.flipX(newRect.right, 0, viewWidth);
			           newRect.right  = CoordinateUtil.flipX(temp, 0, viewWidth);
		            }

		            // This local hides the inherited sheetView and is the book view's scrollState.
		            CalcSheetView sheetView = bookView.scrollState;

		            float left = newRect.left;
		            float top = newRect.top;

		            // v is assigned in both branches above, so the touch point, not the
		            // rectangle's center, decides the pane.
		            float pointX = v == null ? newRect.centerX() : v.x;
		            // A point left of a positive split uses paneX[0]; otherwise paneX[1] - splitX:
		            // splitX 200, paneX[1] 500 and left 300 give 600.
		            float offsetX = sheetView.splitX > 0 && pointX < sheetView.splitX
		            		? sheetView.paneX[0] + left : sheetView.paneX[1] - sheetView.splitX + left;
		            float pointY = v == null ? newRect.centerY() : v.y;

					newRect.offsetTo(offsetX, sheetView.splitY > 0 && pointY < sheetView.splitY
							? sheetView.paneY[0] + top : sheetView.paneY[1] - sheetView.splitY + top);

					shape.setBounds(sheetView.toCellBounds(newRect, false));

					CVAutoShape ashape;
					// When an edge of the tracked rectangle lands exactly on the opposite edge of
					// the starting one, the auto shape's horizontal or vertical flip is toggled.
					if(ShapeTypeUtil.isAutoShapeType(shape.getShapeType())){
						ashape = (CVAutoShape) shape;

						if (oldTB.bounds.left == beginTB.bounds.right || oldTB.bounds.right == beginTB.bounds.left) {
							ashape.setFlipH(!ashape.isFlipH());
						}

						if (oldTB.bounds.top == beginTB.bounds.bottom || oldTB.bounds.bottom == beginTB.bounds.top) {
							ashape.setFlipV(!ashape.isFlipV());
						}
					}
			}

			helper.stopRecording(false);
	        helper.stopRecording(false);
	        // Runs after recording stops so the edit state reflects the undo entry just recorded.
	        activity.refreshEditState();

	        // "shapeBounds" is sent only when at least one rectangle was clamped.
	        if(update){
	        	activity.dispatchEvent(
					    CVMutableEvent.create(
					    this , 
						"shapeBounds" , null , null));
	        }

			activity.dispatchEvent(
				    CVMutableEvent.create(
				    this , "actionEnd" , null , null));

		}
	}
}
