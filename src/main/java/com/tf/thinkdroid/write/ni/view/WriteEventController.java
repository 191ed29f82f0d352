/*
 * Routes every engine callback and every touch to getActiveEventHandler, which here always returns
 * the single WriteExtendedViewEventHandler built in the constructor. The constructor also wires
 * the scroll view and the preview view into that handler.
 */
package com.tf.thinkdroid.write.ni.view;

import android.view.MotionEvent;

import com.tf.thinkdroid.write.ni.WriteDocument;
import com.tf.thinkdroid.write.ni.WriteEventHandler;
import com.tf.thinkdroid.write.ni.WriteInterface;
import com.tf.thinkdroid.write.ni.viewer.AbstractWriteActivity;

/**
 * The viewer's event handler: it hands the document's events and the view's touches to the
 * handler of the active mode, which in the viewer is the view handler (scroll, fling, zoom, fast
 * scroll with the page preview).
 */
public class WriteEventController extends WriteEventHandler {
    protected final AbstractWriteActivity activity;
    private final WriteExtendedViewEventHandler viewEventHandler;
    /** The views that a fast scroll moves, for the handlers of the editor's modes. */
    protected final WriteScrollView scrollView;
    protected final WritePreviewView previewView;

    public WriteEventController(WriteInterface writeInterface, AbstractWriteActivity activity, WriteDocument document,
                                WriteView writeView, WriteScrollView scrollView, WritePreviewView previewView) {
        this.activity = activity;
        this.scrollView = scrollView;
        this.previewView = previewView;
        // The preview view gets the engine and the document directly, before the view handler that
        // drives it during a fast scroll is made.
        previewView.writeInterface = writeInterface;
        previewView.document = document;
        viewEventHandler = new WriteExtendedViewEventHandler(writeInterface, activity, document, writeView);
        // Without this call, the handler's fast-scroll, fade and preview calls are skipped, since
        // it checks these views for null.
        viewEventHandler.setScrollViews(scrollView, previewView);
    }

    public WriteEventHandler getActiveEventHandler() {
        return viewEventHandler;
    }

    void stopScroll() {
        // The instanceof checks let a subclass return another handler; a handler of another type
        // ignores stopScroll and gets no touches.
        WriteEventHandler handler = getActiveEventHandler();
        if (handler instanceof WriteExtendedViewEventHandler) {
            ((WriteExtendedViewEventHandler) handler).stopScroll();
        }
    }

    public boolean onTouchEvent(MotionEvent event) {
        WriteEventHandler handler = getActiveEventHandler();
        // Returns the handler's answer so that the view knows whether the touch was consumed, or
        // false when no such handler is active.
        if (handler instanceof WriteExtendedViewEventHandler) {
            return ((WriteExtendedViewEventHandler) handler).onTouchEvent(event);
        }
        return false;
    }

    @Override
    public void onFilterStarted(int actionType, int result) {
        // This and each engine callback below are forwarded with the same arguments to whichever
        // handler is active at the time of the call.
        getActiveEventHandler().onFilterStarted(actionType, result);
    }

    @Override
    public void onFiltering(int actionType, int page) {
        getActiveEventHandler().onFiltering(actionType, page);
    }

    @Override
    public void onFilterEnded(int actionType) {
        getActiveEventHandler().onFilterEnded(actionType);
    }

    @Override
    public void onLayoutStarted(int totalPageCount) {
        getActiveEventHandler().onLayoutStarted(totalPageCount);
    }

    @Override
    public void onLayouting(int currentPage, boolean calculateScrollBar) {
        getActiveEventHandler().onLayouting(currentPage, calculateScrollBar);
    }

    @Override
    public void onLayoutEnded(int totalPageCount, int currentPage) {
        getActiveEventHandler().onLayoutEnded(totalPageCount, currentPage);
        // After the active handler has seen the end of layout, a further task made with this
        // controller is posted to the activity's handler, so it runs later on that handler's
        // thread.
        activity.getHandler().post(new WriteEventController$1(this));
    }

    @Override
    public void onPageChanged(int pageIndex) {
        getActiveEventHandler().onPageChanged(pageIndex);
    }

    @Override
    public void onPositionSelected() {
        getActiveEventHandler().onPositionSelected();
    }

    @Override
    public void onDocumentModified() {
        getActiveEventHandler().onDocumentModified();
    }

    @Override
    public void onFindStarted(int amount) {
        getActiveEventHandler().onFindStarted(amount);
    }

    @Override
    public void onFindFinished(int amount, int found) {
        getActiveEventHandler().onFindFinished(amount, found);
    }

    @Override
    public void onPaused() {
        // Pause and destroy are forwarded as well, so the active handler sees the end of the
        // screen's life.
        getActiveEventHandler().onPaused();
    }

    @Override
    public void onDestroy() {
        getActiveEventHandler().onDestroy();
    }
}
