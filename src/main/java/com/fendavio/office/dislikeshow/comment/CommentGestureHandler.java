/*
 * Turns tap, double-tap and scroll callbacks on a comment into showing its panel, moving it or
 * entering text editing, driven by the dragState inherited from CommentTracker. A tap-down resets
 * the suppressed flag. The first scroll switches state 1 to 2 and hides the panel, and later
 * scrolls move the selection rectangle relative to savedBounds. A double tap's up sets state 3.
 * onUp then acts on whichever state was reached and resets it to 0, so each gesture is handled
 * once.
 */
package com.fendavio.office.dislikeshow.comment;

import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;

import com.fendavio.office.dislikeshow.ShowEditorActivity;
import com.tf.show.doc.ShowComment;

public final class CommentGestureHandler extends CommentTracker {
    /**
     * When set and the panel is already showing, a single tap schedules a context menu at the tap
     * point, using this handler's activity and view.
     */
    public CommentTouchHandler pendingTap = null;
    private boolean         suppressed = false;

    @Override
    public final boolean onUp(MotionEvent event) {
        if (suppressed) {
            return false;
        }

        // State 1 is a tap with no drag, state 2 a finished drag and state 3 a double tap; any
        // other state only reaches the reset below.
        switch (dragState) {
        case 1:
            if (!panel.showing) {
                panel.show(bounds, (ShowComment) getTarget());
            } else if (pendingTap != null) {
                CommentTouchHandler tap = pendingTap;
                int x = (int) event.getX();
                int y = (int) event.getY();
                Handler handler = RunnableHandler.getInstance();
                if (handler != null) {
                    // The message is delayed by CommentTouchHandler.doubleTapTimeout, and
                    // onDoubleTapEvent calls CommentTouchHandler.cancelPendingClick when a second
                    // tap ends.
                    handler.sendMessageDelayed(Message.obtain(handler, 7, new CommentPositionTask(tap.activity, tap.view, x, y)), CommentTouchHandler.doubleTapTimeout);
                }
            }
            break;

        case 2: {
            ShowComment comment = (ShowComment) getTarget();
            RectF saved = savedBounds;
            RectF updated = bounds;

            // The listener and the selection update run only when at least one edge moved, so a
            // drag that ends where it began records nothing; the listener receives the tracker's
            // own rectangles, not copies.
            if ((updated.left != saved.left) || (updated.top != saved.top) || (updated.right != saved.right) || (updated.bottom != saved.bottom)) {
                CommentHitTester context = this.context;
                if (context.boundsListener != null) {
                    context.boundsListener.onBoundsChanged(comment, saved, updated);
                }
                updateSelection(comment);
            }
            break;
        }

        case 3:
            // Edit mode is entered only if the content field isn't already editing.
            if (!panel.contentEdit.isEditing()) {
                getTarget();
                panel.enterEditMode();
            }
            break;
        }

        setDragState(0);
        return true;
    }

    public CommentGestureHandler(ShowEditorActivity activity, CommentHitTester hitTester) {
        super(activity, hitTester);
    }

    @Override
    public final boolean onTapDown(MotionEvent event) {
        suppressed = false;
        return super.onTapDown(event);
    }

    @Override
    public final void draw(Canvas canvas) {
        // Only a drag in progress draws through the tracker; taps and double taps draw nothing
        // here.
        if (dragState == 2) {
            super.draw(canvas);
        }
    }

    @Override
    public final boolean onDoubleTapEvent(MotionEvent event) {
        if (!suppressed) {
            final int action = event.getActionMasked();

            switch (action) {
            case MotionEvent.ACTION_UP: {
                ShowComment comment = (ShowComment) getTarget();
                // Switching to state 3 needs both a hit comment and a pending tap; otherwise the
                // event returns false.
                if (comment != null && pendingTap != null) {
                    CommentTouchHandler.cancelPendingClick();
                    setDragState(3);
                    return true;
                }
                break;
            }
            }
        }

        return false;
    }

    @Override
    public final boolean onDown(MotionEvent event) {
        // While suppressed, the down is consumed without reaching the tracker, and onUp and
        // onScroll return false.
        if (suppressed) {
            return true;
        }

        return super.onDown(event);
    }

    @Override
    public final boolean onScroll(MotionEvent first, MotionEvent second, float distanceX, float distanceY) {
        if (suppressed) {
            return false;
        }

        switch (dragState) {
        case 1:
        case 2: {
            ShowComment target = (ShowComment) getTarget();
            if (target != null) {
                if (dragState == 1) {
                    setDragState(2);
                    panel.hide();
                }

                // The offset is measured from the initial down event, not summed from distanceX
                // and distanceY, so each call places the rectangle from savedBounds: with saved
                // left 100 and the finger 30 px right of where it went down, left becomes 130.
                float deltaX = second.getX() - first.getX();
                float deltaY = second.getY() - first.getY();

                RectF saved = savedBounds;
                setSelectionRect(saved.left + deltaX, saved.top + deltaY, saved.right + deltaX, saved.bottom + deltaY);
                return true;
            }
            break;
        }
        }

        return false;
    }
}
