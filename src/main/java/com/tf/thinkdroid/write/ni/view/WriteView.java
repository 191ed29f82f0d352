/*
 * Shows a document through a WriteDefaultRenderer that shares this view's WriteBitmapInfo.
 * onSizeChanged sizes the bitmaps to the view, and onDraw hands the canvas to the renderer, then
 * draws the selection handler when the engine reports a selection. The write interface and the
 * document must both be set, and the document id must be non-negative, before anything is drawn.
 * When the document is an AbstractWriteActivity, it supplies the selection handlers and gets size
 * changes; its event handler, if it is a WriteEventController, receives touches and stop-scroll
 * requests. Methods here that answer false or null give what a view without editing reports.
 */
package com.tf.thinkdroid.write.ni.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.tf.thinkdroid.common.widget.BaseTouchInfo;
import com.tf.thinkdroid.write.ni.Caret;
import com.tf.thinkdroid.write.ni.WriteBitmapInfo;
import com.tf.thinkdroid.write.ni.WriteDocument;
import com.tf.thinkdroid.write.ni.WriteEventHandler;
import com.tf.thinkdroid.write.ni.WriteInterface;
import com.tf.thinkdroid.write.ni.ui.SelectionHandler;
import com.tf.thinkdroid.write.ni.viewer.AbstractWriteActivity;
import com.tf.thinkdroid.write.ni.widget.ViewerShapeSelectionHandler;

/**
 * The document view: the engine draws the pages, as scrolled and zoomed, into a screen-sized
 * bitmap that this view shows, with the selection's handles over it. Touches go to the
 * activity's event controller.
 */
public class WriteView extends View {
    private WriteInterface writeInterface;
    private WriteDocument document;
    /**
     * Sized in onSizeChanged and freed by destory; onDraw draws nothing while it holds no bitmaps.
     */
    private final WriteBitmapInfo bitmapInfo = new WriteBitmapInfo();
    /**
     * Shares bitmapInfo with this view, so resizing or recycling it here changes what the renderer
     * draws into.
     */
    private final WriteDefaultRenderer renderer = new WriteDefaultRenderer(bitmapInfo);
    private SelectionHandler selectionHandler;
    private ViewerShapeSelectionHandler shapeSelectionHandler;
    private boolean usedShapeSelection;
    /** The caret, which only an editing view makes. */
    protected Caret caret;
    private boolean caretHandlerVisible;
    /** Whether the place found last is marked. */
    private boolean drawFindArea;
    /** The work to run once the view has scrolled where it was asked to. */
    private Runnable scrollJob;
    /** The drawing mode that the event handlers set (1 the pages, 6 the scribble pad over them). */
    private int contentDrawMode;
    private final BaseTouchInfo touchInfo = new BaseTouchInfo();

    public WriteView(Context context) {
        super(context);
    }

    public WriteView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setWriteInterface(WriteInterface writeInterface) {
        this.writeInterface = writeInterface;
        // The renderer gets the same interface, so both draw through one engine.
        renderer.setWriteInterface(writeInterface);
    }

    public WriteInterface getWriteInterface() {
        return writeInterface;
    }

    /** Sets the document that the view shows; an activity's document also makes the view's handlers. */
    public void setDocument(WriteDocument document) {
        this.document = document;
        renderer.setDocument(document);
        // Only an activity can make the handlers; any other document leaves the handlers already
        // set in place.
        if (document instanceof AbstractWriteActivity) {
            AbstractWriteActivity activity = (AbstractWriteActivity) document;
            selectionHandler = activity.createSelectionHandler();
            shapeSelectionHandler = activity.createViewerShapeSelectionHandler();
        }
    }

    public WriteDocument getDocument() {
        return document;
    }

    /** How touches may act on the view now (the drag of a shape is switched off while a popup edits it). */
    public Object getTouchInfo() {
        return touchInfo;
    }

    /** Whether the pen draws over the pages; only the editor has that mode. */
    public boolean isFreedrawMode() {
        return false;
    }

