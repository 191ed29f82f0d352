package com.tf.thinkdroid.write.ni.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;
import android.view.MotionEvent;

import com.tf.common.util.MathUtils;
import com.tf.ni.Position;
import com.tf.thinkdroid.common.widget.track.MenuActions;
import com.tf.thinkdroid.drawing.view.crop.CropTracker;
import com.tf.thinkdroid.write.ni.WriteInterface;
import com.tf.thinkdroid.write.ni.ui.ShapeInfo;
import com.tf.thinkdroid.write.ni.view.WriteEditorView;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * This class takes two Tracker, manages them and handles Canvas drawing. 
 * One of the Tracker is for outside of the shape image and the other is for inside of the shape image source.
 */
public class WriteCropTracker extends MenuActions {

    /**
     * Upper bound on the overlay bitmap's pixel count (width times height). Larger crop areas are
     * scaled down to fit under it.
     */
    private static final int LIMITED_SIZE = 1024 * 1024 * 10; // 10M pixels
    
    private static final boolean DEBUG = false;
    private static final String TAG = "WriteCropTracker";

    private WriteEditorView mWriteView;

    /** two trackers **/
    private ArrayList mTrackerList = new ArrayList();

    /** The current active tracker **/
    private CropTracker mActiveTracker = null;

    /** Shape image handler **/
    private Bitmap mHandlerImage;

    /** shape rotation angle **/
    private float mAngle = 0.0f;

    /** indicate whether it is octangular resize **/
    private boolean mShapeOctangularResize = false;

    /** motion edge information of current interaction **/
    private int mMotionEdge;

    /** Bounds of the shape view **/
    private Rect mViewBounds;

    /** Bounds of the foreground (cover) tracker **/
    private Rect mForegroundBounds;

    private float mLastX;
    private float mLastY;

    private ShapeInfo mDownShapeInfo;

    /** for export format **/
    private WriteImageInfo export_info;

    /** for import format **/
    private WriteImageInfo import_info;

    private WriteInterface mNi;

    private Bitmap mCropOverlayImage = null;

    /** a flag for reducing undo count **/
    private boolean mUndoExcepted;

    /** a crop rotation angle **/
    private float mCropRotation;

    /**
     * Puts the cover tracker (type 1) on the shape rectangle from import_info. It uses the current
     * octangular flag and angle, so set those before calling.
     */
    private void updateForeground(CropTracker crop) {
        crop.octangular = mShapeOctangularResize;
        crop.setBounds(mViewBounds, new RectF(import_info.shape_rect), false, mAngle);
    }

    /**
     * Returns the first tracker whose type matches, or null if there is none. Callers pass 0 or 1
     * and use the result without a null check, so trackers must be built first.
     */
    private CropTracker getTrackerType(int type) {
        for (Iterator iterator = mTrackerList.iterator(); iterator.hasNext();) {
            CropTracker crop = (CropTracker) iterator.next();
            if (crop.type == type) {
                return crop;
            }
        }
        return null;
    }

