/*
 * Surface-hosted book view for the editor that creates an EditorBookView, routes drag-and-drop
 * into it and reacts to book property events. notifyEvent passes each event to the superclass
 * first. It then forwards view-changing events to the activity, runs autofit, or adjusts a count
 * of actions in progress. canDispatchEvents is true only while that count is zero, so events are
 * held during an action and released when an action ends.
 */
package com.tf.thinkdroid.calc.edit.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;

import com.tf.base.TFLog;
import com.tf.thinkdroid.calc.edit.CalcEditorActivity;
import com.tf.thinkdroid.calc.view.SurfaceBookView;

import java.beans.PropertyChangeEvent;

public class EditorSurfaceBookView extends SurfaceBookView {
    
    //===========================================================================================
    // Fields
    //===========================================================================================
    
    private int actionDepth = 0;
    
    //===========================================================================================
    // Overriding Methods
    //===========================================================================================
    @Override
    protected final void createBookView() {
        bookView = new EditorBookView(getContext());
        // The listener accepts the start and location phases so the drop is delivered, and returns
        // false for every other action or while no book view exists.
        setOnDragListener(new OnDragListener() {

            @Override
            public final boolean onDrag(View v, DragEvent event) {
                boolean ret = false;
                if (bookView != null) {
                    switch (event.getAction()) {
                    case DragEvent.ACTION_DRAG_STARTED:
                        ret = true;
                        break;
                    case DragEvent.ACTION_DRAG_LOCATION:
                        ret = true;
                        break;
                    case DragEvent.ACTION_DROP:
                        ((EditorBookView) bookView).handleDrop(event);
                        ret = true;
                        break;
                    default:
                        break;
                    }
                }
                return ret;
            }
        });
    }

    //===========================================================================================
    // Constructors
    //===========================================================================================
    public EditorSurfaceBookView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditorSurfaceBookView(Context context) {
        super(context);
    }
    
    //===========================================================================================
    // Overriding Methods
    //===========================================================================================
    @Override    
    protected final boolean canDispatchEvents(){
        return actionDepth == 0;
    }
    
    @Override
    public boolean checkInputConnectionProxy(View view) {                
        // Lets the shape text editor view stand in for this view's input connection, so the input
        // method accepts connections that view opens.
        if (view instanceof CalcShapeEditTextView) {
            return true;
        }
        return super.checkInputConnectionProxy(view);
    }
    
    @Override
    protected final void notifyEvent(PropertyChangeEvent event) {    
        String name = event.getPropertyName();
        super.notifyEvent(event);
        
        // Scrolling, freezing, sheet switching and zoom changes, including pivot zoom, are all
        // forwarded to the activity's onSheetViewChanged.
        if (name == "movedBy" || name == "sheetFrozen" 
                || name == "activeSheet" || name == "zoom"
                || name == "pivotZoomAdjusting"
                || name == "pivotZoomAdjusted") {
            CalcEditorActivity act = (CalcEditorActivity)getContext();            
            act.onSheetViewChanged();
        } else if (name == "autofit") {
            // Autofit runs only when a sheet is current; otherwise the event is ignored.
            if (bookView.getCurrentSheet() != null) {
                bookView.autofit();
            }
            
        } else if (name == "actionStart"){
            actionDepth ++;
            
        } else if (name == "actionEnd") {
            actionDepth --;         
            // Held events are released on every actionEnd, even while outer actions are still
            // open.
            releaseEvents();
        }    
    }
    
    //===========================================================================================
    // Override Methods
    //===========================================================================================
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean ret = false;
        try{
            ret = super.onTouchEvent(ev);
        }catch(Exception e){
            // Exceptions from touch handling are logged and swallowed, and the touch is then
            // reported as not consumed.
            TFLog.e(TFLog.Category.CALC, e.getMessage(), e);
        }
        return ret;
    }
}
