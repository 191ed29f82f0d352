/*
 * Turns touches on the notepad view into strokes, erasures and a pointer position, all stored in
 * the owning NotepadController. onTouch shifts coordinates by the controller's bounds and feeds
 * each event to a GestureDetector that calls back into this class. onDown records the anchor point
 * and a copy of the down event; onScroll and the UP branch of onTouch pass it to handleDrag. In
 * pen modes 1 to 3, handleDrag builds a smoothed path in the shared penStyle, and on UP copies it
 * into a new shape on the current page. Mode 0 erases on DOWN, mode 4 ignores touches, mode 5
 * draws a trace that clears itself, and mode 6 moves a pointer.
 */
package com.fendavio.office.dislikeshow.notepad;

import android.content.Context;
import android.graphics.Color;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.fendavio.office.dislikeshow.ShowActivity;
import com.tf.thinkdroid.common.util.DensityUtils;

import java.util.Timer;
import java.util.TimerTask;

public final class NotepadTouchHandler extends GestureDetector.SimpleOnGestureListener implements View.OnTouchListener
{
    /** Current interaction mode */
    public int mode;
    
    /**
     * Previous mode, read by NotepadController.getPreviousMode. setMode updates it except when
     * switching into or out of mode 6.
     */
    public int lastMode;

    /** Color for pen, signpen & highlighter */
    public int[] colors = new int[] { Color.RED, Color.RED, Color.YELLOW };
    
    /** The hosted controller */
    public NotepadController notepad;

    /** The gesture detector */
    private GestureDetector gestureDetector;

    /**
     * The anchor is the point the path was last extended to. last holds the latest move that was
     * too small to extend it and feeds the single-dot case on UP.
     */
    private float anchorX, anchorY, lastX, lastY;

    /**
     * Pending clear of a mode 5 trace. The next DOWN in mode 5 cancels it.
     */
    private TimerTask longPressTask;
    /**
     * A java.util.Timer runs its tasks on its own background thread, not on the UI thread.
     */
    private Timer timer = new Timer();
	/**
	 * Pixel offset from 40dp, subtracted from finger Y in pointer mode.
	 */
	private float touchSlop;

    /** Creates a new touch handler for given controller */
    NotepadTouchHandler(NotepadController notepad)
    {
        this.notepad = notepad;
        Context context = notepad.activity; 
        gestureDetector = new GestureDetector(context, this);
        // Starts in mode 4, so touches pass through until a mode is set.
        mode = 4;
        touchSlop = DensityUtils.dpToPx(40);
    }


    // ********    View.OnTouchListener Methods    ********
    
    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        if( mode == 4 )
        {   // touches are not handled in this mode
            // Returning false leaves the event to the view's own touch handling.
            return false;
        }

        // Shapes are stored relative to the notepad bounds, so findShapeAt must get the same
        // relative coordinates. bounds must be set before any touch outside mode 4.
        float x = event.getX() - notepad.bounds.left;
        float y = event.getY() - notepad.bounds.top;
        ShowActivity ctx = notepad.activity;
        ctx.getStateManager().pendingTouch = false;
        ctx.getStateManager().pendingScroll = false;

        boolean consumed = false;
        int action = event.getAction();

        // The detector calls onDown on DOWN and onScroll on moves beyond its own touch slop; both
        // results come back here as consumed.
        consumed = gestureDetector.onTouchEvent(event);
        if( action == MotionEvent.ACTION_UP )
        {
            // The detector never calls onScroll for UP, so the stroke is finished here. Nulling
            // downEvent afterwards makes handleDrag ignore later moves until the next DOWN.
            handleDrag(downEvent, event);
            downEvent = null;
        }
        
        // moves the gesture detector did not consume
        if( action == MotionEvent.ACTION_MOVE && !consumed )
        {
            // Moves still inside the detector's slop never reach onScroll, so they extend the path
            // here instead.
            handleDrag(downEvent, event);
        }