    /**
     * Sometimes this function may be called especially for non-supported cases (i.e. no assigned element). 
     */
    @Override
    public boolean onUp(MotionEvent e) {
        ShapeInfo shapeInfo = (ShapeInfo)this.getTarget();
        if (isActive() && shapeInfo != null) {
            // handle the shape
            exportShapeFormat();
            // change the shape bounds when the cover tracker was modified
            if (mActiveTracker.type == 1) {
                // The target's bounds are in zoomed view pixels relative to the document position.
                // Dividing by zoom and adding the position turns them into unzoomed document
                // coordinates. For example, with mX 200, zoom 2 and pos.x 30, the result is 130.
                Position pos = mNi.getPosition(mWriteView.getDocument());
                float zoom = mNi.getZoom(mWriteView.getDocument());
                pos.x = com.tf.common.util.MathUtils.round(pos.x) / zoom;
                pos.y = com.tf.common.util.MathUtils.round(pos.y) / zoom;

                // The "before" bounds come from the snapshot taken in onDown, so the bounds change
                // spans the whole drag.
                ShapeInfo before = new ShapeInfo(mDownShapeInfo);
                before.mX = com.tf.common.util.MathUtils.round(before.mX / (zoom)) + pos.x;
                before.mY = com.tf.common.util.MathUtils.round(before.mY / (zoom)) + pos.y;
                before.mW = com.tf.common.util.MathUtils.round(before.mW / (zoom));
                before.mH = com.tf.common.util.MathUtils.round(before.mH / (zoom));
                
                ShapeInfo after = new ShapeInfo(shapeInfo);
                after.mX = com.tf.common.util.MathUtils.round(after.mX / (zoom)) + pos.x;
                after.mY = com.tf.common.util.MathUtils.round(after.mY / (zoom)) + pos.y;
                after.mW = com.tf.common.util.MathUtils.round(after.mW / (zoom));
                after.mH = com.tf.common.util.MathUtils.round(after.mH / (zoom));
                
                mNi.changeShapeBounds(mWriteView.getDocument().getDocId(), 2, before, after, false, true, true);
                Log.d(TAG, "onUp - changeShapeBounds");
            }
            // Clearing the active tracker ends the interaction. isActive() then returns false
            // until the next onDown hit.
            mActiveTracker.setModifyMode(CropTracker.ModifyMode.None);
            mActiveTracker = null;
            
            return true;
        }
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent event1, MotionEvent event2, float distanceX,
            float distanceY) {
        // Only a successful image source change sets this to true. The value is returned to the
        // caller and also marks mUndoExcepted.
        boolean retUndo = false;
        final float x = event2.getX();
        final float y = event2.getY();

        // moving the cover tracker as a whole is not handled while scrolling
        if (isActive() && !(mMotionEdge == 9 && mActiveTracker.type == 1)) {
            // The tracker needs the previous point as well as the current one. The last position
            // must be updated after each modify, or the delta would accumulate.
            mActiveTracker.modify(mMotionEdge, mLastX, mLastY, x, y);
            // update last position
            setLastPosition(x, y);

            ShapeInfo shapeInfo = (ShapeInfo)this.getTarget();
            // update shape and other contents
            exportShapeFormat();
            // Only the inside tracker (type 0) pushes crop values to the document while scrolling.
            // Cover changes are applied once, in onUp.
            if (shapeInfo != null) {
                switch (mActiveTracker.type) {
                case 0:
                    
                    // The first call of a drag passes mUndoExcepted as false. After a successful
                    // change it becomes true, which keeps later scroll steps from adding to the
                    // undo count.
                    retUndo = mNi.changeImageSourceRectangle(mWriteView.getDocument().getDocType(),
                            mWriteView.getDocument().getDocId(), shapeInfo.mCropTop, shapeInfo.mCropLeft,
                            shapeInfo.mCropBottom, shapeInfo.mCropRight, mUndoExcepted);
                    break;
                }
            }
        }
        if (retUndo) {
            mUndoExcepted = true;
        }
        mWriteView.invalidate();
        return retUndo;
    }

    /**
     * Create cropped overlay image to draw on canvas
     */
    private void createCropOverlayImage(CropTracker crop) {
        // The overlay is built only once per prepare(). If it already exists it is reused, and if
        // there is no crop area nothing is created.
        if (mCropOverlayImage != null) { // NONE Overlay Mode
            ;
        } else if (!crop.hasCropArea()) {
            ;
        } else {
            ShapeInfo shapeInfo = new ShapeInfo();
            mNi.getSelectedShapeInfo(mWriteView.getDocument().getDocId(), shapeInfo);
            mCropRotation = shapeInfo.mDeg;

            // Get crop area
            Rect size = crop.rect;
            float width = size.right - size.left;
            float height = size.bottom - size.top;

            // Scale down if the area is larger than limit
            double ratioWidth = 1;
            // Both sides are scaled by the square root of the area ratio, so the aspect ratio is
            // kept. For example, a 4096x4096 area (about 16.8M pixels) scales by
            // sqrt(10485760/16777216), about 0.79, giving roughly 3238x3238.
            if (width * height > LIMITED_SIZE) {
                ratioWidth = Math.sqrt(LIMITED_SIZE / (width * height));
            }
            width *= ratioWidth;
            height *= ratioWidth;

            // Draw crop area image
            mCropOverlayImage = Bitmap.createBitmap((int)width, (int)height, Bitmap.Config.ARGB_8888);
            // If drawing fails, the bitmap is freed and the field is reset to null.
            // drawCropOverlayImage then skips the overlay.
            if (!mNi.drawOverlayShape(mWriteView.getDocument().getDocId(), mCropOverlayImage,
                    shapeInfo.mId, width, height)) {
                mCropOverlayImage.recycle();
                mCropOverlayImage = null;
            }
        }
    }

