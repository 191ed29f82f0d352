/*
 * Set the ShapeInfo first. Then importFormat fills the two rectangles for the crop trackers, and
 * exportFormat writes the trackers' rectangles back into the same ShapeInfo. Crop values are
 * fractions of the whole image's size on each side.
 */
package com.tf.thinkdroid.write.ni.widget;

import android.graphics.RectF;

import com.tf.thinkdroid.drawing.view.crop.CropTracker;
import com.tf.thinkdroid.write.ni.ui.ShapeInfo;

/**
 * A picture's geometry as the crop tracker works on it: the shape's rectangle (the part shown)
 * and the rectangle of the whole image behind it, worked out from the shape's crop fractions, and
 * back.
 */
public class WriteImageInfo {
    /**
     * Public so the trackers can be set up from them.
     */
    public final RectF shape_rect = new RectF();
    public final RectF shape_bg_rect = new RectF();
    private ShapeInfo shapeInfo;

    public void SetShapeInfo(ShapeInfo shapeInfo) {
        this.shapeInfo = shapeInfo;
    }

    /** Reads the shape's rectangle and, through its crop fractions, the whole image's. */
    public void importFormat() {
        ShapeInfo s = shapeInfo;
        shape_rect.set(s.mX, s.mY, s.mX + s.mW, s.mY + s.mH);
        float shownW = 1f - s.mCropLeft - s.mCropRight;
        float shownH = 1f - s.mCropTop - s.mCropBottom;
        // The shown fraction of the width: crops of 0.1 on the left and 0.3 on the right leave
        // 0.6, so a shape 60 wide comes from an image 100 wide that starts 10 left of the shape. A
        // zero or negative fraction keeps the shape's own size instead of dividing by it.
        float fullW = shownW > 0 ? s.mW / shownW : s.mW;
        float fullH = shownH > 0 ? s.mH / shownH : s.mH;
        float left = s.mX - s.mCropLeft * fullW;
        float top = s.mY - s.mCropTop * fullH;
        shape_bg_rect.set(left, top, left + fullW, top + fullH);
    }

    /**
     * Writes the shown rectangle (foreground tracker) and the crop it makes of the whole image
     * (background tracker) into the shape; answers whether anything changed.
     */
    public boolean exportFormat(CropTracker foreground, CropTracker background) {
        ShapeInfo s = shapeInfo;
        RectF fg = foreground.getRectF();
        RectF bg = background.getRectF();
        // An empty or inverted whole-image rectangle would mean dividing by zero, so nothing is
        // written.
        if (bg.width() <= 0 || bg.height() <= 0) {
            return false;
        }
        // Each crop is the gap between the two rectangles over the whole size, the inverse of
        // importFormat: bg from 0 to 100 and fg from 10 to 70 give a left crop of 0.1 and a right
        // crop of 0.3.
        float cropLeft = (fg.left - bg.left) / bg.width();
        float cropTop = (fg.top - bg.top) / bg.height();
        float cropRight = (bg.right - fg.right) / bg.width();
        float cropBottom = (bg.bottom - fg.bottom) / bg.height();
        // Compared before writing so the caller learns whether the shape changed; float equality
        // is exact.
        boolean changed = s.mX != fg.left || s.mY != fg.top || s.mW != fg.width() || s.mH != fg.height()
                || s.mCropLeft != cropLeft || s.mCropTop != cropTop || s.mCropRight != cropRight
                || s.mCropBottom != cropBottom;
        s.mX = fg.left;
        s.mY = fg.top;
        s.mW = fg.width();
        s.mH = fg.height();
        s.mCropLeft = cropLeft;
        s.mCropTop = cropTop;
        s.mCropRight = cropRight;
        s.mCropBottom = cropBottom;
        return changed;
    }
}
