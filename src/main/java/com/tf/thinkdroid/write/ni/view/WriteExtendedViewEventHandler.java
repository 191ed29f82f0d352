/*
 * Feeds the view's touches to a scale detector and a gesture detector, turning drags and flings
 * into moves of the engine's position and pinches into zoom changes. scrollBy is the one place
 * where the position is clamped, written back and redrawn, and the fling's frame task goes through
 * it too. The scroll view and preview view are optional: setScrollViews sets them later, and every
 * use checks them for null.
 */
package com.tf.thinkdroid.write.ni.view;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.OverScroller;

import com.tf.ni.Position;
import com.tf.thinkdroid.write.ni.WriteDocument;
import com.tf.thinkdroid.write.ni.WriteEventHandler;
import com.tf.thinkdroid.write.ni.WriteInterface;
import com.tf.thinkdroid.write.ni.viewer.AbstractWriteActivity;

/**
 * Handles the document view in viewing mode: a drag scrolls, a fling scrolls on, a pinch zooms,
 * and dragging a fast scroller's thumb shows the page preview of the page reached.
 */
public class WriteExtendedViewEventHandler extends WriteEventHandler
        implements FastScrollListener, GestureDetector.OnGestureListener, ScaleGestureDetector.OnScaleGestureListener {
    private static final float MIN_ZOOM = 0.25f;
    private static final float MAX_ZOOM = 4.0f;

    private final WriteInterface writeInterface;
    private final AbstractWriteActivity activity;
    private final WriteDocument document;
    private final WriteView writeView;
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;
    private final OverScroller scroller;
    /**
     * Scratch position reused by scrollBy, onFling and the frame task; each one fills it from the
     * engine before use.
     */
    private final Position position = new Position();
    private WriteScrollView scrollView;
    private WritePreviewView previewView;

    public WriteExtendedViewEventHandler(WriteInterface writeInterface, AbstractWriteActivity activity,
                                         WriteDocument document, WriteView writeView) {
        this.writeInterface = writeInterface;
        this.activity = activity;
        this.document = document;
        this.writeView = writeView;
        gestureDetector = new GestureDetector(activity, this);
        scaleDetector = new ScaleGestureDetector(activity, this);
        scroller = new OverScroller(activity);
    }

    public void setScrollViews(WriteScrollView scrollView, WritePreviewView previewView) {
        this.scrollView = scrollView;
        this.previewView = previewView;
    }

    private boolean isReady() {
        // Touches are ignored while no document is loaded or while the activity is filtering.
        return document.getDocId() >= 0 && !activity.isFiltering();
    }

    public boolean onTouchEvent(MotionEvent event) {
        if (!isReady()) {
            return false;
        }
        // Every event goes to the scale detector, but the gesture detector sees it only when no
        // pinch is under way, so a two-finger zoom does not also scroll.
        scaleDetector.onTouchEvent(event);
        if (!scaleDetector.isInProgress()) {
            gestureDetector.onTouchEvent(event);
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP && scrollView != null) {
            scrollView.requestFadeOut();
        }
        // Returning true keeps the rest of the gesture coming to this handler.
        return true;
    }

    void stopScroll() {
        scroller.forceFinished(true);
    }

    /** Scrolls the document by dx, dy pixels of the screen. */
    private void scrollBy(float dx, float dy) {
        writeInterface.getPosition(document, position);
        // GestureDetector distances are the previous point minus the current one, so adding them
        // moves the content with the finger. With a container 2000 wide and a view 800 wide, the
        // maximum is 1200, so 1150 plus 100 becomes 1200.
        position.x = clamp(position.x + dx, writeInterface.getContainerLayoutWidth(document.getDocId()) - writeView.getWidth());
        position.y = clamp(position.y + dy, writeInterface.getContainerLayoutHeight(document.getDocId()) - writeView.getHeight());
        writeInterface.moveTo(document, position);
        writeView.invalidate();
        if (scrollView != null) {
            scrollView.invalidate();
        }
    }

    private static float clamp(float value, float max) {
        // A negative maximum, which occurs when the document is smaller than the view, counts as 0
        // and pins the position at 0.
        return Math.max(0, Math.min(value, Math.max(0, max)));
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // A touch stops a running fling at once, and its frame task then ends.
        scroller.forceFinished(true);
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (scrollView != null) {
            scrollView.requestFadeIn();
        }
        scrollBy(distanceX, distanceY);
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (scrollView != null) {
            // a fast fling (2000 px/s and more) offers the fast scroller's thumb
            scrollView.requestFastScroller(velocityX, velocityY);
        }
        writeInterface.getPosition(document, position);
        // Velocities are negated because the position is the view's offset into the document,
        // which moves opposite to the finger. The fling bounds match scrollBy's clamp.
        scroller.fling((int) position.x, (int) position.y, (int) -velocityX, (int) -velocityY, 0,
                (int) Math.max(0, writeInterface.getContainerLayoutWidth(document.getDocId()) - writeView.getWidth()), 0,
                (int) Math.max(0, writeInterface.getContainerLayoutHeight(document.getDocId()) - writeView.getHeight()));
        writeView.postOnAnimation(new Runnable() {
            @Override
            public void run() {
                // Each frame reads the scroller's point, turns it into a step from the engine's
                // current position, moves by that step through scrollBy, and posts itself again
                // until the fling ends or is stopped.
                if (scroller.computeScrollOffset()) {
                    writeInterface.getPosition(document, position);
                    scrollBy(scroller.getCurrX() - position.x, scroller.getCurrY() - position.y);
                    writeView.postOnAnimation(this);
                }
            }
        });
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // A tap is not consumed here.
        return false;
    }

    /** A long press selects the word under the finger, with the copy and share actions over it. */
    @Override
    public void onLongPress(MotionEvent e) {
        if (writeInterface.selectWordAt(document, e.getX(), e.getY())) {
            activity.startActionMode();
            writeView.invalidate();
        }
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        // Returns true so that the detector goes on to report onScale.
        return true;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        float zoom = writeInterface.getZoom(document);
        // The new zoom is clamped to the range 0.25 to 4; for example, a zoom of 3.5 times a
        // factor of 1.2 gives 4.2, which is kept at 4.0.
        float newZoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom * detector.getScaleFactor()));
        // At a limit the zoom does not change, so the fitted status is left alone and nothing is
        // redrawn.
        if (newZoom != zoom) {
            activity.setFittedZoomStatus(false);
            writeInterface.changeZoom(document, newZoom);
            writeView.invalidate();
        }
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
    }

    @Override
    public void onFastScrollStarted() {
        if (previewView != null) {
            previewView.setActive(true);
            // The preview starts on the current page and follows it on each move of the thumb.
            previewView.setPageIndex(writeInterface.getCurrentPage(document.getDocId()));
        }
    }

    @Override
    public void onFastScroll() {
        if (previewView != null) {
            previewView.setPageIndex(writeInterface.getCurrentPage(document.getDocId()));
        }
        writeView.invalidate();
    }

    @Override
    public void onFastScrollEnded() {
        if (previewView != null) {
            previewView.setActive(false);
        }
        writeView.invalidate();
    }

    @Override
    public void onLayoutEnded(int totalPageCount, int currentPage) {
        activity.setTotalPageCount(totalPageCount);
        // These engine callbacks use postInvalidate, which may be called from a thread other than
        // the UI thread.
        writeView.postInvalidate();
    }

    @Override
    public void onPageChanged(int pageIndex) {
        writeView.postInvalidate();
    }

    @Override
    public void onFindFinished(int amount, int found) {
        writeView.postInvalidate();
    }
}
