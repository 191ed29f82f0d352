/*
 * Keeps one shape's crop state in two coordinate spaces: the shape's ratio bounds and rectangle,
 * and the view-space rectangles, offsets and scales that CropView's updateTracker and commitCrop
 * fill in and read back. The constructor records the shape's ratio bounds, rectangle and rotation,
 * along with the caller's scale and scroll. shapeBounds and bgBounds stay null until one of those
 * methods sets them. toString and hashCode read them with no null check, so they must be set
 * before either is called.
 */
package com.tf.thinkdroid.drawing.view.crop;

import android.graphics.RectF;

import com.tf.drawing.IShape;
import com.tf.drawing.RatioBounds;
import com.tf.drawing.ShapeBounds;

import java.awt.Rectangle;

/**
 * Holds crop-related information of a shape.
 */
public final class CropBounds {
    
    IShape shape;
    
    /** The ratio bounds of the cropped image */
    RatioBounds    ratioBounds;
    
    /** x, y, width and height of the cropped bounds */
    Rectangle    cropRect;
    
    /**
     * View pixels per converted unit. CropView multiplies by it when it places trackers and
     * divides by it when it commits.
     */
    float        scale = 1;
    float        rotation = 0;
    /**
     * Scroll offsets. They are subtracted when rectangles are placed in the view and added back
     * when the crop is committed.
     */
    int          scrollX = 0;
    int          scrollY = 0;
    
    /**
     * Crop window and full-image rectangles in view pixels; null until CropView fills them.
     */
    public RectF shapeBounds;
    public RectF bgBounds;

    /** x, y, width and height of the cropped area */
    float      cropX;
    float      cropY;
    float      cropW;
    float      cropH;
    /**
     * Origin and size of the whole uncropped image, in the same units as cropRect. They are
     * derived from the ratio bounds and the crop rectangle.
     */
    float      offsetX;
    float      offsetY;
    float      scaleX;
    float      scaleY;
    
    /**
     * The shape must already have a blip format and bounds, because both are read here.
     */
    public CropBounds(IShape shape, float scale, int scrollX, int scrollY) {
        this.shape = shape;
        this.ratioBounds = shape.getBlipFormat().getRatioBounds();
        this.cropRect = shape.getBounds().getRectangle(shape);
        this.scale = scale;
        this.rotation = (float)shape.getRotation();
        this.scrollX = scrollX;
        this.scrollY = scrollY;
    }
    
    /**
     * @return String representation
     */
    public final String toString() {
        StringBuffer buf = new StringBuffer();

        buf.append(" corp bounds ratio = ( " + this.ratioBounds.left + ", "
                + this.ratioBounds.top + ", " + this.ratioBounds.right + ", " 
                + this.ratioBounds.bottom + " )");

        buf.append("\n crop Rectangle = ( " + cropRect.x + ", " + cropRect.y
                    + ", " + cropRect.width + ", " + cropRect.height + " )");

        buf.append("\n ==================================================\n ==================================================");
        buf.append("\n Shape bounds = (" + shapeBounds.left + ", "
                + shapeBounds.top + ", " + shapeBounds.right + ", "
                + shapeBounds.bottom + ")");
        buf.append("\n Bg bounds = (" + bgBounds.left + ", "
                + bgBounds.top + ", " + bgBounds.right + ", "
                + bgBounds.bottom + ")");
        buf.append("\n ==================================================");

        return buf.toString();
    }
    
    /**
     * Compares the two CropBounds
     * 
     * @return true if the given object is equal to this.
     */
    public final boolean equals(Object obj) {
        
        if (this == obj) {
            return true;
        }
        
        if (obj == null ||
                getClass() != obj.getClass()) {
            return false;
        }
        
        CropBounds cropBounds = (CropBounds) obj;
        
        // Ratio bounds and crop rectangle are checked first, then the two view rectangles. Scale,
        // rotation, scroll and the derived crop fields take no part in equality.
        if (!this.ratioBounds.equals(cropBounds.ratioBounds))
            return false;
        if (!this.cropRect.equals(cropBounds.cropRect))
            return false;            
        if (!this.shapeBounds.equals(cropBounds.shapeBounds))
            return false;
        if (!this.bgBounds.equals(cropBounds.bgBounds))
            return false;
        
        return true;
    }

    /**
     * @return hashCode of this object
     */
    public final int hashCode() {
        // Sums the hashes of the view rectangles and the ratio bounds. Leaving cropRect out still
        // agrees with equals, since objects that are equal have equal parts.
        int result = 0;
        result += shapeBounds.hashCode();
        result += bgBounds.hashCode();
        result += ratioBounds.hashCode();
        return result;        
    }
}
