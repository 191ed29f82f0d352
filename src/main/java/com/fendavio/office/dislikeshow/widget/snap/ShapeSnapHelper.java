/*
 * Builds snap targets from the edges of the shapes on a slide. addShapeSnapPoints replaces the
 * whole set with four points per shape. It gets them by mapping each shape's bounds through the
 * shape's own transform and the transforms of every enclosing group, then dividing by the paper
 * size. The base snap method then compares a point against these. The set starts empty, so snap
 * finds nothing until addShapeSnapPoints has run while a paper size is available.
 */
package com.fendavio.office.dislikeshow.widget.snap;

import com.fendavio.office.dislikeshow.widget.SlideView;
import com.tf.drawing.GroupShape;
import com.tf.drawing.IShape;
import com.tf.drawing.ShapeList;
import com.tf.drawing.util.ShapeTransformUtil;
import com.tf.show.util.ShapeBoundsUtil;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.util.HashSet;

public final class ShapeSnapHelper extends SnapHelper
{
    public ShapeSnapHelper(SlideView view)
    {
        super(view);
        this.snapPoints = new HashSet();
    }

    /**
     * Takes the shape's transform about the centre of its bounds. With no incoming transform, that
     * becomes the result; otherwise it is concatenated onto the given transform, which is changed
     * in place and returned.
     */
    private static AffineTransform createTransform(IShape shape, AffineTransform transform)
    {
        Rectangle bounds = ShapeBoundsUtil.getBounds(shape);
        AffineTransform shapeTransform = ShapeTransformUtil.getTransform(shape, bounds.getCenterX(), bounds.getCenterY());
        if (transform == null)
            transform = shapeTransform;
        else
            transform.concatenate(shapeTransform);

        return transform;
    }


    /**
     * 스냅할수있는 도형의 좌,우,상,하에 스냅포인트를 설정한다.
     */
    public final void addShapeSnapPoints(ShapeList shapes)
    {
        // Cleared before the paper check, so without a paper size the set stays empty rather than
        // keeping points from an earlier call.
        this.snapPoints.clear();
        Dimension paperSize = getPaperSize();

        if (paperSize != null)
        {
            for (int i = 0; i < shapes.getShapeCount(); i++)
            {
                IShape shape = shapes.getShape(i);

                Rectangle bounds = ShapeBoundsUtil.getBounds(shape);

                // A shape inside a group gets the combined transforms of all its enclosing groups,
                // outermost first; a shape with no group container gets null.
                AffineTransform parentTransform = (shape.getContainer() instanceof GroupShape)
                        ? accumulateTransform((GroupShape)shape.getContainer(), null) : null;
                AffineTransform transform = createTransform(shape, null);

                if (parentTransform != null)
                {
                    // With this order, mapping a point applies the shape's own transform first,
                    // then the groups from innermost to outermost.
                    parentTransform.concatenate(transform);
                    transform = parentTransform;
                }

                // Uses the bounding box of the transformed outline, so whatever the transform, the
                // shape contributes axis-aligned edges.
                Rectangle transformed = transform.createTransformedShape(bounds).getBounds();
                // Edges become fractions of the paper; for example, x 100 and width 200 on a paper
                // width of 1000 give left 0.1 and right 0.3.
                double left = (double)transformed.x / paperSize.width;
                double right = ((double)transformed.x + transformed.width) / paperSize.width;
                double top = (double)transformed.y / paperSize.height;
                double bottom = (transformed.height + (double)transformed.y) / paperSize.height;
                // Vertical edges use orientation 1 with the top-to-bottom span as their range;
                // horizontal edges use orientation 0 with the left-to-right span. Shapes with
                // identical edges give equal points, and the set keeps them once.
                this.snapPoints.add(new SnapPoint(1, left, top, bottom));
                this.snapPoints.add(new SnapPoint(0, top, left, right));
                this.snapPoints.add(new SnapPoint(1, right, top, bottom));
                this.snapPoints.add(new SnapPoint(0, bottom, left, right));
            }
        }
    }

    /**
     * Recurses up the container chain first, so outer groups are concatenated before inner ones.
     * Only GroupShape instances add a transform, so a non-group shape passed here adds nothing of
     * its own.
     */
    private AffineTransform accumulateTransform(IShape shape, AffineTransform transform)
    {
        if ((shape.getContainer() instanceof GroupShape))
        {
            GroupShape group = (GroupShape)shape.getContainer();

            transform = accumulateTransform(group, transform);
        }

        if ((shape instanceof GroupShape))
            transform = createTransform(shape, transform);

        return transform;
    }
}