    public SelectionHandler getSelectionHandler() {
        return selectionHandler;
    }

    public ViewerShapeSelectionHandler getShapeSelectionHandler() {
        return shapeSelectionHandler;
    }

    public Caret getCaret() {
        return caret;
    }

    /** The view that draws the caret over this one; only an editing view has one. */
    public WriteCaretView getCaretView() {
        return null;
    }

    public boolean isCaretHandlerVisible() {
        return caretHandlerVisible;
    }

    public void setCaretHandlerVisible(boolean visible) {
        caretHandlerVisible = visible;
        postInvalidate();
    }

    public void setDrawFindArea(boolean draw) {
        drawFindArea = draw;
        postInvalidate();
    }

    public boolean isDrawFineArea() {
        return drawFindArea;
    }

    /** Runs the job after the scrolling that is asked for now (null drops a job not yet run). */
    public void postScroll(Runnable job) {
        // A job set earlier but not yet run is taken off the queue, so only the latest job runs.
        // The job is posted to the view's message queue, so it runs after work already queued
        // there, such as the scroll requested before it.
        if (scrollJob != null) {
            removeCallbacks(scrollJob);
        }
        scrollJob = job;
        if (job != null) {
            post(job);
        }
    }

    /** Stops a fling that is still scrolling the document. */
    public void stopScroll() {
        if (document instanceof AbstractWriteActivity) {
            WriteEventHandler handler = ((AbstractWriteActivity) document).getEventHandler();
            if (handler instanceof WriteEventController) {
                ((WriteEventController) handler).stopScroll();
            }
        }
    }

    public void setUsedShapeSelection(boolean used) {
        usedShapeSelection = used;
    }

    public void setContentDrawMode(int mode) {
        contentDrawMode = mode;
    }

    public int getContentDrawMode() {
        return contentDrawMode;
    }

    /** Narrows the next draw to the rectangle left, top, right, bottom of the view. */
    public void setInvalidRect(int left, int top, int right, int bottom) {
        renderer.setInvalidRect(left, top, right, bottom);
    }

    public void onZoomChanged() {
        // After a zoom change the whole view is drawn again, not a narrowed rectangle, since every
        // pixel moves.
        renderer.resetInvalidRect();
        postInvalidate();
    }

    /** Scrolls so that the selection's start is on the screen. */
    public void syncMoveForCurrentSelection() {
        if (document != null && writeInterface != null) {
            // Does nothing until both the interface and the document are set.
            writeInterface.moveToDotOrMark(document.getDocId(), true);
            postInvalidate();
        }
    }

    public void destory() {
        // Frees the bitmap memory shared with the renderer; meant for when the view is no longer
        // shown.
        bitmapInfo.recycle();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The bitmaps follow the view's size and the narrowed rectangle is cleared before the
        // activity reacts (for example by refitting the zoom), so the next draw covers the whole
        // new area.
        bitmapInfo.setSize(w, h);
        renderer.resetInvalidRect();
        if (document instanceof AbstractWriteActivity) {
            ((AbstractWriteActivity) document).onSizeChanged();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Drawing waits until the interface, a document with a non-negative id and the bitmaps all
        // exist.
        if (writeInterface == null || document == null || document.getDocId() < 0
                || bitmapInfo.getBitmaps() == null) {
            return;
        }
        renderer.draw(canvas, getWidth(), getHeight());
        // Handles are drawn after the pages so they lie on top, and only while the engine reports
        // a selection.
        if (selectionHandler != null && writeInterface.hasSelection(document.getDocId())) {
            selectionHandler.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches go to the activity's WriteEventController when there is one; otherwise the View
        // default handles them.
        if (document instanceof AbstractWriteActivity) {
            WriteEventHandler handler = ((AbstractWriteActivity) document).getEventHandler();
            if (handler instanceof WriteEventController) {
                return ((WriteEventController) handler).onTouchEvent(event);
            }
        }
        return super.onTouchEvent(event);
    }
}
