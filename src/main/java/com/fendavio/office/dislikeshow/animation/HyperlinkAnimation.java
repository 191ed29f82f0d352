/*
 * Marks each shape on the current slide that carries a hyperlink with an icon drawn on a
 * SlideShowHyperLinkScreen overlay. attach must run first: it finds the overlay inside the
 * slide-show screen and lays out the icons again whenever the overlay's size changes. show, update
 * and restart all make the overlay visible and rebuild the icons, while stop and reset clear them.
 * Icon positions use the same scale and centring offset as AnimationUtils2, so they line up with
 * the slide drawn underneath.
 */
package com.fendavio.office.dislikeshow.animation;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.view.View;

import com.estrong.office.document.editor.global.R;
import com.fendavio.office.dislikeshow.SlideStateManager;
import com.fendavio.office.dislikeshow.ShowActivity;
import com.fendavio.office.dislikeshow.ShowUtils;
import com.fendavio.office.dislikeshow.action.ShapeTextUtils;
import com.fendavio.office.dislikeshow.view.animation.SlideShowHyperLinkScreen;
import com.tf.drawing.ClientData;
import com.tf.drawing.IShape;
import com.tf.drawing.RectangularBounds;
import com.tf.drawing.ShapeList;
import com.tf.show.doc.Slide;
import com.tf.show.doc.drawingmodel.ShowClientData;
import com.tf.show.doc.external.ExternalHyperlinkObject;
import com.tf.show.doc.external.ExternalObject;
import com.tf.thinkdroid.common.util.DisplayUtils2;

import java.net.URI;

public final class HyperlinkAnimation implements AnimationModule {
    /**
     * Shared by all instances. It is set from outside through setSuppressed and cleared by show
     * and by every layout.
     */
    static boolean suppressed = false;
    
    /** hyperlink screen object */
    private SlideShowHyperLinkScreen hyperlinkScreen;
    
    ShowActivity activity;
    
    /**
     * Scale and offsets from the last layout; package-visible, as is slideIndex.
     */
    float scale = 1.0f;
    
    int slideIndex = 0;
    int offsetX = 0;
    int offsetY = 0;
    
    public HyperlinkAnimation(ShowActivity activity) {
        this.activity = activity;
    }

    /**
     * Built with this module and set on the overlay each time show runs.
     */
    private HyperlinkTouchListener touchListener = new HyperlinkTouchListener(this);
    
    public static void setSuppressed(boolean suppressed) {
        HyperlinkAnimation.suppressed = suppressed;
    }
    
    public void reset() {
        clearHyperlinks();
    }
    
    public void stop() {
        clearHyperlinks();
        // Needs attach to have found the overlay; unlike reset, it also hides the overlay.
        hyperlinkScreen.setVisibility(View.GONE);
    }
    
    public void pause() {
        // Does nothing here
    }
    
    public void resume() {
        // Does nothing here
    }
    
    public void show() {
        suppressed = false;
        hyperlinkScreen.setVisibility(View.VISIBLE);
        layoutHyperlinks();
        hyperlinkScreen.setOnTouchListener(touchListener);
    }
    
    public void update() {
        show();
    }
    
    public void attach(int slideIndex) {
        this.slideIndex = slideIndex;
        
        View slideShowRoot = activity.findViewById(R.id.show_ui_slideshow_screen);
        hyperlinkScreen = (SlideShowHyperLinkScreen)slideShowRoot.findViewById(R.id.show_hyperlink_view);
        // Lays out the icons again on each resize, because the scale and offset depend on the
        // overlay's size.
        hyperlinkScreen.setSizeChangedListener(new ShowCallback() {
            public void onFinish() {
                layoutHyperlinks();
            }
        });
    }
    
    public void setSlideIndex(int index) {
        this.slideIndex = index;
    }
    
    public void restart() {
        show();
    }

    /**
     * Clears the overlay's icons, then adds one for each shape whose click id is 0 or more. Each
     * icon goes at the shape's top-right corner, converted to device units, scaled and shifted
     * like the slide, and moved left by the icon width. Example: a corner at device x 500, scale
     * 2, offset 100 and a 48 pixel icon give 500*2+100-48 = 1052.
     */
    final void layoutHyperlinks() {
        Configuration config = activity.getResources().getConfiguration();
        int orientation = config.orientation;
        scale = AnimationUtils2.getScaleToFit(activity, hyperlinkScreen);
        
        Point offset = AnimationUtils2.getSlideOffset(activity, scale, hyperlinkScreen);
        offsetX = offset.x;
        offsetY = offset.y;
        
        Slide slide = activity.getController().getDocumentHolder().owner.document.getSlide(slideIndex);
        
        if (slide != null) {
            
            ShapeList shapes = slide.getShapeList();
            hyperlinkScreen.bitmaps.clear();
            
            for (int i=0; i<shapes.getShapeCount(); i++) {
                IShape shape = shapes.getShape(i);
                // the shape's own link, or one on a run of its text
                Integer id = ShapeTextUtils.getHyperlinkClickId(shape);

                if (id != null && id >= 0) {
                    
                    // The icon goes at the top right corner of the shape
                    RectangularBounds rect = (RectangularBounds) shape.getBounds();
                    float x = ShowUtils.toDeviceUnits(rect.getX() + rect.getWidth());
                    float y = ShowUtils.toDeviceUnits(rect.getY());
                    
                    // The icon is decoded again for every linked shape.
                    Bitmap image = BitmapFactory.decodeResource(activity.getResources(), R.drawable.icon_slide_show_hyperlink);
            
                    // Large screens use the icon at full size. Other screens halve it, for example
                    // 48 by 48 becomes 24 by 24, and recycle the full-size bitmap once the smaller
                    // copy exists.
                    if(DisplayUtils2.isLargeScreen(activity)){
                        x = x * scale + offsetX - image.getWidth();
                        y = y * scale + offsetY;
                        
                        hyperlinkScreen.addBitmap(image, x, y);
                    }else{
                        int width = image.getWidth() / 2;
                        int height = image.getHeight() / 2;
                        Bitmap reBitmap = Bitmap.createScaledBitmap(image, width, height, false);
                        image.recycle();
                        
                        x = x * scale + offsetX - width;
                        y = y * scale + offsetY;
                        
                        hyperlinkScreen.addBitmap(reBitmap, x, y);
                    }
                }
            }
        }
        suppressed = false;
    }
    
    /**
     * Returns -1 when the shape has no ShowClientData or its click id is -1; otherwise returns
     * that id.
     */
    static int getHyperlinkId(IShape shape) {
        int result = -1;
        
        ClientData clientData = shape.getClientData();
        
        if (clientData instanceof ShowClientData) {
            if (((ShowClientData)clientData).hlinkClickID != -1) {
                result = ((ShowClientData)clientData).hlinkClickID;
            }
        }
        
        return result;
    }
    
    private void clearHyperlinks() {
        if (hyperlinkScreen != null) {
            hyperlinkScreen.bitmaps.clear();
        }
    }
    
    /**
     * Looks the id up among the document's external objects and returns its URI as a string;
     * returns null for any other object type or a missing URI.
     */
    public static Object getHyperlinkUrl(SlideStateManager editor, int id) {
        ExternalObject externalObject = editor.getDocumentHolder().owner.document.getExternalObject(Integer.valueOf(id));
    
        if (externalObject instanceof ExternalHyperlinkObject) {
            URI uri = ((ExternalHyperlinkObject)externalObject).getUri();
            if (uri != null) {
                return uri.toString();
            }
        }
        
        return null;
    }
}
