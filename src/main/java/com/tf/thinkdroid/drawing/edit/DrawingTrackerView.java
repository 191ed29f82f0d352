package com.tf.thinkdroid.drawing.edit;

import android.content.Context;
import android.util.AttributeSet;

import com.tf.drawing.IShape;
import com.tf.drawing.ShapeList;
import com.tf.thinkdroid.common.app.DisplayConfig;
import com.tf.thinkdroid.common.widget.track.OnTargetChangeListener;
import com.tf.thinkdroid.common.widget.track.ShapeBoundsTracker;
import com.tf.thinkdroid.common.widget.track.TrackOverlay;
import com.tf.thinkdroid.common.widget.track.TrackerView;

public class DrawingTrackerView extends TrackerView {

	public DrawingTrackerView(Context context) {
		super(context);
	}

	public DrawingTrackerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DrawingTrackerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * set shapeBounds
	 * 
	 * @param bounds
	 */
	public void setShapeBoundsAdapter(ShapeBoundsAdapter bounds, OnTargetChangeListener l) {
	    // A null adapter removes the tracker. Otherwise a new tracker is made with a size of 5% of
	    // DisplayConfig.meanScale; for example, a scale of 160 gives 8.
	    if( bounds != null ){
    	    ShapeBoundsTracker tracker = new ShapeBoundsTracker(
    	            getContext(), bounds, (int)(DisplayConfig.meanScale * 0.05f) );
    	    tracker.mOnTargetChangeListener = l;
    	    setTracker(tracker);
	    } else {
	        setTracker( null );
	    }
	}

	/**
	 * set TargetShape
	 * 
	 * @param shape
	 */
	public void setTargetShape(IShape shape) {
		// These calls do nothing until a track overlay exists.
		TrackOverlay to = this.trackOverlay;
		if (to != null) {
			to.setTarget(shape);
		}
	}

	/**
	 * set TargetShape list
	 * 
	 * @param shapes
	 */
	public void setTargetShapes(ShapeList shapes) {
		TrackOverlay to = this.trackOverlay;
		if (to != null) {
			to.setTarget(shapes);
		}
	}	
}
