/*
 * Runs an interactive crop editor for a picture shape. A background tracker covers the whole image
 * and a shape tracker marks the visible crop window. Once the view has a size, updateTracker turns
 * the shape's ratio bounds and rectangle into view rectangles through a CropBounds. Touch events
 * then move or resize whichever tracker is hit. commitCrop reverses that mapping and writes new
 * bounds and ratio bounds back to the shape. onDraw hands drawing to each tracker, and
 * drawBackground and drawCropBitmap paint the faded full image and the opaque cropped part, turned
 * by the shape's rotation.
 */
package com.tf.thinkdroid.drawing.view.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.tf.common.imageutil.TFPicture;
import com.tf.drawing.BlipFormat;
import com.tf.drawing.IShape;
import com.tf.drawing.RatioBounds;
import com.tf.drawing.PictureRegistry;
import com.tf.drawing.ShapeBounds;
import com.tf.drawing.openxml.drawingml.defaultImpl.FloatRectangularBounds;
import com.tf.thinkdroid.drawing.image.DrawingImageManager;
import com.tf.thinkdroid.drawing.view.crop.CropTracker.ModifyMode;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * CropView is the entire cropping view.
 * CropView allows cropping of pictures and draws the background image
 * and the crop trackers.
 */
public class CropView extends ImageView {
    protected static final Runtime runtime = Runtime.getRuntime();

    /**
     * Shape being cropped. It must be set through setTarget before the view is sized, because
     * updateTracker reads it.
     */
    IShape target;
    Bitmap fullBitmap;
    /**
     * Rebuilt on every updateTracker. commitCrop works on cachedCropState instead.
     */
    CropBounds cropState;
    
    private OnDismissListener dismissListener;
    //CropTrackers of the background and the shape
    ArrayList trackers = new ArrayList();
    /**
     * Tracker grabbed by the current gesture, or null. It is set on ACTION_DOWN and cleared on
     * ACTION_UP.
     */
    private CropTracker activeTracker = null;
    /**
     * Image loaded from the target's blip. The draw helpers crop and draw it, and reload it when
     * it turns out to be recycled.
     */
    private Bitmap sourceBitmap = null;
    /**
     * Scale returned by computeScale when no parent size has been given.
     */
    private float scale = 1;
    float rotation = 0;
    private final Handler handler = new Handler();
    int scrollX = 0;
    int scrollY = 0;
    boolean octangularResize = false;
    
    //Parent size; when both are set, the scale is computed from them
    private float parentWidth = 0;
    private float parentHeight = 0;
    
    private Rect selectionRect = null;
    private Rect cropRect = null;
    private Paint strokePaint = new Paint();
    private Paint overlayPaint = new Paint();
    /**
     * Built on the first commitCrop and reused by every later one, so its rectangles are
     * overwritten in place.
     */
    private CropBounds cachedCropState;
    /**
     * Handle code returned by the tracker's hitTest. 9 selects moving and any other non-zero value
     * selects resizing.
     */
    private int hitHandle;
    private float touchX;
    private float touchY;
    /**
     * Reset to null on every size change and rebuilt from getWidth and getHeight in updateTracker.
     */
    Rect viewBounds;

    public CropView(Context context) {
        super(context);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }
    
