/*
 * Shows one shared page and lets the user draw on it. onDraw fits the page bitmap to the shorter
 * display side, resizes the view to match and stores the scale on the page before the page paints
 * itself. Touches are divided by that scale into bitmap coordinates. A down starts a stroke
 * through shapeSource, a move updates it, an up swaps it for its copy and a cancel removes it. In
 * mode 3 a down removes selected strokes under the point instead.
 */
package com.jaldevex.screenshare;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.tf.thinkdroid.share.ShareConfig;

public class SharedView extends View {
    private int pageNo;
    private Shape currentShape;
    private int viewWidth;
    private int viewHeight;
    private int bitmapWidth;
    private int bitmapHeight;
    /**
     * Set only by onDraw when a bitmap is present; touch coordinates are divided by it.
     */
    private float scaleFactor;
    /**
     * Shorter side of the default display, refreshed on configuration changes; onDraw fits this
     * side of the bitmap.
     */
    private int minDisplaySide;
    private ShapeFactory shapeSource;
    private String label;
    /** The last touch point in bitmap coordinates, which the live pen follows. */
    float touchX;
    float touchY;

    public SharedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        onConfigurationChanged(context.getResources().getConfiguration());
        // Each new stroke takes the page's next stroke id and the current mode as its tool. It is
        // added to the page at once, so draws include it before the gesture ends.
        this.shapeSource = new ShapeFactory() {
            @Override
            public Shape create() {
                // Stroke removal (mode 3) draws nothing.
                if (ShareConfig.getMode() == 3) {
                    return null;
                }
                SharedPage page = SharedPage.getPage(pageNo, -1);
                Shape shape = new LivePenShape(page.nextStrokeId++, ShareConfig.getMode(), SharedView.this);
                page.add(shape);
                return shape;
            }
        };
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Display size rather than view size; onDraw compares viewHeight with the shorter side to
        // pick the fitted side.
        WindowManager wm = (WindowManager) this.getContext().getSystemService("window");
        Display display = wm.getDefaultDisplay();
        this.viewWidth = display.getWidth();
        this.viewHeight = display.getHeight();
        this.minDisplaySide = Math.min(this.viewWidth, this.viewHeight);
    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.translate(0.0F, 0.0F);
        SharedPage page = SharedPage.getPage(this.pageNo, -1);
        int screenWidth = this.getWidth();
        this.bitmapWidth = screenWidth;
        int screenHeight = this.getHeight();
        this.bitmapHeight = screenHeight;
        if (page != null) {
            Bitmap bmp = page.getBitmap(true);
            if (bmp != null) {
                this.bitmapWidth = bmp.getWidth();
                this.bitmapHeight = bmp.getHeight();

                // Example: a 1920 by 1080 display and an 800 by 600 bitmap fit the height, giving
                // scale 1080/600 = 1.8 and a view of 1440 by 1080. A square display also takes
                // this branch.
                if (this.minDisplaySide == this.viewHeight) {
                    this.scaleFactor = (float) this.minDisplaySide / (float) this.bitmapHeight;
                    screenWidth = (int) ((float) this.bitmapWidth * this.scaleFactor);
                    screenHeight = this.minDisplaySide;
                } else {
                    this.scaleFactor = (float) this.minDisplaySide / (float) this.bitmapWidth;
                    screenWidth = this.minDisplaySide;
                    screenHeight = (int) ((float) this.bitmapHeight * this.scaleFactor);
                }

                // The fitted size is requested from the parent on every draw that has a bitmap.
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(screenWidth, screenHeight);
                params.gravity = 17;
                this.setLayoutParams(params);

                page.scale = this.scaleFactor;
            }

            Log.d("SS115", "pageDrawning " + this.pageNo + "(" + page.pageId + ")");
            if (!page.draw(canvas, screenWidth, screenHeight, this.label)) {
                ShapeFactory source = this.shapeSource;
                page.cache.isEmpty();
            }

            canvas.translate(0.0F, 0.0F);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = false;
        if (ShareConfig.isActive()) {
            SharedPage page = SharedPage.getPage(this.pageNo, -1);
            // With no page or bitmap loaded yet, touches are consumed but do nothing.
            if (page == null || page.getBitmap(false) == null) {
                result = true;
            } else {
                // Example: a touch at x 360 with scale 1.8 is stored as 200.
                this.touchX = event.getX() / this.scaleFactor;
                this.touchY = event.getY() / this.scaleFactor;
                int x;
                int y;
                Shape shape;
                label72:
                switch (event.getAction()) {
                    case 0:
                        x = (int) (event.getX() / this.scaleFactor);
                        y = (int) (event.getY() / this.scaleFactor);
                        // Scans from the top stroke down and removes each selected stroke whose
                        // path bounds contain the point, so overlapping strokes can go in one
                        // touch. Counting down keeps the unvisited indices valid.
                        if (ShareConfig.getMode() == 3) {
                            int index = page.size();

                            while (true) {
                                --index;
                                if (index < 0) {
                                    break label72;
                                }

                                PenShape2 penShape = (PenShape2) page.get(index);
                                if (penShape.selected) {
                                    Path path = penShape.path;
                                    RectF rect = new RectF();
                                    path.computeBounds(rect, true);
                                    if (rect.contains((float) x, (float) y)) {
                                        page.remove(penShape);
                                        this.invalidate();
                                    }
                                }
                            }
                        }

                        // Reached only outside mode 3, since the scan above always leaves through
                        // label72.
                        this.currentShape = this.shapeSource.create();
                        break;
                    // Up: a last update, then the live shape on the page is replaced by its
                    // copy().
                    case 1:
                        if (ShareConfig.getMode() != 3) {
                            shape = this.currentShape;
                            if (shape != null) {
                                shape.update();
                                if (page.replaceShape(shape)) {
                                    this.invalidate();
                                }
                            }

                            this.currentShape = null;
                        }
                        break;
                    // Move: redraws only when update reports a change.
                    case 2:
                        if (ShareConfig.getMode() != 3) {
                            shape = this.currentShape;
                            if (shape != null && shape.update()) {
                                this.invalidate();
                            }
                        }
                        break;
                    // Cancel: the unfinished stroke is taken off the page in any mode.
                    case 3:
                        shape = this.currentShape;
                        this.currentShape = null;
                        if (shape != null) {
                            page.remove(shape);
                            this.invalidate();
                        }
                        break;
                    default:
                        // Any action other than down, up, move or cancel is ignored.
                        break;
                }

                // Returning true keeps the rest of the gesture coming to this view; while sharing
                // is inactive, false is returned and the gesture is not tracked.
                result = true;
            }
        }

        return result;
    }

    /**
     * Takes effect on the next draw or touch; no redraw is requested here.
     */
    public void setPage(int pageNo, int i) {
        this.pageNo = pageNo;
    }
}
