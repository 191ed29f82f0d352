/*
 * Drives slide zoom on the show screen: it gets clamped zoom values from ZoomState and applies
 * each one to the slide view and the zoom buttons. The views are reached through the scroller,
 * whose first child holds a FrameLayout, whose first child is the SlideView. refreshLayout or
 * prepare computes a fit once the scroller has been laid out. During a pinch, setZoom records the
 * target in pendingZoom. adjustScrollPosition then scrolls so the focus point stays in place and
 * applies that zoom. ZoomState calls back into applyScale and the view lookups here.
 */
package com.fendavio.office.dislikeshow;

import android.app.ActionBar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ZoomControls;

import com.estrong.office.document.editor.global.R;
import com.fendavio.office.dislikeshow.widget.ShowScrollView;
import com.fendavio.office.dislikeshow.widget.SlideView;
import com.tf.drawing.ShapeList;

public final class ZoomController {
    public final ZoomState zoomState;
    public boolean zoomEnabled = false;
    protected final ShowActivity activity;
    private ShowScrollView scrollView;
    /** The slide view centres itself in the scroller at its next layout. */
    public boolean centerRequested;
    /** A pinch zoom is going on: from its first scale to the end of the gesture. */
    private boolean zooming;

    public final float getZoom() {
        return zoomState.currentZoom;
    }

    public final float getFitScale() {
        return zoomState.fitScale;
    }

    /**
     * Deselects the selected shapes first when not editing. The zoom is clamped between the fit
     * scale and the maximum, and pendingZoom changes only when the request was already in range.
     * Example: with a fit of 0.5 and a maximum of 3, asking for 4 returns 3 and leaves pendingZoom
     * as it was.
     */
    public final float setZoom(float zoom) {
        ShapeList selectedShapes = activity.getDrawingSource();

        if ((!activity.getStateManager().isEditing()) && (selectedShapes.getShapeCount() > 0)) {
            activity.getController().applySelectedShapes(null, true);
        }

        float adjustedZoom = zoomState.setZoomLevel(zoom, true, false);

        if (zoom == adjustedZoom) {
            zoomState.pendingZoom = zoom;
        }

        return adjustedZoom;
    }

    public final void refreshZoom(boolean forceFit) {
        // A current zoom of 0 means no usable fit yet: applyFitZoom stores 0 while the slide size
        // is unknown. In that case the view size is taken from the decor view, less the action bar
        // height.
        if ((zoomState.currentZoom == 0.0F) || (forceFit) || (zoomState.needsUpdate)) {
            if (zoomState.currentZoom == 0.0F) {
                FrameLayout decorView = (FrameLayout)activity.getWindow().getDecorView();
                ActionBar actionBar = activity.getActionBar();

                zoomState.viewHeight = (decorView.getHeight() - actionBar.getHeight());
                zoomState.viewWidth = decorView.getWidth();
            }

            // a forced fit applies even when the view's size is unchanged
            zoomState.needsUpdate |= forceFit;
            zoomState.applyFitZoom();
        }
    }

    public final void adjustScrollPosition(float offsetX, float offsetY) {
        // The factor is the pending zoom over the current one, so the scaled size is predicted
        // before the zoom is applied. Example: going from 1 to 2 makes an 800-pixel-wide slide
        // 1600 wide in a 600-pixel scroller, so the x scroll is recomputed. An axis where the
        // scaled slide fits scrolls to 0.
        float zoomFactor = zoomState.pendingZoom / zoomState.currentZoom;
        ShowScrollView sv = getScrollView();
        SlideView slideView = activity.getCurrentSlideView();

        int scrollX = sv.getScrollX();
        int scrollY = sv.getScrollY();
        int viewWidth = sv.getWidth();
        int scaledWidth = (int)(slideView.getWidth() * zoomFactor);
        int newScrollX = 0;

        if (scaledWidth > viewWidth) {
            newScrollX = computeScrollOffset(scrollX, offsetX, zoomFactor);
        }

        int viewHeight = sv.getHeight();
        int scaledHeight = (int)(slideView.getHeight() * zoomFactor);
        int newScrollY = 0;

        if (scaledHeight > viewHeight) {
            newScrollY = computeScrollOffset(scrollY, offsetY, zoomFactor);
        }

        sv.clampAndScroll(newScrollX, newScrollY, scaledWidth, scaledHeight);
        ZoomState zoomState = this.zoomState;

        // The pending zoom is applied only after scrolling and is clamped as in setZoom; a
        // cancelled pinch leaves -1, so nothing is applied.
        if (zoomState.pendingZoom != -1.0F) {
            zoomState.setZoomLevel(zoomState.pendingZoom, true, false);
        }
    }

    public final boolean isSmoothZoom() {
        return zoomState.notifyChanges;
    }

