/*
 * Lets the user draw on a slide and turns each stroke into a drawing shape in the slide document.
 * Strokes are captured by a RecognizeView overlay, whose onShapePerformed callback shifts the
 * result by the scroller's offset and adds it as a scribble; insertShape then records it in the
 * SlideShapeStore and converts it through createShape into a shape added to the slide's shape
 * list. init builds the store and gesture handling, startFreeDrawMode swaps in a new store and
 * creates the overlay once, and end invalidates every touched slide, empties the store and hides
 * the overlay. In select mode a tap removes the topmost scribble under the finger; outside drawing
 * mode fling, pinch and double tap go to the screen-cast control.
 */
package com.fendavio.office.dislikeshow.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.estrong.office.document.editor.global.R;
import com.fendavio.office.dislikeshow.ShowActivity;
import com.fendavio.office.dislikeshow.ShowPreferences;
import com.fendavio.office.dislikeshow.ShowUtils;
import com.fendavio.office.dislikeshow.SlideStateManager;
import com.fendavio.office.dislikeshow.undo.ShowUndoManager2;
import com.fendavio.office.dislikeshow.widget.ShowScrollView;
import com.fendavio.office.dislikeshow.widget.SlideView;
import com.tf.drawing.AutoShape;
import com.tf.drawing.DrawingDocument;
import com.tf.drawing.IShape;
import com.tf.drawing.LineFormat;
import com.tf.drawing.RectangularBounds;
import com.tf.drawing.ShapePath;
import com.tf.drawing.util.ShapeFillUtil;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.Slide;
import com.tf.show.util.ShapeBoundsUtil;
import com.tf.thinkdroid.common.view.TouchGestureDetector;
import com.tf.thinkdroid.common.view.TouchGestureListener;
import com.tf.thinkdroid.recognize.Constants;
import com.tf.thinkdroid.recognize.RecognizeListener;
import com.tf.thinkdroid.recognize.RecognizeTouchListener;
import com.tf.thinkdroid.recognize.RecognizeView;
import com.tf.thinkdroid.scribblepad.AttachableScribblePad;
import com.tf.thinkdroid.scribblepad.ScribblePathWriter;
import com.tf.thinkdroid.scribblepad.ScribbleShape;

