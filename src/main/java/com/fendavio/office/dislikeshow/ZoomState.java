/*
 * Holds the zoom numbers for the show screen: the viewport size, the scale that fits the slide
 * into it, the current zoom and a pending pinch target. computeFitZoom derives the fit from the
 * slide size in SlideBitmapStorage and the stored viewport. setZoomLevel clamps a zoom and passes
 * it to the controller's applyScale. updateViewSize and the controller's refreshZoom set
 * needsUpdate when the viewport changes. applyFitZoom then clears it by storing the new fit,
 * zooming to it and resetting the scroll.
 */
package com.fendavio.office.dislikeshow;

import android.view.inputmethod.InputMethodManager;

import com.fendavio.office.dislikeshow.widget.ShowScrollView;
import com.fendavio.office.dislikeshow.widget.SlideView;

import java.awt.Dimension;

public final class ZoomState {
    /**
     * ZoomController's constructor passes itself for both controller and zoomController.
     */
    final ZoomController controller;
    /**
     * -1 means no pinch target is waiting.
     */
    public float pendingZoom;
    float currentZoom;
    private float maxZoomLimit;
    /**
     * Set to true by applyFitZoom's zoom and to false by zooms from setZoom or
     * adjustScrollPosition; isSmoothZoom returns it.
     */
    boolean notifyChanges;
    private boolean isWide;
    private int lastActionBarHeight;
    int viewHeight;
    int viewWidth;
    float fitScale;
    boolean needsUpdate;
    private final ZoomController zoomController;

    /**
     * Changes nothing unless needsUpdate is set. It leaves needsUpdate set until a fit could be
     * computed (the slide's size known and its view made).
     */
    final void applyFitZoom() {
        float fitValue = computeFitZoom();
        float scaleFactor = fitValue;

        if (needsUpdate) {
            fitScale = scaleFactor;
            setZoomLevel(scaleFactor, false, true);

            ShowScrollView viewScrollView = zoomController.getScrollView();

            if (viewScrollView != null) {
                ShowBaseMode mode = zoomController.activity.getStateManager();

                // While editing with a selectable root view, the saved vertical scroll is
                // restored; otherwise the view goes back to the top-left.
                if ((mode.isEditing()) && (mode.getSelectableRootView() != null)) {
                    int scrollPosition = mode.getSelectableRootView().getSavedScrollY();

                    viewScrollView.setScrollX(0);
                    viewScrollView.setScrollY(scrollPosition);
                } else {
                    viewScrollView.scrollTo(0, 0);
                }
            }

            // A fit of -1, meaning the slide size is unknown or there is no slide view, is clamped
            // to 0 by setZoomLevel and keeps needsUpdate set. refreshZoom then sees 0 and measures
            // again.
            needsUpdate = fitValue <= 0;
        }
    }

    public final void updateViewSize() {
        ShowScrollView scrollView = zoomController.getScrollView();
        boolean shouldUpdate;

        // The soft keyboard takes input or the view is less than half the window height.
        if (viewHeight == 0) {
            shouldUpdate = false;
        } else if (controller.activity.getStateManager().isTouchEnabled()) {
            shouldUpdate = false;
        } else {
            InputMethodManager imm = (InputMethodManager)controller.activity
                    .getSystemService("input_method");

            shouldUpdate = imm.isAcceptingText();
            if (!shouldUpdate) {
                shouldUpdate = zoomController.getScrollView().getHeight() <
                        controller.activity.getWindow()
                        .getDecorView().getHeight() / 2.0F;
            }
        }

        if (shouldUpdate) {
            // The stored sides are swapped as for a turn. Example: width 1080, height 1700,
            // previous action bar 0 and current action bar 150 give width 1700 and height 930.
            if (viewWidth != scrollView.getWidth()) {
                int actionBarHeight = (controller.activity.getActionBar() == null ? 0 : controller.activity.getActionBar().getHeight());
                boolean oldWide = isWide;
                int oldViewWidth = viewWidth;

                viewWidth = (viewHeight + lastActionBarHeight);
                viewHeight = (oldViewWidth - actionBarHeight);

                float aspectRatio = (float)viewWidth / viewHeight;

                isWide = (aspectRatio < 0.0F);

                lastActionBarHeight = actionBarHeight;

                needsUpdate = true;
            }
        } else {
            // Otherwise the scroller's own size is adopted unless it is under half the stored
            // height with the same wideness. Example: with a stored height of 1700, a scroller 800
            // high keeps the old size, while one 900 high is adopted.
            int currentHeight = scrollView.getHeight();

            float currentWidth = scrollView.getWidth();
            float currentRatio = currentWidth / currentHeight;

            if ((isWide != currentRatio < 0.0F) || !(viewHeight / 2.0F > currentHeight)) {
                viewWidth = scrollView.getWidth();
                viewHeight = scrollView.getHeight();

                float newAspect = (float)viewWidth / viewHeight;

                isWide = (newAspect < 0.0F);
                lastActionBarHeight = (controller.activity.getActionBar() == null ? 0 : controller.activity.getActionBar().getHeight());
                needsUpdate = true;
            }
        }
    }