    public WriteCropTracker(Context context, WriteEditorView view) {
        super(context);
        mWriteView = view;
        mNi = view.getWriteInterface();
        import_info = new WriteImageInfo();
        export_info = new WriteImageInfo();
        mDownShapeInfo = new ShapeInfo();
    }

    /*
     * Build two Trackers with background and foreground bounds and add them
     * to the tracker list. Type 0 is the inside (image source) tracker, type 1
     * is the cover tracker.
     */
    private void buildCropTracker() {
        // set bounds for trackers and content foreground/background
        CropTracker crop = new CropTracker(null, 0, mHandlerImage);
        // The inside tracker must be sized before the overlay is created, because the overlay
        // reads its rect.
        updateBackground(crop);
        createCropOverlayImage(crop);
        mTrackerList.add(crop);
        crop = new CropTracker(null, 1, null);
        updateForeground(crop);
        // The cover tracker's rect is kept as the pivot for rotating the overlay when drawing.
        mForegroundBounds = crop.getRect();
        mTrackerList.add(crop);
    }

    private void clear() {
        if (mTrackerList != null) {
            mTrackerList.clear();

            // The overlay is recycled here, so prepare() always rebuilds it for the new target.
            if (mCropOverlayImage != null) {
                mCropOverlayImage.recycle();
            }
            mCropOverlayImage = null;
        }
    }

    /**
     * Render the crop.
     */
    private void drawCropOverlayImage(CropTracker crop, Canvas canvas) {
        if (mCropOverlayImage == null) { // NONE Overlay Mode
            ;
        } else if (!crop.hasCropArea()) {
            ;
        } else {
            Paint paint = new Paint();
            // The overlay is stretched into the tracker's current rect. Its rotation pivots on the
            // cover bounds captured at build time.
            Rect impgRect = crop.getRect();

            // Save canvas
            canvas.save();

            // Rotate around the foreground center
            if (mCropRotation != 0.0f) {
                float centerX = mForegroundBounds.centerX();
                float centerY = mForegroundBounds.centerY();
                canvas.rotate(mCropRotation, centerX, centerY);
            }

            // Draw image
            paint.setAlpha(144);
            canvas.drawBitmap(mCropOverlayImage, null, impgRect, paint);

            // Restore canvas
            canvas.restore();
        }
    }

    /*
     * Export positions from the trackers to the target shape info.
     */
    private void exportShapeFormat() {
        ShapeInfo shapeInfo = (ShapeInfo)this.getTarget();
        if (shapeInfo != null) {
            // export_info writes the tracker geometry back into the target ShapeInfo, so callers
            // read updated crop and bounds values from the target afterwards.
            export_info.SetShapeInfo(shapeInfo);
            boolean textFormatChanged = export_info.exportFormat(getTrackerType(1),
                    getTrackerType(0));
            if (textFormatChanged) {
                export_info.equals(import_info);
            }
        }
    }


    /*
     * Import image and source rectangle's physical format to tracker format.
     * Update import_info for import format.
     */
    private void importShapeFormat() {
        ShapeInfo shapeInfo = (ShapeInfo)this.getTarget();
        if (shapeInfo != null) {
            import_info.SetShapeInfo(shapeInfo);
            import_info.importFormat();
        }
    }

    /**
     * This is true when no trackers are built. onDown assumes two entries exist.
     */
    private boolean isEmpty() {
        return mTrackerList == null || mTrackerList.size() == 0;
    }

