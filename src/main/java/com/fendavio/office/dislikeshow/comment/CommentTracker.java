/*
 * Drawable tracker that draws the selected comment marker and handles touches on it. onDown picks
 * the touched comment through the hit tester, keeping the current one when the touch lands inside
 * its box. onUp shows the comment panel after a touch that began on the already-selected box.
 * Changing the target recomputes the marker box at the slide view's zoom, invalidates, and reopens
 * the panel for the new comment; onLayout repositions an open panel. The panel must be set with
 * setPanel before these callbacks run.
 */
package com.fendavio.office.dislikeshow.comment;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;

import com.fendavio.office.dislikeshow.ShowActivity;
import com.fendavio.office.dislikeshow.SlideStateManager;
import com.fendavio.office.dislikeshow.widget.TouchListener;
import com.tf.show.doc.ShowComment;
import com.tf.thinkdroid.common.widget.track.AbstractTracker;

/**
 * 追蹤評註按鈕的觸控事件。
 */
public class CommentTracker extends AbstractTracker implements TouchListener {

    /**
     * {@link ShowActivity}。
     */
    protected ShowActivity activity;

    /**
     * 控制評註按鈕的控制與顯示。
     */
    protected CommentPopupManager panel;

    /**
     * 評註按鈕顯示的邊界。
     */
    final RectF bounds;

    /**
     * 用來尋找觸控位置上的評註。
     */
    protected CommentHitTester context;

    /**
     * 評註按鈕的觸控狀態。
     */
    protected int dragState;

    /**
     * 觸控開始時評註按鈕顯示的邊界。
     */
    protected final RectF savedBounds;

    /**
     * @hide
     */
    @Override
    public boolean onDown(MotionEvent e) {
        // A click sound is played on the current slide view for every down event, before any hit
        // test, so touches that miss also click.
        final SlideStateManager stateManager = activity.getController();
        activity.getSlideView(stateManager.currentIndex).playSoundEffect(SoundEffectConstants.CLICK);

        boolean consume = false;
        // Nothing is consumed while isAnimationEnabled is false, and the target stays as it was.
        if (activity.isAnimationEnabled()) {
            ShowComment comment = (ShowComment) getTarget();
            // A touch inside the current target's box keeps that target and starts state 1;
            // otherwise the hit tester's result, possibly null, becomes the new target.
            boolean liveContext = comment != null && bounds.contains(e.getX(), e.getY());
            if (!liveContext) {
                setTarget(context.findCommentAt(e.getX(), e.getY()));
            }
            setDragState(liveContext ? 1 : 0);
            // The event is consumed only when some comment is now targeted.
            consume = getTarget() != null;
        }
        return consume;
    }

    /**
     * @hide
     */
    @Override
    public boolean onUp(MotionEvent e) {
        // State 1 means the press began on the selected box, and releasing then opens the panel if
        // it is closed. Any release resets the state and is consumed.
        switch (dragState) {
            case 1:
                if (!panel.showing) {
                    panel.show(bounds, (ShowComment) getTarget());
                }
                break;
            default:
                break;
        }

        setDragState(0);
        return true;
    }

    /**
     * 設定評註按鈕的觸控狀態。
     * 
     * @param state
     *            觸控狀態。
     */
    protected final void setDragState(int state) {
        // Entering state 1 snapshots bounds into savedBounds, and returning to 0 empties it. Other
        // states change dragState only, and setting the same state again does nothing.
        if (state != dragState) {
            if (state == 0) {
                savedBounds.setEmpty();
            } else if (state == 1) {
                savedBounds.set(bounds);
            }
            dragState = state;
        }
    }

    /**
     * @hide
     */
    @Override
    public void onLayout() {
        super.onLayout();

        // The selection box is recomputed first, so an open panel gets the fresh bounds.
        updateSelection((ShowComment) getTarget());

        CommentPopupManager panel = this.panel;
        RectF bounds = this.bounds;
        if (panel.showing) {
            // A copy is posted because bounds is reused and may change before the panel's
            // container runs the runnable.
            RectF copy = new RectF(bounds);
            panel.container.post(new CommentPopupManager$5(panel, copy));
        }
    }