    // Scale that fits the whole slide into the view, keeping its aspect ratio.
    public final float computeFitZoom() {
        // Returns -1 until the slide size is known and a slide view exists. Example: a 960 by 720
        // slide in a 1080 by 1700 view gets a width ratio of 1.125, which makes it 810 high; that
        // fits, so 1.125 is kept.
        float fitZoom = -1.0F;

        if ((SlideBitmapStorage.sizeKnown) && (zoomController.getSlideView() != null)) {
            ShowActivity activity = zoomController.activity;
            SlideBitmapStorage slideAnimationException = SlideBitmapStorage.getInstance();
            Dimension slideSize = slideAnimationException.slideSize;

            int slideWidth = slideSize.width;
            int slideHeight = slideSize.height;
            int targetWidth = viewWidth;
            int targetHeight = viewHeight;
            float widthRatio;
            float heightRatio;

            if (slideWidth >= slideHeight) {
                widthRatio = (float)targetWidth / slideWidth;
                heightRatio = (float)targetHeight / slideHeight;
                fitZoom = widthRatio;

                if (slideHeight * fitZoom > targetHeight) {
                    fitZoom = heightRatio;
                }
            } else {
                widthRatio = (float)targetWidth / slideWidth;
                heightRatio = (float)targetHeight / slideHeight;
                fitZoom = heightRatio;

                if (slideWidth * fitZoom > targetWidth) {
                    fitZoom = widthRatio;
                }
            }
        }

        return fitZoom;
    }

    /**
     * With clampByLimit, the result lies between fitScale and getMaxZoom; without it, only
     * negatives are raised to 0. Example: with a fit of 0.6, a clamped request for 0.4 gives 0.6.
     * The final value goes to the slide view before it is returned.
     */
    public final float setZoomLevel(float requestedZoom, boolean clampByLimit, boolean enableMultiplier) {
        float minZoom = 0.0F;
        float maxZoom = Float.MAX_VALUE;

        if (clampByLimit) {
            minZoom = fitScale;
            maxZoom = getMaxZoom();
        }

        float boundingZoom = Math.max(minZoom, Math.min(requestedZoom, maxZoom));

        notifyChanges = enableMultiplier;
        currentZoom = boundingZoom;
        zoomController.applyScale(currentZoom);

        return currentZoom;
    }

    ZoomState(ZoomController controller, ZoomController zoomController) {
        this.controller = controller;
        pendingZoom = -1.0F;
        currentZoom = -1.0F;
        maxZoomLimit = 3.0F;
        notifyChanges = true;
        isWide = true;
        lastActionBarHeight = 0;
        needsUpdate = false;
        this.zoomController = zoomController;
        // Stays -1 while the slide size is not yet known.
        currentZoom = computeFitZoom();
    }

    final float getMaxZoom() {
        // The cap is 3 unless the fit computed now is larger, in which case the fit is the cap.
        return Math.max(computeFitZoom(), maxZoomLimit);
    }

    /**
     * Works like adjustScrollPosition, but compares the slide view's present size instead of a
     * predicted one and scrolls without clamping.
     */
    public final void scrollToOffset(float offsetX, float offsetY, float zoomFactor) {
        ShowScrollView scrollView = zoomController.getScrollView();
        SlideView slideView = zoomController.activity.getCurrentSlideView();

        int scrollX = scrollView.getScrollX();
        int scrollY = scrollView.getScrollY();
        int viewWidth = scrollView.getWidth();
        int slideWidth = slideView.getWidth();
        int newScrollX = 0;

        if (slideWidth > viewWidth) {
            newScrollX = ZoomController.computeScrollOffset(scrollX, offsetX, zoomFactor);
        }

        int viewHeight = scrollView.getHeight();
        int slideHeight = slideView.getHeight();
        int newScrollY = 0;

        if (slideHeight > viewHeight) {
            newScrollY = ZoomController.computeScrollOffset(scrollY, offsetY, zoomFactor);
        }

        scrollView.scrollTo(newScrollX, newScrollY);
        scrollView.invalidate();
    }

    public final float getZoomScale() {
        return currentZoom;
    }
}