    public final void updateZoomControls(float zoom) {
        ZoomControls zoomControls = (ZoomControls)activity.findViewById(
                R.id.show_ui_zoom_controls);
        if (zoomControls != null) {
            // Zoom in stays enabled below the maximum and zoom out above the fit scale; if the
            // layout has no zoom controls, nothing changes.
            boolean zoomInEnabled = zoom < zoomState.getMaxZoom();
            boolean zoomOutEnabled = zoom > getFitScale();

            zoomControls.setIsZoomInEnabled(zoomInEnabled);
            zoomControls.setIsZoomOutEnabled(zoomOutEnabled);
        }
    }

    public ZoomController(ShowActivity activity) {
        this.activity = activity;
        // ZoomState is built before the scroller is stored, but getScrollView looks the scroller
        // up on demand, so ZoomState's constructor can still reach the views.
        this.zoomState = new ZoomState(this, this);

        scrollView = (ShowScrollView)activity.findViewById(
                R.id.show_ui_screen_scroller);
    }

    // Keeps the point at the given offset in place when the content is scaled.
    public static int computeScrollOffset(int scrollPos, float offset, float zoomFactor) {
        // Example: scroll 100, focus offset 50, factor 2. The content point at 150 moves to 300,
        // and 300 minus 50 gives 250, so the point stays 50 pixels from the viewport edge.
        return (int)((scrollPos + offset) * zoomFactor - offset);
    }

    final void applyScale(float scale) {
        SlideView slideView = getSlideView();

        if (slideView != null) {
            slideView.setScale(scale);
        }

        updateZoomControls(scale);
    }

    public final void refreshLayout() {
        // the scroll view laid out before a fit was computed, or at another width (turned, the
        // popup's room beside it taken or given back): the fit is computed for its size
        ShowScrollView sv = getScrollView();
        // && binds before ||: a changed width always triggers an update, a changed height only
        // while no positive fit exists.
        if (sv.getWidth() != zoomState.viewWidth || zoomState.fitScale <= 0 && sv.getHeight() != zoomState.viewHeight) {
            zoomState.updateViewSize();
        }
        refreshZoom(false);
    }

    public final boolean isScrollable() {
        ShowScrollView sv = getScrollView();
        View child = sv.getChildAt(0);

        if (child != null) {
            int childWidth = child.getWidth();
            int childHeight = child.getHeight();

            // True when the child is wider or taller than the scroller's area after padding; false
            // when there is no child.
            return (sv.getWidth() < childWidth + sv.getPaddingLeft() + sv.getPaddingRight()) ||
                    (sv.getHeight() < childHeight + sv.getPaddingTop() + sv.getPaddingBottom());
        }

        return false;
    }

    final ShowScrollView getScrollView() {
        if (scrollView == null) {
            scrollView = (ShowScrollView)activity.findViewById(R.id.show_ui_screen_scroller);
        }

        return scrollView;
    }

    final FrameLayout getSlideContainer() {
        FrameLayout slideContainer = null;
        ShowScrollView sv = getScrollView();

        if (sv != null) {
            ViewGroup container = (ViewGroup)sv.getChildAt(0);
            // Expects the scroller's first child to be a ViewGroup whose first child is a
            // FrameLayout; any other layout makes these casts throw.
            slideContainer = (FrameLayout)container.getChildAt(0);
        }

        return slideContainer;
    }

    final SlideView getSlideView() {
        FrameLayout slideContainer = getSlideContainer();
        SlideView slideView = null;

        if (slideContainer != null) {
            View child = slideContainer.getChildAt(0);

            if ((child != null) && ((child instanceof SlideView))) {
                slideView = (SlideView)child;
            }
        }

        return slideView;
    }

    /** Zoomed in past the size that fits the screen. */
    public final boolean isZoomed() {
        // At exactly the fit scale this is false, so zooming out to the fit ends the zoomed state.
        return zoomState.currentZoom > zoomState.fitScale;
    }

    public final float getZoomRatio() {
        // Gives the same value as getZoom, just as isActive and isZooming both read the same flag.
        return getZoom();
    }

    public final boolean isZooming() {
        return zooming;
    }

    public final boolean isActive() {
        return zooming;
    }

    public final void setZooming(boolean zooming) {
        this.zooming = zooming;
    }

    /** Ends a pinch zoom that is going on, keeping the zoom it reached. */
    public final void cancel() {
        zooming = false;
        // With pendingZoom back at -1, adjustScrollPosition applies no zoom.
        zoomState.pendingZoom = -1.0F;
    }

    /** The view was measured and a zoom that fits it was computed. */
    public final boolean isReady() {
        return zoomState.currentZoom != 0.0F;
    }

    public final void prepare() {
        refreshZoom(false);
    }

    public final boolean isVisible() {
        View zoomControls = activity.findViewById(R.id.show_ui_zoom_controls);
        return zoomControls != null && zoomControls.getVisibility() == View.VISIBLE;
    }
}