    /**
     * @hide
     */
    protected final void updateSelection(ShowComment comment) {
        // A null comment clears the selection rect to zero size at the origin.
        RectF theBounds = null;
        CommentHitTester hitTester = context;
        if (comment != null) {
            // Bounds come from CommentBounds at the hit tester's slide view zoom.
            theBounds = CommentBounds.computeBounds(comment, null, hitTester.slideView.zoom);
        }

        if (theBounds == null) {
            setSelectionRect(0, 0, 0, 0);
        } else {
            setSelectionRect(theBounds.left, theBounds.top, theBounds.right, theBounds.bottom);
        }
    }

    /**
     * 啟用選取按鈕的顯示。
     */
    @Override
    protected void onTargetChanged(Object oldTarget, Object newTarget) {
        ShowComment oldComment = (ShowComment) oldTarget;
        ShowComment newComment = (ShowComment) newTarget;

        super.onTargetChanged(oldComment, newComment);

        updateSelection(newComment);

        CommentPopupManager panel = this.panel;
        // The panel is always hidden first and reopened only for a non-null new comment, so
        // clearing the target closes it.
        panel.hide();
        if (newComment != null) {
            panel.show(bounds, newComment);
        }
    }

    /**
     * 建立一個 {@link CommentTracker} 的實體。
     * 
     */
    public CommentTracker(ShowActivity activity, CommentHitTester context) {
        super();

        this.activity = activity;
        this.context = context;
        this.bounds = new RectF();
        this.savedBounds = new RectF();
    }

    @Override
    public void draw(Canvas canvas) {
        ShowComment target = (ShowComment) getTarget();
        if (target != null) {
            // save and restore bracket the drawing; an exception from the renderer is printed and
            // the canvas is still restored.
            canvas.save();
            try {
                RectF bounds = this.bounds;
                CommentHitTester hitTester = context;
                // Drawing goes through the slide view's comment renderer, using this tracker's
                // bounds field as the box.
                hitTester.slideView.getCommentRenderer().drawComment(canvas, target, bounds);
            } catch (Exception e) {
                e.printStackTrace();
            }
            canvas.restore();
        }
    }

    protected final void setSelectionRect(float left, float top, float right, float bottom) {
        // Inverted edges are collapsed rather than swapped: left 50 with right 30 gives right 50
        // and a width of zero.
        right = left > right ? left : right;
        bottom = top > bottom ? top : bottom;

        bounds.set(left, top, right, bottom);
        invalidateSelf();
    }

    /**
     * 設定評註面板。
     */
    public final void setPanel(CommentPopupManager panel) {
        this.panel = panel;
    }

    @Override
    public final int getOpacity() {
        // Opacity is reported as unknown, and the two empty setters below ignore alpha and colour
        // filters.
        return PixelFormat.UNKNOWN;
    }

    @Override
    public final void setAlpha(int alpha) {
    }

    @Override
    public final void setColorFilter(ColorFilter cf) {
    }

    @Override
    public boolean onTapDown(MotionEvent e) {
        boolean consume = false;
        // A tap-down is claimed whenever any comment lies under it, without changing the target.
        consume = context.findCommentAt(e.getX(), e.getY()) != null;
        return consume;
    }

    @Override
    public final boolean onTapUp(MotionEvent e) {
        // These gesture callbacks return false, leaving those events to other listeners.
        return false;
    }

    @Override
    public final boolean onSingleTapConfirmed(MotionEvent e) {
        return false;
    }

    @Override
    public final boolean onSingleTapUp(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void resetTracker() {
        // Resetting also drops the drag state and clears savedBounds.
        super.resetTracker();
        setDragState(0);
    }

}
