/*
 * Draws a slide into a newly allocated bitmap sized from a requested width and height. The slide's
 * size is converted to device units, and one scale factor is chosen from the larger requested
 * side. A bitmap of the scaled size is allocated, and the renderer draws the slide onto a canvas
 * scaled from slide units to bitmap pixels. renderSlideCopy repeats the same steps.
 * renderSlideDefault ignores its context, width and height and always requests 493 by 385 in
 * ARGB_8888.
 */
package com.fendavio.office.dislikeshow.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.fendavio.office.dislikeshow.ShowUtils;
import com.fendavio.office.dislikeshow.graphics.SlideRenderer;
import com.tf.show.doc.Slide;

import java.awt.Dimension;

public final class SlideBitmapRenderer {
    /**
     * Returns null when the slide is null, when either requested side is zero or negative, or when
     * allocation runs out of memory. A drawing exception is printed, and the partly drawn bitmap
     * is still returned.
     */
    public static final Bitmap renderSlide(SlideRenderer renderer, Slide slide, int width, int height, Bitmap.Config config) {
        Bitmap bitmap = null;
        float slideWidth = 0.0f;
        float slideHeight = 0.0f;
        int outputWidth = 0;
        int outputHeight = 0;
        if (slide != null && width > 0 && height > 0) {
            Dimension slideSize = slide.getSize();
            slideWidth = ShowUtils.toDeviceUnits(slideSize.width);
            slideHeight = ShowUtils.toDeviceUnits(slideSize.height);
            // Only the larger requested side sets the scale, so the other side can exceed its
            // request, and equal sides use the height. For example, a 720 by 540 slide with a
            // request of 800 by 300 scales by 800/720, giving an 800 by 600 bitmap.
            float scale = width > height ? width / slideWidth : height / slideHeight;
            outputWidth = Math.round(scale * slideWidth);
            outputHeight = Math.round(scale * slideHeight);
            try {
                bitmap = Bitmap.createBitmap(outputWidth, outputHeight, config);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
        }
        if (bitmap != null) {
            Canvas canvas = new Canvas(bitmap);
            canvas.save();
            // The scale is recomputed from the rounded output size rather than reusing scale, so
            // the drawing fills the whole bitmap after rounding.
            canvas.scale(outputWidth / slideWidth, outputHeight / slideHeight);
            try {
                renderer.draw(canvas, slide, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
            canvas.restore();
        }
        return bitmap;
    }

    public static final Bitmap renderSlideCopy(SlideRenderer renderer, Slide slide, int width, int height, Bitmap.Config config) {
        Bitmap bitmap = null;
        float slideWidth = 0.0f;
        float slideHeight = 0.0f;
        int outputWidth = 0;
        int outputHeight = 0;
        if (slide != null && width > 0 && height > 0) {
            Dimension slideSize = slide.getSize();
            slideWidth = ShowUtils.toDeviceUnits(slideSize.width);
            slideHeight = ShowUtils.toDeviceUnits(slideSize.height);
            // Same sizing rule as renderSlide: the larger requested side fixes the scale, and
            // height wins a tie.
            float scale = width > height ? width / slideWidth : height / slideHeight;
            outputWidth = Math.round(scale * slideWidth);
            outputHeight = Math.round(scale * slideHeight);
            try {
                bitmap = Bitmap.createBitmap(outputWidth, outputHeight, config);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
        }
        if (bitmap != null) {
            Canvas canvas = new Canvas(bitmap);
            canvas.save();
            canvas.scale(outputWidth / slideWidth, outputHeight / slideHeight);
            try {
                renderer.draw(canvas, slide, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
            canvas.restore();
        }
        return bitmap;
    }

    public static final Bitmap renderSlideDefault(Context context, SlideRenderer renderer, Slide slide, int width, int height) {
        // Because 493 is greater than 385, the width decides the scale, and the height follows the
        // slide's aspect ratio.
        return SlideBitmapRenderer.renderSlide(renderer, slide, 493, 385, Bitmap.Config.ARGB_8888);
    }
}