    public CropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }
    
    public CropView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }
    
    public void setOnDissmissListener(OnDismissListener s) {
    	this.dismissListener = s;    	
    }
    
    /**
     * When both parent dimensions are set, viewBounds must already exist; updateTracker builds it
     * before calling this.
     */
    final float computeScale() {
        float scale = this.scale;
        
        if (parentWidth != 0 && parentHeight != 0) {
            int w = viewBounds.width();
            int h = viewBounds.height();            
            // Takes the larger of the two ratios. For example, a 1000x800 view over a 500x500
            // parent gives max(2.0, 1.6) = 2.0.
            scale = Math.max(w/parentWidth, h/parentHeight);
        }
        return scale;
    }
    
    public void setParentsSize(float parentWidth, float parentHeight) {
        this.parentWidth = parentWidth;
        this.parentHeight = parentHeight;  
    }
    
    public void setTarget(IShape shape) {
        this.target = shape;
         
        // The bitmap is loaded only the first time, so later targets keep the earlier bitmap. The
        // next line reads the rotation with no null check, so the target must be non-null.
        if (sourceBitmap == null && target != null) {
            sourceBitmap = loadBitmap(target);
        }
        rotation = (float)target.getRotation();
        
        if (strokePaint != null) {
            // A 6-pixel red anti-aliased stroke.
            strokePaint.setStrokeWidth(6.0f);
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setAntiAlias(true);
            strokePaint.setColor(Color.RED);
        }
    }
    
    public void setScroll(int scrollX, int scrollY) {
        this.scrollX = scrollX;
        this.scrollY = scrollY;
    }
    
    public void setHandler(Bitmap bitmap){
        this.fullBitmap = bitmap;
    }
    
    public void setShapeOctangularResize(boolean value) {
        this.octangularResize = value;
    }
    
    private static Bitmap loadBitmap(IShape shape) {
        // Looks up the image by the blip's index through DrawingImageManager.
        Bitmap bitmap = DrawingImageManager.getBitmap(shape.getBlipFormat().getIntProperty(BlipFormat.BLIP_INDEX), shape, null);
        return bitmap;
    }
    
    private static TFPicture getPicture(IShape shape) {
        PictureRegistry imageStore = DrawingImageManager.getBlipStore(shape);
        int index = shape.getBlipFormat().getIntProperty(BlipFormat.BLIP_INDEX);
        TFPicture picture = null;
        // With no blip store the result stays null, and the size getters then report 0.
        if (imageStore != null) {
            picture = imageStore.getPicture(index);
        }
        return picture;
    }
    
    final int getPictureWidth() {
        TFPicture picture = getPicture(target);
        return picture != null ? picture.getWidth() : 0;
    }
    
    final int getPictureHeight() {
        TFPicture picture = getPicture(target);
        return picture != null ? picture.getHeight() : 0;
    }
    
    public final IShape commitCrop() {
        // The shape is shown again whether or not anything gets written.
        target.setHidden(false);
        if (cachedCropState == null) {
            float cropScale = computeScale();
            getPictureWidth();
            getPictureHeight();
            cachedCropState = new CropBounds(target, cropScale, scrollX, scrollY);
        }
        
        boolean changed = false;
        
        CropBounds newCropState = cachedCropState;
        CropTracker shapeTracker = getTracker(1);
        CropTracker bgTracker = getTracker(0);
        
        // Nothing is written unless the shape exists and updateTracker has built both trackers.
        if (newCropState.shape != null && shapeTracker != null && bgTracker != null) {
            //Compute for croppedBounds
            if (newCropState.shapeBounds == null) {
                newCropState.shapeBounds = new RectF();
            }
            
            // Tracker rectangles are in view coordinates. Adding the scroll back gives scaled
            // content coordinates, undoing the subtraction in updateTracker.
            RectF shapeRect = shapeTracker.getRectF();
            newCropState.shapeBounds.set(
                    shapeRect.left + newCropState.scrollX,
                    shapeRect.top + newCropState.scrollY,
                    shapeRect.right + newCropState.scrollX,
                    shapeRect.bottom + newCropState.scrollY);
            
            //Compute for bgbounds
            if (newCropState.bgBounds == null) {
                newCropState.bgBounds = new RectF();
            }
            
            RectF bgRect = bgTracker.getRectF();
            newCropState.bgBounds.set(
                    bgRect.left + newCropState.scrollX,
                    bgRect.top + newCropState.scrollY,
                    bgRect.right + newCropState.scrollX,
                    bgRect.bottom + newCropState.scrollY);

            // Dividing by scale removes the zoom. convertUnit(3, ..., 0) runs opposite to the
            // convertUnit(0, ..., 3) used in updateTracker, which returns the value to the shape's
            // own units.
            newCropState.cropX = MathUtil.convertUnit(3, newCropState.shapeBounds.left / newCropState.scale, 0);
            newCropState.cropY = MathUtil.convertUnit(3, newCropState.shapeBounds.top / newCropState.scale, 0);
            newCropState.cropW = MathUtil.convertUnit(3, newCropState.shapeBounds.width() / newCropState.scale, 0);
            newCropState.cropH = MathUtil.convertUnit(3, newCropState.shapeBounds.height() / newCropState.scale, 0);
            
            //Set FloatRectangularBounds
            FloatRectangularBounds frBounds = new FloatRectangularBounds();
            frBounds.setX(newCropState.cropX);
            frBounds.setY(newCropState.cropY);
            frBounds.setWidth(newCropState.cropW);
            frBounds.setHeight(newCropState.cropH);            
            // Stores the new crop window as the shape's bounds, then reads the rectangle back so
            // cropRect holds what the shape actually kept.
            newCropState.shape.setBounds(frBounds);
            newCropState.cropRect = newCropState.shape.getBounds().getRectangle(newCropState.shape);

            //Compute offset and scales for ratioBounds
            RectF rect = newCropState.bgBounds;
            
            if (newCropState.rotation != 0) {
                // With rotation, the background rectangle is first re-expressed through
                // RotationUtil around the background tracker's pivot, and only then measured.
                rect = RotationUtil.getRotatedRectF(shapeTracker, newCropState.bgBounds, bgTracker.pivotX, bgTracker.pivotY, newCropState.rotation);
            }
            
            float left = rect.left;
            float top = rect.top;
            float width = rect.width();
            float height = rect.height();
            
            newCropState.offsetX = MathUtil.convertUnit(3, left / newCropState.scale, 0);
            newCropState.offsetY = MathUtil.convertUnit(3, top / newCropState.scale, 0);
            
            newCropState.scaleX = MathUtil.convertUnit(3, width / newCropState.scale, 0);
            newCropState.scaleY = MathUtil.convertUnit(3, height / newCropState.scale, 0);            

            // Inverts updateTracker's mapping. With cropX 150, offsetX 50, scaleX 1000 and cropW
            // 500, lx = 100/1000 = 0.1 and rx = 0.1 + 500/1000 = 0.6.
            double lx = (newCropState.cropX - newCropState.offsetX) / newCropState.scaleX;
            double ty = (newCropState.cropY - newCropState.offsetY) / newCropState.scaleY;
            double rx = lx + newCropState.cropW / newCropState.scaleX;
            double dy = ty + newCropState.cropH / newCropState.scaleY;
            
            newCropState.ratioBounds = new RatioBounds(lx, ty, rx, dy);
            
            // The shape's BlipFormat keeps its other properties and takes the new ratio bounds.
            BlipFormat blipFormat = newCropState.shape.getBlipFormat();
            // Only the ratio bounds of the existing blip format change; the same object is set
            // back on the shape.
            blipFormat.setRatioBounds(newCropState.ratioBounds);
            newCropState.shape.setBlipFormat(blipFormat);
            
            changed = true;
        }        
        
        if (changed) {
            cachedCropState.equals(cropState);
        }
       
        return this.target;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }
    
    public static void noOp() {
    }
    
    private void addTracker(CropTracker tracker) {
        trackers.add(tracker);
        invalidate();
    }    
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
        super.onMeasure(widthMeasureSpec, heightMeasureSpec); 
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        int n = 0;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:                
                //starts from end
                for(n = trackers.size() - 1; n >= 0; n--) {
                    CropTracker t = (CropTracker)trackers.get(n);
                    int handle = t.hitTest(x, y);

                    if (handle != 0) {
                        activeTracker = t;
                        hitHandle = handle;
                        setTouchPoint(x, y);
                        activeTracker.setMode(hitHandle == 9 ? ModifyMode.Move : ModifyMode.Grow);
                        break;
                    }
                }   
                
                break;
            case MotionEvent.ACTION_MOVE:
                
                if (activeTracker != null) {
                    // Passes the previous and the current point so the tracker can apply the
                    // delta. The current point then becomes the previous one for the next move.
                    activeTracker.handleMotion(hitHandle, touchX, touchY, x, y);
                    setTouchPoint(x, y);
                }
                
                break;
                
            case MotionEvent.ACTION_UP:
                // Lifting with no tracker grabbed, or at exactly (0, 0), dismisses the editor
                // through the listener if one is set.
                if ((x == 0 && y == 0) || activeTracker == null) {
                	if(dismissListener != null){
                    	dismissListener.onDismiss();
                    }  
                	break;
                }            	
                
                activeTracker.setMode(ModifyMode.None);
                activeTracker = null;
                
                break;
            default:
                break;
        }
        
        // Returns true for every action, so the view keeps the whole gesture stream.
        return true;
    }
    
    private void setTouchPoint(float x, float y) {
        //save previous x, y
        touchX = x;
        touchY = y;
    }
    
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        viewBounds = null;
        super.onSizeChanged(w, h, oldw, oldh);
        
        // The rebuild is posted to the handler so it runs after the size change completes.
        // Clearing viewBounds makes updateTracker measure the new size.
        handler.post(new Runnable() {
            @Override
            public void run() {
                viewBounds = null;
                updateTracker();                
                invalidate();
            }
        });
    }

    /**
     * Rebuilds the background and shape trackers from the crop state of the target.
     */
    private void updateTracker() {
        // Every call starts over: the old state and trackers are dropped and rebuilt from the
        // target.
        if (cropState != null) {
            cropState = null;
        }
        if (trackers != null && trackers.size() != 0) {
            trackers.clear();
        }
        if (viewBounds == null) {
            viewBounds = new Rect(0, 0, getWidth(), getHeight());
        }
        if (cropState == null) {
            float cropScale = computeScale();
            getPictureWidth();
            getPictureHeight();
            cropState = new CropBounds(target, cropScale, scrollX, scrollY);
        }

        CropBounds state = cropState;
        boolean initialized = false;
        if (state.shape != null) {
            double left = state.ratioBounds.left;
            double top = state.ratioBounds.top;
            double right = state.ratioBounds.right;
            double bottom = state.ratioBounds.bottom;

            state.cropX = state.cropRect.x;
            state.cropY = state.cropRect.y;
            state.cropW = state.cropRect.width;
            state.cropH = state.cropRect.height;

            // Turns the ratio bounds into the full image's origin and size. With left 0.1, right
            // 0.6 and cropW 500, scaleX = 500/0.5 = 1000 and offsetX = cropX - 0.1*1000 = cropX -
            // 100. A ratio span of zero would divide by zero.
            state.scaleX = (float) (1.0 / (right - left)) * state.cropW;
            state.scaleY = state.cropH * (float) (1.0 / (bottom - top));
            state.offsetX = state.cropX - (float) left * state.scaleX;
            state.offsetY = state.cropY - state.scaleY * (float) top;

            if (state.shapeBounds == null) {
                state.shapeBounds = new RectF();
            }
            // Converts to view pixels: change units, multiply by scale, then subtract the scroll.
            // Right and bottom add the converted size to left and top.
            state.shapeBounds.left = MathUtil.convertUnit(0, state.cropX, 3) * state.scale - state.scrollX;
            state.shapeBounds.top = MathUtil.convertUnit(0, state.cropY, 3) * state.scale - state.scrollY;
            state.shapeBounds.right = state.shapeBounds.left + MathUtil.convertUnit(0, state.cropW, 3) * state.scale;
            state.shapeBounds.bottom = state.shapeBounds.top + MathUtil.convertUnit(0, state.cropH, 3) * state.scale;

            if (state.bgBounds == null) {
                state.bgBounds = new RectF();
            }
            state.bgBounds.left = MathUtil.convertUnit(0, state.offsetX, 3) * state.scale - state.scrollX;
            state.bgBounds.top = MathUtil.convertUnit(0, state.offsetY, 3) * state.scale - state.scrollY;
            state.bgBounds.right = state.bgBounds.left + MathUtil.convertUnit(0, state.scaleX, 3) * state.scale;
            state.bgBounds.bottom = state.bgBounds.top + MathUtil.convertUnit(0, state.scaleY, 3) * state.scale;

            initialized = true;
        }

        if (initialized) {
            RectF bgRect = cropState.bgBounds;
            float centerX = cropState.shapeBounds.centerX();
            float centerY = cropState.shapeBounds.centerY();

            // The background tracker (type 0) must be added before the shape tracker (type 1).
            // getTracker looks trackers up by type, and touch handling relies on the order in the
            // list. Its pivot is the centre of the crop window.
            CropTracker bgTracker = new CropTracker(this, 0, fullBitmap);
            bgTracker.setup(viewBounds, new RectF(bgRect), true, rotation);
            bgTracker.setPivot(centerX, centerY);
            addTracker(bgTracker);

            RectF shapeRect = cropState.shapeBounds;
            CropTracker shapeTracker = new CropTracker(this, 1, null);
            shapeTracker.octangularResize = octangularResize;
            shapeTracker.setup(viewBounds, new RectF(shapeRect), false, rotation);
            addTracker(shapeTracker);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        
        for (Object tracker: trackers) {
            ((CropTracker)tracker).draw(canvas);
        }
    }

    private Bitmap cropBitmap(Bitmap source, Rect imageRect, Rect selectionRect) {
        if (this.selectionRect == null) {
            this.selectionRect = new Rect();
        }
        
        //Store temporary selection rect..
        this.selectionRect.set(selectionRect.left - imageRect.left,
                               selectionRect.top - imageRect.top,
                               selectionRect.right - imageRect.left,
                               selectionRect.bottom - imageRect.top);
        
        selectionRect = this.selectionRect;
        
        // View pixels per bitmap pixel on each axis.
        float distanceX = (float)imageRect.width() / source.getWidth();
        float distanceY = (float)imageRect.height() / source.getHeight();
        
        if (cropRect == null) {
            cropRect = new Rect();
        }
        // Maps the selection to bitmap pixels. For example, a 400-wide image rectangle over a
        // 200-pixel bitmap gives distanceX 2.0, so a selection left of 50 becomes floor(50/2) =
        // 25.
        cropRect.left =  (int) Math.floor(selectionRect.left / distanceX);
        cropRect.right = (int) Math.floor(selectionRect.right / distanceX);
        cropRect.top =    (int) Math.floor(selectionRect.top / distanceY);
        cropRect.bottom = (int) Math.floor(selectionRect.bottom / distanceY);

        float width = cropRect.width();
        float height = cropRect.height();

        try {
            // The crop is copied into a mutable ARGB_8888 bitmap, which the caller recycles after
            // drawing.
            return Bitmap.createBitmap(source, cropRect.left, 
                                              cropRect.top,
                                              (int)width, 
                                              (int)height).copy(Bitmap.Config.ARGB_8888, true);
        } catch (OutOfMemoryError e) {
            // On OutOfMemoryError it asks for a garbage collection and retries once. Any other
            // failure, or a second failure, ends in null.
            e.printStackTrace();
            // reclaim some memory !
            System.gc();
            try {
                return Bitmap.createBitmap(source, cropRect.left, 
                                          cropRect.top,
                                          (int)width, 
                                          (int)height).copy(Bitmap.Config.ARGB_8888, true);
            } catch (Throwable e2) {
                e2.printStackTrace();
            }
        } catch (Throwable e1) {
            e1.printStackTrace();
        }
        
        return null;
    }
    
    /**
     * Gets CropTracker of the given type (0: background, 1: shape).
     * @param Type type of the tracker to get
     * @return found tracker
     */
    private CropTracker getTracker(int Type) {
        CropTracker tracker = null;
        Iterator iterator = trackers.iterator();
        CropTracker crop;
        while (iterator.hasNext()) {
            crop = (CropTracker)iterator.next();
            if (crop.type == Type) {
                tracker = crop;
                break;
            }
        }
        
        return tracker;
   }

    private Rect getTrackerRect(int trackerType) {      
      CropTracker foundTracker = getTracker(trackerType);
      return foundTracker != null ? foundTracker.getRect() : null;
    }
    
    void drawCropBitmap(Canvas canvas) {
        float rot = rotation;
               
        boolean intersector = false;
        Rect bgRect = getTrackerRect(0); //bg-tracker
        Rect targetRect = getTrackerRect(1);   //shape-tracker
        Rect boundingRect;
        
        Bitmap selected = null;
        
        // The background tracker must exist, because its pivot is read without a check.
        float cx = getTracker(0).pivotX;
        float cy = getTracker(0).pivotY;
        CropTracker tracker = getTracker(1);
        CropTracker tracker0 = getTracker(0);
        RectF rect = tracker0 != null ? tracker0.getRectF() : null;
        
        // The background's rotated bounding rectangle is computed from the pivot and rotation.
        // When there is no rotation, the plain background rectangle is used in its place.
        boundingRect = RotationUtil.getRotatedRect(tracker, rect, cx, cy, rotation);
        
        if (! this.isRotated()) {
            boundingRect = bgRect;
        }
        
        // Only the part of the image lying under the crop window is cut out and drawn.
        intersector = Rect.intersects(boundingRect, targetRect);
  
        Rect intersection = new Rect(boundingRect);
        intersection.intersect(targetRect);
        
        if (intersector) {
            selected = cropBitmap(sourceBitmap, 
                                  boundingRect, 
                                  intersection);
        }
        
        if (selected != null) {            
            // Full opacity, unlike the alpha 85 used for the faded background.
            overlayPaint.setAlpha(255);
            Rect areaCrop = new Rect();
            areaCrop.set(0, 0, selected.getWidth(), selected.getHeight());
            
            if (isRotated()) {      
                canvas.save();       
                // Turns the canvas about the crop window's centre so the opaque part matches the
                // shape's rotation. It is restored after drawing.
                canvas.rotate(rot, targetRect.centerX(), targetRect.centerY());
            }
            
             try{
                 canvas.drawBitmap(selected, areaCrop, intersection, overlayPaint);
            } catch (Exception e){
                e.printStackTrace();
                try{
                   // If drawing failed because either bitmap was recycled, it reloads the source
                   // and/or crops again, then draws once more. Errors are only printed.
                   if(selected.isRecycled()||sourceBitmap.isRecycled()){
                        // sometimes, our sourcebitmap might get recycled or 
                        // become invalid. reload if we have to.
                        if(sourceBitmap.isRecycled()){
                            sourceBitmap = null;
                            sourceBitmap = loadBitmap(target);
                        }
                        if(selected.isRecycled()){
                            selected = null;
                            selected = cropBitmap(sourceBitmap, 
                                      boundingRect, 
                                      intersection);
                        }
                        
                        canvas.drawBitmap(selected, areaCrop, intersection, overlayPaint);
                    }
                } catch(Exception ee){
                    ee.printStackTrace();
                }
            }
           
            if (isRotated()) {
                canvas.restore();
            }            
        }
        
        
        // free memory
        if(selected != null && !selected.isRecycled())
            selected.recycle();
    }
    
    private boolean isRotated() {
        return this.rotation != 0.0f;
    }
    
    void drawBackground(Canvas canvas, Rect boundingRect) {    
        Bitmap bitmap = sourceBitmap;
        // Reads the background tracker's pivot before the bitmap check, so that tracker must exist
        // even when there is no bitmap.
        float cx = getTracker(0).pivotX;
        float cy = getTracker(0).pivotY;
        
        // Alpha 85 out of 255 gives the faded look for the whole image behind the crop window.
        overlayPaint.setAlpha(85);
        
        //Drawing Background Bitmap
        Rect areaCrop = new Rect();
        if(bitmap == null) {
            return;
        }
        // The whole bitmap is stretched into boundingRect.
        areaCrop.set(0, 0, bitmap.getWidth(), bitmap.getHeight());        
        
        if (isRotated()) {      
            canvas.save();       
            // Rotates about the background tracker's pivot, which updateTracker set to the crop
            // window's centre.
            canvas.rotate(rotation, cx, cy);
        }
         try{
            canvas.drawBitmap(bitmap, areaCrop, boundingRect, overlayPaint);
        } catch (Exception e){
            e.printStackTrace();
            try{
                // When the bitmap turns out to be recycled, it reloads it from the target and
                // draws once more.
                if(bitmap.isRecycled()){
                    sourceBitmap.recycle();
                    sourceBitmap = null;
                    sourceBitmap = loadBitmap(target);
                    canvas.drawBitmap(sourceBitmap, areaCrop, boundingRect, overlayPaint);
                    
                }
            } catch(Exception ee){
                ee.printStackTrace();
            }
        }
        if (isRotated()) {                    
            canvas.restore();
        }        
    }
}
