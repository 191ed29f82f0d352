/*
 * Event recording an int type for either one shape or a whole drawing container. The shape
 * constructor takes the container from the shape itself and wraps the shape in a new ShapeRange.
 * The container constructor always starts with an empty ShapeRange.
 */
package com.fendavio.office.dislikeshow.event;

import com.tf.drawing.DrawingDocument;
import com.tf.drawing.IShape;
import com.tf.drawing.ShapeRange;

import java.util.EventObject;

public class ShapeChangeEvent extends EventObject {

    public ShapeChangeEvent(Object source, IShape shape, int type) {
        super(source);
        // With a null shape, both container and shapes remain null, and only the type is set.
        if (shape != null)
        {
            container = shape.getContainer();
            shapes = new ShapeRange();
            shapes.addShape(shape);
        }
        this.type = type;
    }

    public ShapeChangeEvent(Object source, DrawingDocument container, int type) {
        this(source, container, null, type);
    }

    private ShapeChangeEvent(Object source, DrawingDocument container, ShapeRange range, int type) {
        super(source);
        this.container = container;
        shapes = new ShapeRange();
        this.type = type;
    }

    public DrawingDocument container;
    public int type;
    private ShapeRange shapes;

}
