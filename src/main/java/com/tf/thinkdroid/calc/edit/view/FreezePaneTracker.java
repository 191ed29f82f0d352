/*
 * Overlay view that draws and drives a ShapeTracker for selecting and editing drawing shapes on
 * the editor sheet. setupTracker must run first: it reads the book view from the hosting
 * CalcEditorActivity, builds the tracker view, selection handler and tracker, and wires the
 * tracker back to this view as its callback. handleTouch forwards each touch to the tracker,
 * refreshes the target after zoom changes and switches tracker drawing on or off as tracking
 * starts and stops. detachTracker removes the view from the overlay layout and notifies the
 * activity.
 */
package com.tf.thinkdroid.calc.edit.view;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import com.estrong.office.document.editor.global.R;
import com.tf.drawing.IShape;
import com.tf.drawing.ShapeList;
import com.tf.thinkdroid.calc.edit.CalcEditorActivity;
import com.tf.thinkdroid.calc.edit.ShapeTouchHandler;
import com.tf.thinkdroid.calc.view.BookView;
import com.tf.thinkdroid.calc.view.CalcSheetView;
import com.tf.thinkdroid.calcchart.util.CVMutableEvent;

public class FreezePaneTracker extends View {
    
    //===========================================================================================
    // Fields
    //===========================================================================================
    public ShapeTracker tracker;
    protected CalcEditorTrackerView trackerView;
    
    protected ShapeTouchHandler selectionHandler;
    
    /**
     * Zoom seen at the last non-move touch; it starts at 0, so the first such touch refreshes the
     * target whenever the zoom is nonzero.
     */
    private int lastZoom;
    private BookView bookView;
    
    /**
     * True while the tracker view draws the tracker; limits the enable call to one per tracking
     * start or stop.
     */
    private boolean trackerShown;
    
    //===========================================================================================
    // Constructor
    //===========================================================================================
    public FreezePaneTracker(Context context) {
        super(context);
        
        setWillNotDraw(false);
    }
    
    public final void setupTracker() {
        setVisibility(VISIBLE);
        
        CalcEditorActivity activity = (CalcEditorActivity)getContext();
        bookView = ((CalcEditorActivity)getContext()).getEditorBookView();
        CalcSheetView sheetView = bookView.scrollState;
        
        trackerView = new CalcEditorTrackerView(getContext());  
        
        // The handler and tracker are bound to the sheet view at index 0, while the handler's
        // tracker is the book view's scrollState.
        EditorSheetView editorSheet = (EditorSheetView)activity.getEditorBookView().getSheetView(0);
        selectionHandler = new ShapeTouchHandler(editorSheet);
        selectionHandler.setTracker(sheetView);
        
        int trackerSize = (int)activity.getResources().getDimension(R.dimen.object_control_handler_size);
        tracker = new ShapeTracker(activity, editorSheet, trackerSize);
        // The tracker is its own target change listener and reports back to this view through the
        // callback.
        tracker.mOnTargetChangeListener = tracker;
        tracker.setCallback(this);
        trackerView.setTracker(tracker);
    }
    
    public final void detachTracker() {
        CalcEditorActivity activity = (CalcEditorActivity)getContext();
        CalcSheetOverlayerLayout layout = activity.ensureHandler();
        
        trackerView.setEnableDrawTracker(false);
        layout.removeView(this);
        
        // Once the view is out of the layout, the activity is told through a
        // viewAppendSheetOverlayer event carrying false.
        activity.propertyChange(CVMutableEvent.obtain(this, "viewAppendSheetOverlayer", null, false));
    }
    
    public void setMultiSelectionByContextMenu(boolean b) {
        tracker.multiSelection = b;
    }
    
    public void setTarget(ShapeList dList) {
        tracker.setTarget(dList);
    }
    
    public void setShapeTarget(ShapeList dList) {
        tracker.setShapeTarget(dList);
    }
    
    public final void updateTarget() {
        ShapeList targetShape = (ShapeList)tracker.getTarget();
        tracker.refreshTarget(targetShape);
    }
    
    public final void resetTracker(float x, float y) {
        // The x and y arguments are ignored; the location is always reset to (-1, -1).
        tracker.setLocation(-1.0F, -1.0F);
    }
    
    public final boolean handleTouch(MotionEvent e, MotionEvent sheetEvent) {
        boolean ret = false;
        
        if (e.getAction() != MotionEvent.ACTION_MOVE) {
            // Move events skip this check, so a zoom change is noticed on the next other action;
            // for example zoom 100 to 150 triggers one refresh and stores 150.
            if (lastZoom != bookView.getActiveSheetView().getZoom()) {
                lastZoom = bookView.getActiveSheetView().getZoom();
                updateTarget();
            }
        } 
        ret = tracker.processTouch(this, e, sheetEvent);
        
        if (ret && tracker.isTracking()) {
            if (!trackerShown) {
                trackerView.setEnableDrawTracker(true);
                trackerShown = true;
            }
        } else if (!tracker.isTracking() && trackerShown) {
            trackerShown = false;
            trackerView.setEnableDrawTracker(false);
        }
        invalidate();
        return ret;
    }

    public final IShape getTargetShape() {
        return (IShape)tracker.getTarget();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn before setupTracker has created the tracker view.
        if(trackerView != null) {
            if (trackerShown) {
                trackerView.draw(canvas);
            }
        }
    }
}
