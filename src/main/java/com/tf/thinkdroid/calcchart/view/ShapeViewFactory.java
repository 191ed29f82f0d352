/*
 * Builds a ShapeView for each shape a chart draws. A null shape gives null. A group becomes a
 * RotatableShapeView that receives this factory for its members. Any other shape becomes a
 * ShapeRenderer, which resolves its sheet from the root shape's container.
 */
package com.tf.thinkdroid.calcchart.view;

import com.tf.drawing.GroupShape;
import com.tf.drawing.IShape;
import com.tf.thinkdroid.drawing.view.ShapeViewFactoryBase;
import com.tf.thinkdroid.drawing.view.RotatableShapeView;
import com.tf.thinkdroid.drawing.view.ShapeView;

public final class ShapeViewFactory extends ShapeViewFactoryBase {

    /**
     * {@inheritDoc}
     */
    @Override
	public final ShapeView createView(IShape shape) {
        
        if (shape == null) {
            return null;
        }
        
        ShapeView view;
        
        if (shape instanceof GroupShape){
    		view = new RotatableShapeView((GroupShape) shape, this);
    	} 
    	else {
    		view = new ShapeRenderer(shape);
    	}
        
        return view;
    }
}
