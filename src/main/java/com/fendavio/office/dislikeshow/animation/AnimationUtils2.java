/*
 * Static helpers that render slides to bitmaps through the activity's SlideShowView renderer, fit
 * the page into a screen area, and find the shape under a point. getScaleToFit and getSlideOffset
 * shrink the area in the same way in note mode: a quarter off the width and an eighth off both the
 * top and the bottom. Used together, they give the scale and top-left position at which a slide is
 * drawn, which HyperlinkAnimation also uses to place its icons.
 */
package com.fendavio.office.dislikeshow.animation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import com.fendavio.office.dislikeshow.ShapeBoundsUtils;
import com.fendavio.office.dislikeshow.ShowActivity;
import com.lordedor.show.animation.SlideShowView;
import com.tf.drawing.IShape;
import com.tf.drawing.ShapeList;
import com.tf.show.doc.Slide;

import java.awt.Dimension;

public final class AnimationUtils2 {
    /**
     * The three render helpers differ only in the mode passed to renderSlide (16, 1 or 0). Each
     * returns null while the view or its renderer is missing.
     */
    public static Bitmap getSlideBitmap(ShowActivity activity, Slide slide) {
        Bitmap result = null;
        SlideShowView slideShowView = activity.getSlideShowView();
        
        if (slideShowView != null && slideShowView.renderer != null) {
            Context currentContext = slideShowView.getContext();
            result = slideShowView.renderer.renderSlide(currentContext, slide, 16);
        }
        return result;
    }
    
    public static Bitmap getSlideThumbnail(ShowActivity activity, Slide slide) {
        
        Bitmap result = null;
        SlideShowView slideShowView = activity.getSlideShowView();
        
        if (slideShowView != null && slideShowView.renderer != null) {
            Context currentContext = slideShowView.getContext();
            result = slideShowView.renderer.renderSlide(currentContext, slide, 1);
        }
        return result;
    }
    
    public static Bitmap getSlideBitmapPreview(ShowActivity activity, Slide slide) {
        
        Bitmap result = null;
        SlideShowView slideShowView = activity.getSlideShowView();
        
        if (slideShowView != null && slideShowView.renderer != null) {
            Context currentContext = slideShowView.getContext();
            result = slideShowView.renderer.renderSlide(currentContext, slide, 0);
        }
        return result;
    }
    
    /**
     * Returns the scale that fits the paper size, taken at scale 1, inside the screen. Example: a
     * 960 by 540 page on a 1920 by 1200 view gives ratios 0.5 and 0.45; the larger one is 0.5, so
     * the scale is 2.0 and the width fills the view. A view of width 0 gives an infinite ratio and
     * so a scale of 0.
     */
    public static float getScaleToFit(ShowActivity activity, View screen){
        Dimension ppt = activity.getController().getDocumentHolder().owner.getPaperSize(1.0f);
        int intWidth = (int)ppt.getWidth();
        int intHeight = (int)ppt.getHeight();
        
        int screenWidth, screenHeight;
        if(screen != null){
            screenWidth = screen.getWidth();
            screenHeight = screen.getHeight();
        }else{
            // With no view, the container's visible window frame sets the screen size.
            Rect sFrame = new Rect();
            activity.containerView.getWindowVisibleDisplayFrame(sFrame);
            screenWidth = sFrame.right - sFrame.left;
            screenHeight = sFrame.bottom - sFrame.top;
        }
        
        // Leave room for the note panel
        if(activity.isNoteModeActive()){
            // In note mode a 1000 by 800 area becomes 750 by 600: 75% of the width is kept, and
            // 12.5% of the height is cut from both the top and the bottom.
            screenWidth = (int) (screenWidth - screenWidth * 0.25f);
            screenHeight = (int) (screenHeight - screenHeight * 0.125f * 2);
        }
        
        float scaledWidth = (float) intWidth / screenWidth;
        float scaledHeight= (float) intHeight / screenHeight;
        
        float scale = 1.0f / Math.max(scaledWidth, scaledHeight);
        
        return scale;
    }
    
    /**
     * Gives the top-left point at which the scaled slide sits centred on the screen; screen must
     * not be null. Example without notes: a 1000 by 600 screen and a 4:3 page give a screen ratio
     * of 1.67, above 1.33, so the slide is 800 by 600 at offset (100, 0). In note mode offsetY
     * also includes the top 12.5% band.
     */
    public static Point getSlideOffset(ShowActivity activty, float scale, View screen){
        Dimension ppt = activty.getController().getDocumentHolder().owner.getPaperSize(scale);
        int intWidth = (int)ppt.getWidth();
        int intHeight = (int)ppt.getHeight();
      
        int noteHeight = 0;
        int screenWidth = screen.getWidth();
        int screenHeight = screen.getHeight();
        
        if(activty.isNoteModeActive()){
            noteHeight = (int) (screenHeight * 0.125f);
            screenWidth = (int) (screenWidth - screenWidth * 0.25f);
            screenHeight = (int) (screenHeight - screenHeight * 0.125f * 2);
        }
        
        float pptRatio = ((float)intWidth) / intHeight;
        float screenRatio = ((float)screenWidth) / screenHeight;
        int slideWidth;
        int slideHeight;
        // A screen wider than the page fixes the height and leaves equal margins left and right;
        // otherwise the width is fixed and the margins go above and below.
        if(screenRatio >= pptRatio){
            slideHeight = screenHeight;
            slideWidth = (int) (slideHeight * pptRatio);
        }else{
            slideWidth = screenWidth;
            slideHeight = (int) (slideWidth / pptRatio);
        }
        
        int offsetX = (screenWidth - slideWidth)/2;
        int offsetY = (screenHeight - slideHeight)/2 + noteHeight;
        
        return new Point(offsetX, offsetY);
    }
    
    public static Bitmap getCurrentSlideBitmap(ShowActivity activity) {
        SlideShowView view = activity.getSlideShowView();
        return (view != null) ? view.getCurrentBitmap() : null;
    }
    
    /*
     * Returns the topmost shape whose hit area contains the given point.
     */
    public static IShape findShapeAt (Context context, Slide slide, float scale, float x, float y) {
        if(slide != null) {
            ShapeList shapeList = slide.getShapeList();
            int size = shapeList.getShapeCount();
            if (size > 0) {
                RectF areaRect = new RectF();
                // Walks from the last shape to the first, so when hit areas overlap the shape
                // drawn on top wins. Returns null for a null slide, an empty list or no hit.
                for (int i = size - 1; i >= 0; --i) {
                    IShape shape = shapeList.getShape(i);
                    // Fills the one reused RectF with the shape's hit area, passing 10 for both
                    // extra values.
                    ShapeBoundsUtils.getHitBounds(context, shape, areaRect, scale, 10.0f, 10.0f);
                    if (areaRect.contains(x, y)) {
                        return shape;
                    }
                }
            }
        }
        return null;
    }
}