        if( mode == 0 && action == MotionEvent.ACTION_DOWN )
        {   // eraser: remove the shape under the touch
            // findShapeAt widens each shape's bounds by 20 pixels, and removeShape does nothing
            // when no shape was hit.
            notepad.selectedShape = notepad.findShapeAt(x,y);
            notepad.removeShape(notepad.selectedShape);
        }

        if( action == MotionEvent.ACTION_UP )
        {   // refresh pen mode and buttons
            // If the eraser just removed the last shape, refreshMode switches back to the selected
            // pen and updates the erase buttons.
            notepad.refreshMode();
        }

        // Every mode except 4 keeps the whole gesture.
        return true;
    }

    // ********    Touch handling    ********

    private MotionEvent downEvent; // for UP to continue scrolling

    @Override
    public boolean onDown(MotionEvent e)
    {
        float x = e.getX() - notepad.bounds.left;
        float y = e.getY() - notepad.bounds.top;

        // A new touch in mode 5 cancels any pending timed clear and clears the old trace at once,
        // so the new trace starts empty.
        if (mode == 5)
        {
            PenShape ps = notepad.penStyle;
            if (ps != null && !ps.path.isEmpty()) {
                if (longPressTask != null)
                    longPressTask.cancel();
                ps.clear();
            }
        }

        anchorX = lastX = x;
        anchorY = lastY = y;
        this.downEvent = MotionEvent.obtain(e);

        // Returning false in eraser mode leaves the DOWN unconsumed for the detector.
        return mode != 0;
    }

    /**
     * Drag handling.
     *
     * @param e1  DOWN event.
     * @param e2  MOVE or UP event.
     * @return false if no touch is in progress or the mode does not draw
     */
    private boolean handleDrag(MotionEvent e1, MotionEvent e2)
    {
        // No DOWN has been seen since the last UP.
        if (downEvent == null) return false;

        switch (mode)
        {
            case 0:
            {
                // The eraser works on DOWN in onTouch, so a drag only reports itself handled.
                return true;
            }
            case 1:
            case 2:
            case 3:
            case 5:
            case 6:
            {
                PenShape ps = notepad.penStyle;
                
                float mx = (float) notepad.bounds.left;
                float my = (float) notepad.bounds.top;
                float x1 = e1.getX() - mx, y1 = e1.getY() - my;
                float x2 = e2.getX() - mx, y2 = e2.getY() - my;

                if (e2.getAction() == MotionEvent.ACTION_MOVE)
                {
                    // The pointer index comes from the action's pointer bits. A stylus or mouse
                    // puts the pointer exactly at the touch; a finger puts it touchSlop higher.
                    // For example, y2 300 with touchSlop 80 pixels gives panY 220.
                    if (notepad.touchHandler.mode == 6 ) {
                        notepad.panX = x2;
                        int action = e2.getAction();
                        int ptr = (action&MotionEvent.ACTION_POINTER_ID_MASK) >> MotionEvent.ACTION_POINTER_ID_SHIFT;
                        if (e2.getToolType(ptr) == MotionEvent.TOOL_TYPE_STYLUS || e2.getToolType(ptr) == MotionEvent.TOOL_TYPE_MOUSE)
                            notepad.panY = y2;
                        else
                            notepad.panY = y2 - touchSlop;
                        return true;
                    }

                    // The first extension starts the path at the DOWN position and resets the
                    // anchor there.
                    if (ps.path.isEmpty())
                    {
                        anchorX = x1;
                        anchorY = y1;
                        ps.moveTo(anchorX, anchorY);
                    }

                    float dx = Math.abs(x2 - anchorX);
                    float dy = Math.abs(y2 - anchorY);
                    // Extends only after a move of 4 pixels on either axis. For example, anchor
                    // (0,0) and touch (8,0) give xc 4, a curve ending at (6,0), and a new anchor
                    // at (8,0), so the drawn line trails the finger by a quarter of each segment.
                    if (dx >= 4 || dy >= 4)
                    {
                        final float xc = (anchorX + x2) / 2;
                        final float yc = (anchorY + y2) / 2;
                        ps.cubicTo(anchorX, anchorY, xc, yc, (xc + x2) / 2, (yc + y2) / 2);
                        anchorX = x2;
                        anchorY = y2;
                    }
                    else
                    {
                        lastX = x2;
                        lastY = y2;
                    }

                    if( notepad.touchHandler.mode == 5 )
                    { // draw the cursor circle
                        // The cursor dot follows the anchor, and PenShape.draw shows it with
                        // radius strokeWidth.
                        float pointerX = anchorX, pointerY = anchorY;
                        ps.dotX = pointerX;
                        ps.dotY = pointerY;
                        ps.dotVisible = true;
                    }

                    return true;
                }

                if (e2.getAction() == MotionEvent.ACTION_UP )
                {
                    if (notepad.touchHandler.mode == 6)
                    {
                        // A value of -1 marks the pointer as released.
                        notepad.panX = notepad.panY = -1;
                        return true;
                    }

                    if (!ps.path.isEmpty())
                    {
                        if (mode == 5)
                        { // clear the traced path one second later
                          // A mode 5 trace is never added to the page. One second later the UI
                          // thread clears the shared pen shape.
                          longPressTask = new TimerTask() {
                                public void run()
                                {
                                    notepad.activity.runOnUiThread(new Runnable() {
                                        public void run()
                                        {
                                            notepad.penStyle.clear();
                                        }
                                    });
                                }
                            };
                            // The task runs on the timer thread one second later and has the UI
                            // thread, which draws the shared pen shape, clear it.
                            timer.schedule(longPressTask, 1000);
                        }
                        else
                        {
                            // Applies when the trace has recorded one coordinate pair
                            // (coordinateCount 2 or 3). It adds a short curve toward the last
                            // small move so the dot is visible.
                            if (ps.path.trace.coordinateCount / 2 == 1)
                            { // add a single dot
                                final float xc = (lastX + anchorX) / 2;
                                final float yc = (lastY + anchorY) / 2;

                                ps.cubicTo(anchorX, anchorY, xc, yc, (xc + x2) / 2, (yc + y2) / 2);
                            }
                            // Closes the gap between the trailing curve end and the final anchor;
                            // in the example above, from (6,0) to (8,0).
                            ps.lineTo(anchorX, anchorY);

                            // Create a new, locked PenShape.
                            PenShape ns = new PenShape(ps, ps.fillColor, ps.strokeColor, ps.strokeWidth);
                            // addShape appends to the current page list under its lock. ps.clear
                            // then empties the shared pen path for the next stroke.
                            notepad.addShape(ns);
                            ps.clear();
                        }
                    }
                    else
                    {
                        if (mode != 5)
                        { // a single drawn point
                            // A tap without movement becomes a 1-pixel line, which the paint's
                            // round cap draws as a dot.
                            ps.moveTo(anchorX, anchorY);
                            ps.lineTo(anchorX + 1, anchorY);

                            // Create a new, locked PenShape.
                            PenShape ns = new PenShape(ps, ps.fillColor, ps.strokeColor, ps.strokeWidth);
                            notepad.addShape(ns);
                            ps.clear();
                        }
                    }
                }
                return true;
            }
            default:
                return false;
        }
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy)
    {
        // The detector's distance arguments go unused; handleDrag measures against the anchor
        // instead.
        return handleDrag(e1, e2);
    }

    public void setMode(int mode) {
    	// Repeating the current mode must not overwrite lastMode with itself.
    	if (mode == this.mode)
    		return;
        // Mode 6 is never stored as lastMode. For example, 4 to 1 to 6 to 0 leaves lastMode at 4:
        // entering 6 skips the update, and so does leaving it.
        if ( (mode != 6) && (this.mode != 6))
            lastMode = this.mode;
        this.mode = mode;
    }
}