import java.awt.Rectangle;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ScribbleSlideView extends AttachableScribblePad
    implements RecognizeListener, RecognizeTouchListener {

    /**
     * Replaced by a new store on every startFreeDrawMode; end clears its collections and sets them
     * to null, so only startFreeDrawMode makes the store usable again.
     */
    public SlideShapeStore shapeStore;
    /**
     * Created lazily by startFreeDrawMode, so it stays null until then; the pen setters and
     * refreshDetectEngine read it without a null check.
     */
    protected RecognizeView recognizeView;
    protected LinearLayout canvasLayout;
    public ShowActivity activity;
    private TouchGestureDetector gestureDetector;
    /**
     * Set by toggleSelectMode and reset to false by end; only the single-tap handler reads it.
     */
    public boolean selectMode = false;
    /**
     * Holds a scribble only for the duration of a select-mode tap; it is set back to null once the
     * removal is recorded.
     */
    ScribbleShape selectedShape = null;

    /**
     * Posted after each layout pass, and it reads recognizeView when it runs rather than when it
     * is built, so it still works after the overlay is created later.
     */
    private Runnable alignRecognizeRunnable;
    
    public ScribbleSlideView(Context context) {
        super(context);
        alignRecognizeRunnable = new Runnable() {
            public void run()
            {
                alignRecognizeView(recognizeView);
            }
        };
    }
    
    public ScribbleSlideView(Context context, AttributeSet attributeset) {
        super(context, attributeset);
        alignRecognizeRunnable = new Runnable() {
            public void run()
            {
                alignRecognizeView(recognizeView);
            }
        };
    }
    
    

    public ScribbleSlideView(Context context, AttributeSet attributeset, int i) {
        super(context, attributeset, i);
        alignRecognizeRunnable = new Runnable() {
            public void run(){
                alignRecognizeView(recognizeView);
            }
        };
    }

    /**
     * Fits the recognize overlay to the slide frame inside the screen scroller.
     */
    private void alignRecognizeView(RecognizeView view) {
        if (view != null) {
            // Child 0 of the screen scroller is taken to be the slide frame, and the overlay
            // copies that frame's size and position within the scroller.
            FrameLayout frameLayout = (FrameLayout)((ShowScrollView)activity.findViewById(R.id.show_ui_screen_scroller)).getChildAt(0);
            android.widget.FrameLayout.LayoutParams layoutParams = (android.widget.FrameLayout.LayoutParams)view.getLayoutParams();
            layoutParams.width = frameLayout.getWidth();
            layoutParams.height = frameLayout.getHeight();
            layoutParams.leftMargin = frameLayout.getLeft();
            layoutParams.rightMargin = frameLayout.getRight();
            layoutParams.bottomMargin = frameLayout.getBottom();
            layoutParams.topMargin = frameLayout.getTop();
            // Laying the overlay out directly applies the new bounds at once, without waiting for
            // another layout pass to pick up the changed params.
            view.layout(frameLayout.getLeft(), frameLayout.getTop(), frameLayout.getRight(),frameLayout.getBottom());
        }
    }

    /**
     * Builds the stroke overlay over the whole slide frame (both -1 values are MATCH_PARENT) and
     * seeds it with the pad's current width, cap and color. The overlay reports results back
     * through onShapePerformed and onTouch on this view.
     */
    private void initRecognizeView(Context context) {
        recognizeView = new RecognizeView(context);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -1);
        activity = (ShowActivity)getContext();
        ((FrameLayout)activity.findViewById(R.id.show_ui_slide)).addView(recognizeView,layoutParams);
        canvasLayout = (LinearLayout) activity.findViewById(R.id.show_ui_directdraw_canvas);
        recognizeView.setEnableOutline(false);
        recognizeView.setRecognizeListener(this);
        recognizeView.setRecognizeTouchListener(this);
        recognizeView.setRecognizeViewType(Constants.RecognizeType.RECOG_SHAPE);
        recognizeView.lineWidth = lineWidth;
        recognizeView.lineCap = lineCap;
        recognizeView.lineColor = lineColor;
        recognizeView.refreshPaint();
        // The overlay's recognition follows the detect-shapes preference; refreshDetectEngine
        // keeps the two in step later.
        recognizeView.setDisableRecognize(!isUsingDetectShapeEngine);
    }

    /**
     * Turning select mode on also leaves drawing mode, which hides the overlay through
     * setDrawingMode; turning it off leaves drawing mode as it is. Returns the new select state.
     */
    public final boolean toggleSelectMode() {
        selectMode = !selectMode;
        if (selectMode) {
            setDrawingMode(false);
        }
        return selectMode;
    }

    @Override
    public ScribbleShape getSelectedShape() {
        return selectedShape;
    }

    @Override
    protected void init(Context context) {
        // The store is created before the other steps so that it already exists when onSizeChanged
        // transforms its shapes.
        shapeStore = new SlideShapeStore(this);
        initPreference(context);
        initShapes();
        initGestureListeners(context);
        initChildViews(context);
    }

    @Override
    protected void initChildViews(Context context) {
        // Inflated with the editor's screen, whose slide frame is not found yet: the overlay is
        // added when drawing starts (startFreeDrawMode).
        activity = (ShowActivity) context;
    }

    @Override
    protected void initGestureListeners(Context context) {
        // Every touch on this view reaches this detector through onTouchEvent. Single taps drive
        // select-mode deletion; fling, scale and double-tap gestures are passed to the screen-cast
        // control only while not in drawing mode, and are reported unhandled otherwise.
        gestureDetector = new TouchGestureDetector(context, new TouchGestureListener() {

        	@Override
            public final boolean onSingleTapUp(MotionEvent motionevent) {
                if (selectMode) {
                    // Coordinates are the tap position within this view, matched against each
                    // scribble's bounds.
                    selectedShape = findShapeByCoordination(motionevent.getX(), motionevent.getY());
                    if (selectedShape != null) {
                        ShowUndoManager2 undomanager;
                        undomanager = activity.getUndoManager2();
                        // The removal sits between beginUpdate and endUpdate and is followed by
                        // notifyChanged, the same sequence createShape uses when it adds a shape.
                        undomanager.slideEdits.beginUpdate();

                        removeShape(selectedShape);

                        undomanager.slideEdits.endUpdate();
                        undomanager.slideEdits.notifyChanged(); selectedShape = null;
                        return true;
                    }
                }
                return false;
            }

            @Override
            public final void onShowPress(MotionEvent motionevent) {
            }

            @Override
            public final void onLongPress(MotionEvent motionevent) {
            }

            @Override
            public final boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX, float velocityY) {            	
                return !isDrawingMode ? activity.getScreenCastControl().onFling(event1, event2, velocityX, velocityY) : false;
            }

            @Override
            public boolean onScroll(MotionEvent motionevent, MotionEvent motionevent1, float distanceX, float distanceY) {
                return false;
            }

            @Override
            public boolean onDown(MotionEvent motionevent) {
                // Returning true on down makes onTouchEvent report the down as handled, so the
                // rest of the gesture is delivered to this view and the detector can recognise
                // taps, flings and scales.
                return true;
            }

            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                return !isDrawingMode ? activity.getScreenCastControl().onScaleBegin(detector) : false;
            }

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                return !isDrawingMode ? activity.getScreenCastControl().onScale(detector) : false;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
                 if(!isDrawingMode){
                     activity.getScreenCastControl().onScaleEnd(detector);
                 }
            }

        });

        gestureDetector.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return false;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                return !isDrawingMode ? activity.getScreenCastControl().onDoubleTap(e) : false;
            }

            @Override
            public boolean onDoubleTapEvent(MotionEvent e) {
                return false;
            }
        });
    }

    @Override
    protected void initPreference(Context context) {
        // Drawing mode starts on, with an opaque black pen 5 wide at zoom 1; recognition follows
        // the stored detect-shapes preference.
        isDrawingMode = true;
        isUsingDetectShapeEngine = ShowPreferences.isShowDetectShapes(context);
        lineColor = -16777216;
        lineWidth = 5F;
        zoomRatio = 1.0F;
    }

    public final void refreshDetectEngine() {
        // The overlay is only touched when the preference differs from the cached flag, so
        // repeated calls with no change do nothing.
        boolean engine_updated = ShowPreferences.isShowDetectShapes(getContext());
        if (engine_updated != isUsingDetectShapeEngine) {
            isUsingDetectShapeEngine = engine_updated;
            recognizeView.setDisableRecognize(!isUsingDetectShapeEngine);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        SlideView slideview = activity.getCurrentSlideView();
        // Nothing is drawn while there is no current slide view or while it is animating, so
        // scribbles do not sit still over a moving slide.
        if (slideview != null && 
            slideview.getAnimation() == null) {
            super.onDraw(canvas);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Posting defers the alignment until the current layout pass has finished, when the slide
        // frame has its final bounds.
        getHandler().post(alignRecognizeRunnable);
    }
    
	/**
	 * The last size other than 1, used as the old size when scaling shapes; starts at 0.
	 */
	private int lastWidth = 0;
    private int lastHeight = 0;
    
    @Override
    protected void onSizeChanged(int width, int height, int oldw, int oldh) {
        super.onSizeChanged(width, height, oldw, oldh);
        // Both rectangles start at the origin, so f1 and f2 are 0 and the translations cancel: the
        // matrix scales x by width / oldWidth and y by height / oldHeight. For example, going from
        // 800x600 to 1600x1200 doubles every point, so a stroke at (100, 50) moves to (200, 100).
        int oldWidth = lastWidth;
        int oldHeight = lastHeight;
        // A size of 1 is ignored so that existing shapes are not scaled down to a placeholder
        // size; lastWidth and lastHeight keep the last real size.
        if (width != 1 && height != 1) {
            SlideShapeStore slideshapestore = shapeStore;
            RectF rectf = new RectF(0.0F, 0.0F, oldWidth, oldHeight);
            RectF rectf1 = new RectF(0.0F, 0.0F, width, height);
            float f1 = rectf1.left - rectf.left;
            float f2 = rectf1.top - rectf.top;
            float f3 = rectf1.width() / rectf.width();
            float f4 = rectf1.height() / rectf.height();
            Matrix matrix = new Matrix();
            matrix.postTranslate(-rectf.left, -rectf.top);
            matrix.postScale(f3, f4);
            matrix.postTranslate(rectf.left + f1, rectf.top + f2);
            ScribbleShape scribbleshape;
            // The loop's update clause applies the matrix after the body has fetched the next
            // shape, so each stored scribble is transformed exactly once.
            for (Iterator iterator = slideshapestore.allShapes.iterator(); iterator.hasNext(); scribbleshape.transform(matrix))
                scribbleshape = (ScribbleShape)iterator.next();
            lastWidth = width;
            lastHeight = height;
        }
        // The overlay's width is pushed again here and its paint rebuilt.
        if (recognizeView != null) {
            recognizeView.lineWidth = lineWidth;
            recognizeView.refreshPaint();
        }
    }

    @Override
    public void startFreeDrawMode() {
        super.startFreeDrawMode();
        // A fresh store is made on each start, so scribbles from an earlier session are not
        // carried into the new one.
        shapeStore = new SlideShapeStore(this);
        if (recognizeView == null) {
            initRecognizeView(activity);
        }
        // On small screens the notes handle is hidden while drawing; end makes it visible again.
        if (!activity.isLargeScreen()) {
            View touch = activity.findViewById(R.id.show_ui_note_handler);
            if (touch != null) {
                touch.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionevent) {
        // Touches on the pad itself go only to the gesture detector; strokes are captured by the
        // overlay, which sits above the slide frame.
        return gestureDetector.onTouchEvent(motionevent);
    }

    @Override
    public boolean onScroll(MotionEvent event) {
    	return false;
    }
    
    @Override
    public void setDrawingMode(boolean isDrawingMode) {
        super.setDrawingMode(isDrawingMode);
        if (recognizeView != null) {
            // The overlay is shown only in drawing mode. When drawing resumes it is realigned on
            // the activity's handler, after the frame may have moved.
            recognizeView.setVisibility(isDrawingMode ? View.VISIBLE : View.GONE);
            if(isDrawingMode){
                activity.getHandler().post(new Runnable() {
                    public void run()
                    {
                        alignRecognizeView(recognizeView);
                    }
                });    
            }
        }
    }
    
    /**
     * The pen setters copy each change to the overlay and rebuild its paint, so the stroke drawn
     * live matches the scribble stored afterwards; they expect the overlay to exist already, i.e.
     * after startFreeDrawMode.
     */
    @Override
    public void setLineWidth(float f)
    {
        super.setLineWidth(f);
        recognizeView.lineWidth = f;
        recognizeView.refreshPaint();
    }

    @Override
    public void setLineCap(Paint.Cap cap)
    {
        super.setLineCap(cap);
        recognizeView.lineCap = cap;
        recognizeView.refreshPaint();
    }

    @Override
    public void setLineColor(int i)
    {
        super.setLineColor(i);
        recognizeView.lineColor = i;
        // The overlay keeps alpha separately, so it is taken from the color's top byte to make
        // translucent pens draw translucent.
        recognizeView.lineAlpha = Color.alpha(i);
        recognizeView.refreshPaint();
    }



    /**
     * The preference is written first, so refreshDetectEngine sees the new value and updates the
     * overlay if it changed.
     */
    public void setToggleDetectMode(boolean flag)
    {
        ShowPreferences.setShowDetectShapes(getContext(), flag);
        refreshDetectEngine();
    }

    @Override
    public void onShapePerformed(String s, List list, Constants._ShapeType s_ShapeType,
            PointF pointf, float f1, float f2, RectF rectf, float f3,
            Path path, int i, ArrayList arraylist) {
        // The overlay reports points within the visible viewport, while the pad holds content
        // coordinates, so the scroller's offset is added to every point. For example, with the
        // scroller at (0, 120), a recognised point at (50, 40) is stored at (50, 160). Without a
        // scroller the offset is 0.
        ShowScrollView scrollView = (ShowScrollView)activity.findViewById(R.id.show_ui_screen_scroller);
        float scrollX = 0f, scrollY = 0f;
        if (scrollView != null) {
            scrollX = scrollView.getScrollX();
            scrollY = scrollView.getScrollY();
        }
        
        Path recogPath = recognizeView.currentPath;

        // An unrecognised stroke is kept as the overlay's own raw path, shifted in place.
        if (s_ShapeType == Constants._ShapeType.S_UNKNOWN)
        {
            android.graphics.Matrix matrix1 = new android.graphics.Matrix();
            matrix1.postTranslate(scrollX, scrollY);
            recogPath.transform(matrix1);
            insertPath(recogPath, recognizeView.strokePaint);
        }
        else if (s_ShapeType == Constants._ShapeType.S_ELLIPSE)
        {
            android.graphics.Matrix matrix2 = new android.graphics.Matrix();
            matrix2.postTranslate(scrollX, scrollY);
            path.transform(matrix2);
            // The bounds are copied before shifting, so the rectangle passed in by the overlay
            // stays unchanged.
            rectf = new RectF(rectf);

            rectf.left += scrollX;
            rectf.right += scrollX;
            rectf.top += scrollY;
            rectf.bottom += scrollY;
            insertPath(path, recognizeView.strokePaint, 3, f3, rectf);
        }
        else
        {
            // Every other recognised type is rebuilt from its corner or end points; arrows and
            // lines go through insertLinePoints (with or without an arrow head), and the rest
            // through the insertPoints overloads chosen by type.
            ArrayList arraylist1 = new ArrayList();
            for (int pointIndex = 0; pointIndex < arraylist.size(); pointIndex++)
            {
                PointF pointf1 = (PointF)arraylist.get(pointIndex);
                arraylist1.add(new PointF(pointf1.x + scrollX, pointf1.y + scrollY));
            }
            if (s_ShapeType == Constants._ShapeType.S_ARROW)
                insertLinePoints(arraylist1, true);
            else if (s_ShapeType == Constants._ShapeType.S_LINE)
                insertLinePoints(arraylist1, false);
            else if (s_ShapeType == Constants._ShapeType.S_CIRCLE)
                insertPoints(arraylist1, 3);
            else if (s_ShapeType == Constants._ShapeType.S_RECTANGLE)
                insertPoints(arraylist1, 1);
            else if (s_ShapeType == Constants._ShapeType.S_TRIANGLE)
                insertPoints(arraylist1, true);
            else
                insertPoints(arraylist1);
        }
        // The last entry of shapes is taken as the scribble just added; when the list is empty
        // nothing is recorded or redrawn.
        int size = shapes.size();
        if (size > 0)
        {
            updateUndoRedoAfterAddShape((ScribbleShape) shapes.get(size - 1));
            invalidate();
        }
        // The overlay's path is reset after every result, so the next stroke starts empty and the
        // old one is no longer shown on the overlay.
        recogPath.reset();
        recognizeView.invalidate();
    }

    @Override
    public void onGesturePerformed(String s, List list, Constants.GestureType s_GestureType, PointF pointf,
            PointF pointf1, int i, ArrayList arraylist) { }

    @Override
    public boolean onTouch(MotionEvent motionevent) {
        boolean flag = true;
        if (isDrawingMode) {
            // The paint is rebuilt on each touch, so pen changes made since the last stroke apply
            // from the next event.
            recognizeView.refreshPaint();
            // In drawing mode, false is returned when canvasLayout is missing or the point lies
            // outside its bounds (edges count as inside); true is returned otherwise, including
            // whenever drawing mode is off.
            if (canvasLayout == null || !(canvasLayout.getLeft() <= motionevent.getX() && motionevent.getX() <= canvasLayout.getRight() && canvasLayout.getTop() <= motionevent.getY() && motionevent.getY() <= canvasLayout.getBottom())) {
                flag = false;
            }
        }
        return flag;
    }

    @Override
    public void insertShape(ScribbleShape shape)
    {
        int slideid = activity.getController().getCurrentSlide().slideId;
        shape.lineWidth = lineWidth;
        SlideStateManager docState = activity.getController();
        int idx = ShapeBoundsUtil.getSlideIndex(docState.getDocumentHolder().owner.document, slideid);
        // If the controller's index does not match the slide's position in the document, it jumps
        // there first; for example, with currentIndex 2 and the slide at index 3, goToSlide(3)
        // runs before anything is added.
        if (docState.currentIndex != idx) {
            docState.goToSlide(idx);
        }
        SlideShapeStore shapestore = shapeStore;
        ArrayList arraylist = shapestore.getShapesForSlide(slideid);
        arraylist.add(shape);
        shapestore.allShapes.add(shape);
        if (activity.getController().getCurrentSlide().slideId == slideid) {
            setShapes(shapeStore.getShapesForSlide(slideid));
        }
        activity.onSlideIndexChanged(slideid);
        IShape ishape = null;
        docState = activity.getController();
        ShowDoc doc = docState.getDocumentHolder().owner.document;
        float f = activity.getZoomController().getZoomRatio();
        ishape = createShape(doc.getSlideById(slideid), shape, f);
        ishape.setOuterShadowFormat(null);

		if (ishape != null) {
			SlideShapeStore shapestore1 = shapeStore;
			shapestore1.shapeViews.put(shape, ishape);
			doc.getSlideById(slideid).getShapeList().add(ishape);
			activity.getController().getDocumentHolder().onShapeChanged(ishape, 4);
		}
    }

    /**
     * Converts a scribble into a drawing shape inside the given container.
     */
    private IShape createShape(DrawingDocument drawingDocument, ScribbleShape shape, float f) {
    	IShape shape_ = null;
        try {
            ShowUndoManager2 undoManager = activity.getUndoManager2();
            undoManager.slideEdits.beginUpdate();

            int shape_type = shape.shapeType;
            StringBuilder stringBuilder = new StringBuilder(1024);

            // Points are divided by the zoom first, so a stroke drawn at zoom 2 is stored at half
            // its screen size.
            float unitRatio = 1f / f;
            unitRatio = ShowUtils.toBaseUnits(unitRatio);

            ScribblePathWriter.writePath(stringBuilder, shape, getWidth(), getHeight(), Float.valueOf(unitRatio));
            boolean isHasArrow = shape.hasArrow;
            int capType = 1;

            if (lineCap == android.graphics.Paint.Cap.ROUND) {
            	capType = 0;
            } else if (lineCap == android.graphics.Paint.Cap.SQUARE) {
            	capType = 1;
            } else {
            	capType = 2;
            }
           LineFormat sleeveFormat = new LineFormat();
           sleeveFormat.setCapType(capType);

           float rateRatio = RATIO_PX2PT / f ;
           if (shape_type == 20 || isHasArrow) {
        	   shape_ = ShapeFillUtil.fromPath(drawingDocument, stringBuilder.toString(), null, rateRatio, 20);
        	   // A horizontally flipped line is flipped, turned by -180 degrees and given the
        	   // flipped line path.
        	   if(shape.flippedHorizontally){
        		   shape_.setFlipH(true);
    		       shape_.setRotation(-180.0);
    		       ((AutoShape) shape_).setPath(ShapePath.FLIPPED_LINE);
        	   }
        	   if(isHasArrow){
    	    	   // A scribble of type 5 gets its arrow at the head; every other arrowed scribble
    	    	   // gets it at the tail.
    	    	   if(shape_type==5){
    	    		   sleeveFormat.setHeadArrowStyle(1);
    	    	   } else {
    	    		   sleeveFormat.setTailArrowStyle(1);
    	    	   }
        	   }
        	   // Lines and arrows have their fill removed, so only the stroke shows.
        	   shape_.remove(IShape.FILL_FORMAT);
            } else if (shape_type == 3) {
    	       RectF shapeBounds = shape.bounds;
    		   RectangularBounds bounds = null;

    		   if (shapeBounds != null) {
    			   Rectangle bouns_rect = new Rectangle();
    		       // The bounds are scaled by the same ratio as the path and truncated to ints;
    		       // for example, a left edge of 10.7 with a ratio of 2 becomes 21.
    		       bouns_rect.x = (int) (shapeBounds.left * unitRatio);
    		       bouns_rect.y = (int) (shapeBounds.top * unitRatio);
    		       bouns_rect.width = (int) (shapeBounds.width() * unitRatio);
    		       bouns_rect.height = (int) (shapeBounds.height() * unitRatio);
    			   bounds = new RectangularBounds(bouns_rect);
    		   }
    		   
    		    shape_ = ShapeFillUtil.fromPath(drawingDocument,stringBuilder.toString(), bounds, rateRatio, shape_type);
    		    ((AutoShape) shape_).setPath(ShapePath.ELLIPSE);
    		    shape_.setRotation(shape.rotation);
    	    } else {
    	       shape_ = ShapeFillUtil.fromPath(drawingDocument, stringBuilder.toString(), null, rateRatio, shape_type);
    		   shape_.setContainer(drawingDocument);
    	    }

    	    shape_.setLineFormat(sleeveFormat);
    		undoManager.slideEdits.endUpdate();
    		undoManager.slideEdits.notifyChanged();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return shape_;
    }

    @Override
    public void removeShape(ScribbleShape scribbleshape)
    {
        // Removes the scribble from the visible list, from its slide's shape list through the
        // shapeViews link, and from both store lists. The slide id comes from the activity's
        // current slide, so the scribble is assumed to belong to that slide.
        shapes.remove(scribbleshape);
        Slide slide = activity.getCurrentSlide();
        int slideid = slide.slideId;
        Object obj = activity.getController();
        int i = ShapeBoundsUtil.getSlideIndex(((SlideStateManager) (obj)).getDocumentHolder().owner.document, slideid);
        if (((SlideStateManager) (obj)).currentIndex != i)
            ((SlideStateManager) (obj)).goToSlide(i);
        IShape ishape = (IShape) shapeStore.shapeViews.get(scribbleshape);
        if (ishape != null) {
        	slide.getShapeList().remove(ishape);
		}
        obj = shapeStore;
        ArrayList arraylist = ((SlideShapeStore) (obj)).getShapesForSlide(slideid);
        if (arraylist != null) {
            arraylist.remove(scribbleshape);
        }
        ((SlideShapeStore) (obj)).allShapes.remove(scribbleshape);
    }

    @Override
    public void updateUndoRedoAfterAddShape(ScribbleShape scribbleshape)
    {
        // Adding a shape only tells the activity the current slide changed; the scribble passed in
        // is not used.
        int slideid = activity.getCurrentSlide().slideId;
        activity.onSlideIndexChanged(slideid);
    }

    @Override
    public void end()
    {
        selectMode = false;
        // back from the drawing's mode 1 to mode 0 (the state manager's setMode keeps the zoom for it)
        activity.getStateManager().setMode(0);
        // For each scribble, the per-slide map is searched for the list that holds it, and that
        // slide is redrawn only when its id differs from the previous one. For example, scribbles
        // on slides 4, 4, 7, 4 redraw slides 4, 7 and 4. A scribble found in no list gives the id
        // -1.
        int shapecount = shapeStore == null ? 0 : (shapeStore).allShapes.size();
        int previd = -1;
        for (int shapeindex = 0; shapeindex < shapecount; shapeindex++) {
            ScribbleShape scribbleshape = (ScribbleShape) shapeStore.allShapes.get(shapeindex);
            if (scribbleshape != null) {
                SlideShapeStore slideshapestore = shapeStore;
                int slideid = -1;
                Iterator iterator = slideshapestore.shapesBySlide.keySet().iterator();
                do {
                    if (!iterator.hasNext())
                        break;
                    Integer integer = (Integer) iterator.next();
                    Iterator iterator1 = ((ArrayList)slideshapestore.shapesBySlide.get(integer)).iterator();
                    boolean foundit = false;
                    do {
                        if (!iterator1.hasNext())
                            break;
                        ScribbleShape scribbleshape1 = (ScribbleShape) iterator1.next();
                        if (scribbleshape1.equals(scribbleshape)) {
                            foundit = true;
                            break;
                        }
                    } while (true);
                    if (foundit) {
                        slideid = integer.intValue();
                        break;
                    }
                } while (true);
                if (previd != slideid) {
                    activity.getViewManager().invalidateSlide(slideid);
                    previd = slideid;
                }
            }
        }

        // The store's collections are cleared and set to null, so a new drawing session has to
        // begin with startFreeDrawMode, which makes a new store.
        if (shapeStore != null)
        {
            SlideShapeStore shapestore1 = shapeStore;
            if (shapestore1.shapesBySlide != null)
            {
                shapestore1.shapesBySlide.clear();
                shapestore1.shapesBySlide = null;
            }
            if (shapestore1.allShapes != null) {
                shapestore1.allShapes.clear();
                shapestore1.allShapes = null;
            }
        }
        
        if (shapes != null) {
            shapes.clear();
        }
        // The overlay is hidden, the notes handle comes back on small screens, and the activity is
        // told drawing has ended.
        recognizeView.setVisibility(View.GONE);
        if (!activity.isLargeScreen())
        {
            View view = activity.findViewById(R.id.show_ui_note_handler);
            if (view != null) {
                view.setVisibility(View.VISIBLE);
            }
        }
        activity.onAfterSlideShow();
    }
    

    /** The last drawn scribble whose bounds hold the point, or null. */
    private ScribbleShape findShapeByCoordination(float x, float y) {
        // Scanning from the end means that where scribbles overlap, the one drawn later wins;
        // scribbles without bounds are skipped.
        for (int i = shapes.size() - 1; i >= 0; i--) {
            ScribbleShape shape = (ScribbleShape) shapes.get(i);
            if (shape.bounds != null && shape.bounds.contains(x, y)) {
                return shape;
            }
        }
        return null;
    }
}