    /*
     * Set last MotionEvent's position. This information is very important for
     * tracker's modification of crop action.
     */
    private void setLastPosition(float x, float y) {
        mLastX = x;
        mLastY = y;
    }

    private void updateBackground(CropTracker crop) {
        // The background tracker is centered on the shape rectangle, not on its own source
        // rectangle.
        crop.setBounds(mViewBounds, new RectF(import_info.shape_bg_rect), true, mAngle);
        crop.setCenter(import_info.shape_rect.centerX(), import_info.shape_rect.centerY());
    }

    private void updateCropTracker() {
        updateBackground(getTrackerType(0));
        updateForeground(getTrackerType(1));
    }

    /*
     ***********************************************************************************
     * Extend Drawable.
     ***********************************************************************************
     */

    @Override
    public void draw(Canvas canvas) {
        if (isVisible()) {
            // For each tracker, the overlay is drawn first so the tracker's own handles paint on
            // top of it.
            for (Iterator iterator = mTrackerList.iterator(); iterator.hasNext();) {
                CropTracker crop = (CropTracker) iterator.next();
                drawCropOverlayImage(crop, canvas);
                crop.draw(canvas);
            }
        }
    }

    public float getDegree() {
        return mAngle;
    }

    @Override
    public int getOpacity() {
        return PixelFormat.UNKNOWN;
    }
    
    public boolean isActive() {
        return mActiveTracker != null;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        final float x = e.getX();
        final float y = e.getY();

        // Index 0 is the inside tracker and index 1 is the cover tracker, in the order
        // buildCropTracker adds them. An empty list would throw here.
        CropTracker inside = (CropTracker)mTrackerList.get(0);
        CropTracker cover = (CropTracker)mTrackerList.get(1);

        // 0: no hit, 9: move
        int hitEdge = cover.hitTest(x, y);
        if (hitEdge != 0) {
            // A move hit on the cover goes to the inside tracker. If the inside tracker's own test
            // misses, the gesture is still treated as a move (9).
            if (hitEdge == 9) {
                // then decide its moving target as 'inside' case
                mActiveTracker = inside;
                hitEdge = inside.hitTest(x, y);
                if (hitEdge == 0) {
                    hitEdge = 9;
                }
            } else {
                mActiveTracker = cover;
            }
        } else {
            hitEdge = inside.hitTest(x, y);
            if (hitEdge != 0) {
                mActiveTracker = inside;
            }
        }
        
        if (hitEdge != 0) {
            mMotionEdge = hitEdge;
            setLastPosition(x, y);
            mActiveTracker.setModifyMode(hitEdge == 9 ? CropTracker.ModifyMode.Move
                    : CropTracker.ModifyMode.Grow);
            mUndoExcepted = false;
            
            exportShapeFormat();
            // The pre-drag shape is snapshotted after exporting, so onUp can pass both "before"
            // and "after" bounds.
            mDownShapeInfo.set((ShapeInfo)this.getTarget());
            
            return true;
        }

        return false;
    }

    public void prepare() {
        if (!isEmpty()) {
            clear();
        }
        ShapeInfo shapeInfo = (ShapeInfo)this.getTarget();
        if (shapeInfo != null) {
            // prepare other information
            mAngle = shapeInfo.mDeg;
            // The view bounds are taken from the first target only. Later prepare() calls keep
            // that size.
            if (mViewBounds == null) {
                mViewBounds = new Rect(0, 0, (int)shapeInfo.mW, (int)shapeInfo.mH);
            }

            // import shape format
            importShapeFormat();
            // build trackers
            buildCropTracker();
        }
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
    }
    
    public void setHandler(Bitmap handler) {
        mHandlerImage = handler;
    }

    public void setShapeOctangularResize(boolean mode) {
        mShapeOctangularResize = mode;
    }

    public void setVisible(boolean isVisible) {
        setVisible(isVisible, true);
    }

    public void updateTracker(ShapeInfo mActiveInfo) {
        setTarget(mActiveInfo);
        prepare();
    }
}
