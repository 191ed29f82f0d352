/*
 * Turns touch input on a ScribblePad into freehand strokes. onTouch shifts each event by the pad's
 * scroll offset and feeds it to a TouchGestureDetector, which calls back onDown, onScroll and the
 * scale callbacks. onDown keeps a copy of the down event, and both onScroll and the up branch of
 * onTouch pass that down event with the current event to processGesture. In mode 1, moves extend
 * the pad's current shape with smoothed curves, and the up event turns the finished path into a
 * new shape that is added to the pad's list and selected. Mode 2 is set while a scale gesture
 * runs, and touches are then reported as not consumed.
 */
package com.tf.thinkdroid.scribblepad;

import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.tf.thinkdroid.common.view.GestureListenerAdapter;
import com.tf.thinkdroid.common.view.TouchGestureDetector;

public final class ScribbleTouchHandler extends GestureListenerAdapter implements View.OnTouchListener {
  
  /**
   * Time of the last down or scroll callback; each later callback adds the gap since it to
   * mTimeElapsed.
   */
  private long mTimeDown;
  
  private int pointCnt;
  
  private double mTimeElapsed;
  
  private ScribblePad scribblePad;
  
  private TouchGestureDetector viewHelper;
  
  /**
   * 0 consumes touches without drawing, 1 draws, 2 is set during scaling; any other value makes
   * processGesture report not handled.
   */
  private int mode;
  
  /**
   * Mode in force before a scale gesture began, restored when it ends.
   */
  private int savedMode;
  
  /**
   * Copy taken in onDown; null means no gesture is in progress, and processGesture then does
   * nothing.
   */
  private MotionEvent downEvent;
  
  /**
   * End point of the previous segment, where the next curve starts.
   */
  private float lastX;
  
  private float lastY;
  
  ScribbleTouchHandler(ScribblePad pad) {
    this.scribblePad = pad;
    this.viewHelper = new TouchGestureDetector(pad.getContext(), this);
  }

  /**
   * Straight-line distance between the two events' positions, e.g. (0,0) and (6,8) give 10.
   */
  private static float distance(MotionEvent motionevent, MotionEvent motionevent1) {
    float dx = motionevent1.getX() - motionevent.getX();
    float dy = motionevent1.getY() - motionevent.getY();
    return (float)Math.sqrt(dx * dx + dy * dy);
  }
  
  /**
   * Returns true only when a down event is held and the mode is 0 or 1.
   */
  private boolean processGesture(MotionEvent motionevent, MotionEvent motionevent1) {
    boolean handled = false;
    if (downEvent != null) {
    	switch (mode) {
    	case 0: // '\0'
    		handled = true;
    		break;
    	case 1: // '\001'
    		ScribbleShape scribbleshape3 = scribblePad.currentShape;
    		switch (motionevent1.getAction()) {
    		case MotionEvent.ACTION_MOVE: // '\002'
    			// An empty path means this is the first movement of a stroke; it only starts once
    			// the finger is at least 10 pixels from the down point, so small jitter neither
    			// draws nor clears the selection.
    			if (scribbleshape3.path.isEmpty()) {
    				// start a new stroke only after the finger has moved far enough
    				if (distance(motionevent, motionevent1) >= 10F) {
    					lastX = motionevent.getX();
    					lastY = motionevent.getY();
    					scribbleshape3.moveTo(lastX, lastY);
    					float x = motionevent1.getX();
    					float y = motionevent1.getY();
    					// Each curve uses the last point and the midpoint as controls and ends
    					// halfway between the midpoint and the new point: last (0,0), new (8,4)
    					// gives mid (4,2) and end (6,3), so the drawn line trails the finger until
    					// the up event adds a line to it.
    					float midX = (lastX + x) / 2.0F;
    					float midY = (lastY + y) / 2.0F;
    					scribbleshape3.curveTo(lastX, lastY, midX, midY, (midX + x) / 2.0F, (midY + y) / 2.0F);
    					lastX = x;
    					lastY = y;
    					ScribblePad scribblepad4 = scribblePad;
    					// Starting a stroke clears the current selection.
    					scribblepad4.selectionHandler.setTarget(null);
    					scribblepad4.invalidate();
    				}
    			}
    			else {
    				float x = motionevent1.getX();
    				float y = motionevent1.getY();
    				float midX = (lastX + x) / 2.0F;
    				float midY = (lastY + y) / 2.0F;
    				scribbleshape3.curveTo(lastX, lastY, midX, midY, (midX + x) / 2.0F, (midY + y) / 2.0F);
    				lastX = x;
    				lastY = y;
    				scribblePad.invalidate();
    			}
    			break;
    		case MotionEvent.ACTION_UP: // '\001'
    			ScribbleShape scribbleshape4 = scribblePad.currentShape;
    			if(!scribbleshape4.path.isEmpty())
    			{
    				// Joins the end of the last curve to the last finger position.
    				scribbleshape4.lineTo(lastX, lastY);
    				// close the stroke when it ends near its start
    				if(distance(motionevent, motionevent1) <= 20F)
    					scribbleshape4.closePath();
    				Integer integer = scribbleshape4.lineColor;
    				Integer integer1 = scribbleshape4.fillColor;
    				float lineWidth = scribbleshape4.lineWidth;
    				ScribbleShape scribbleshape3_ = new ScribbleShape(scribbleshape4, integer, integer1, lineWidth);
    				// The new shape is built before the path is reset; the reset makes the next
    				// move take the empty-path branch and begin a fresh stroke.
    				scribbleshape4.path.reset();
    				scribbleshape4.closed = false;
    		    	ScribblePad scribblepad = scribblePad;
    		    	scribblepad.shapes.add(scribbleshape3_);
    		    	scribblepad.invalidate();
    		    	// The finished stroke becomes the selected shape.
    		    	scribblePad.selectionHandler.setTarget(scribbleshape3_);
    			}
    			break;
    		default:
    			break;
    		}
    		handled = true;
    	    break;
    	default:
    		break;
    	}
    }
    return handled;
  }
  
  @Override
  public final boolean onDown(MotionEvent motionevent) {
    // Resets the point count and elapsed time for a new gesture.
    pointCnt = 1;
	mTimeElapsed = 0;
	mTimeDown = System.currentTimeMillis();
	Log.e("ScribbleShape", "onDown pointCnt : " + pointCnt);
    // MotionEvent.obtain makes a copy, so the down event stays usable after the detector's event
    // is recycled.
    downEvent = MotionEvent.obtain(motionevent);
    // Returning false while scaling lets the detector ignore the rest of this gesture.
    return mode != 2;
  }
  
  @Override
  public final boolean onScaleBegin(ScaleGestureDetector scalegesturedetector) {
    // Saves the current mode so onScaleEnd can restore it.
    savedMode = mode;
    setMode(2);
    return false;
  }
  
  @Override
  public final void onScaleEnd(ScaleGestureDetector scalegesturedetector) {
    setMode(savedMode);
  }
  
  @Override
  public final boolean onScroll(MotionEvent motionevent, MotionEvent motionevent1, float distanceX, float distanceY) {
	long currentTime = System.currentTimeMillis();
	long timeElapsed = currentTime - mTimeDown;	
	mTimeDown = currentTime;
	Log.e("ScribbleShape", "onScroll");
	pointCnt++;
	mTimeElapsed += timeElapsed;
    return processGesture(motionevent, motionevent1);
  }
  
  final void setMode(int i) {
    if (i != mode) {
      mode = i;
    }
  }
  
  @Override
  public final boolean onTouch(View view, MotionEvent motionevent) {
    boolean consumed = false;
    // The copy carries the scroll offset so coordinates are in the pad's content space; the
    // caller's event is not altered.
    MotionEvent motionevent1 = MotionEvent.obtain(motionevent);
    motionevent1.offsetLocation(scribblePad.getScrollX(), scribblePad.getScrollY());
    viewHelper.onTouchEvent(motionevent1);
    // Action 1 is ACTION_UP; the up is drawn here with the saved down event, then downEvent is
    // cleared so no further drawing happens until the next down.
    if (motionevent1.getAction() == 1) {
      long timeElapsed = System.currentTimeMillis() - mTimeDown;
  	  pointCnt = pointCnt + 1;
      mTimeElapsed = timeElapsed + mTimeElapsed;
      // Converts the accumulated milliseconds to seconds.
      float t = (float)(mTimeElapsed * 0.001F);
  	  Log.e("ScribbleShape", "onUp pointCnt : " + pointCnt);
  	  Log.e("ScribbleShape", "onUp mTimeElapsed : " + t);
      processGesture(downEvent, motionevent1);
      downEvent = null;
    }
    if (scribblePad != null) {
      ScribblePad scribblepad = scribblePad;
      ScribbleShape scribbleshape = scribblepad.getSelectedShape();

      if (scribbleshape != null && scribblepad.currentShape != null) {
         Integer integer;
         Integer integer1;
         Integer integer2;
         Integer integer3;
         
         if (scribblepad.currentShape.lineColor == null)
           integer = Integer.valueOf(0);
         else
           integer = scribblepad.currentShape.lineColor;
         Integer.valueOf(integer.intValue());
         
         if (scribblepad.currentShape.fillColor == null)
           integer1 = Integer.valueOf(0);
         else
           integer1 = scribblepad.currentShape.fillColor;
         Integer.valueOf(integer1.intValue());
         
         if (scribbleshape.lineColor == null)
           integer2 = Integer.valueOf(0);
         else
           integer2 = scribbleshape.lineColor;
         Integer.valueOf(integer2.intValue());
         
         if (scribbleshape.fillColor == null)
           integer3 = Integer.valueOf(0);
         else
           integer3 = scribbleshape.fillColor;
         Integer.valueOf(integer3.intValue());
         
       }
    }

    // While scaling, the touch is reported as not consumed.
    if (mode != 2)
      consumed = true;
    return consumed;
  }
}
