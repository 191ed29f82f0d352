/*
 * Keeps an ordered list of trackers, which are drawables, paints them in list order and sends
 * touch gestures to whichever one is active. A GestureHelper built in the constructor turns the
 * raw events from onTouchEvent into the gesture callbacks below. onDown picks the active tracker
 * at the start of each gesture. The other callbacks forward to that tracker and report false when
 * none is active. setTrackerAt makes this view each tracker's drawable callback, so a tracker's
 * own invalidation comes back through invalidateDrawable and repaints the view.
 */
package com.fendavio.office.dislikeshow.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.tf.thinkdroid.common.util.AutoTestMonitor;
import com.tf.thinkdroid.common.view.GestureHelper;
import com.tf.thinkdroid.common.view.TouchTarget;
import com.tf.thinkdroid.common.widget.track.LayoutTracker;
import com.tf.thinkdroid.common.widget.track.Tracker;

import java.util.ArrayList;
import java.util.List;

/********************************************************************************
 * MultiTrackerView is a view which can have multi trackers and handles touch events.
 *******************************************************************************/
public class MultiTrackerView extends View implements GestureDetector.OnDoubleTapListener, TouchTarget {

    /**
     * Changed only through setActiveTracker, so the listener sees every switch.
     */
    protected Tracker activeTracker;  // the currently selected tracker
    /**
     * Told of each change of active tracker, with the old and the new value; may stay null.
     */
    public TrackChangeListener listener;
    /**
     * Receives every event in onTouchEvent and calls back the gesture methods of this view.
     */
    private final GestureHelper gestureDetector;
    /**
     * Index order is both paint order and hit order: index 0 is drawn first and probed last.
     * Entries may be null, and the methods below cast them to Tracker, Drawable and LayoutTracker.
     */
    private List trackers;

    public MultiTrackerView(Context context) {
        super(context);
        gestureDetector = new GestureHelper(context, this);
        this.trackers = new ArrayList();
    }

    /**
     * Matches by identity, not equals, so only the very objects stored in the list count; a linear
     * scan.
     */
    private boolean containsDrawable(Drawable drawable)
    {
        int count = this.trackers.size();
        for (int i = 0; i < count; i++)
        {
            if (this.trackers.get(i) == drawable)
                return true;
        }
        return false;
    }

    /**
     * Returns the tracker at the given index, or null if the index is out of range.
     * @param idx
     * @return
     */
    public final Tracker getTracker(int idx) {
      // An index at or past the end gives null; e.g. with two trackers getTracker(2) is null and
      // getTracker(1) is the last one.
      return idx < this.trackers.size()
      ? (Tracker) this.trackers.get(idx)
      : null;
    }

    public final void clearTrackers()
    {
      this.trackers.clear();
      // Goes through setActiveTracker so the listener hears the old tracker drop to null.
      setActiveTracker(null);
    }

    /**
     * Appends when idx equals the list size and replaces otherwise: with two trackers, idx 2 adds
     * a third and idx 1 swaps out the second.
     */
    public final void setTrackerAt(int idx, Tracker tracker)
    {
      if (this.trackers.size() <= idx)
        this.trackers.add(idx, tracker);
      else
        this.trackers.set(idx, tracker);
      if (tracker != null)
      {
        // Makes this view the drawable callback, so the tracker's invalidations arrive at
        // invalidateDrawable below.
        tracker.setCallback(this);
        tracker.setLevel(0);
      }
    }

     /**
      * Sets the active tracker to the passed tracker and notifies the listener on change.
      *
      * @param tracker
      *            the tracker to activate, or null.
      */
     protected void setActiveTracker(Tracker tracker) {
         // Reference comparison: setting the tracker that is already active does nothing and fires
         // no event.
         if (this.activeTracker != tracker) {
           Tracker oldTracker = activeTracker;
             this.activeTracker = tracker;
             if (this.listener != null) {
                 this.listener.onTrackChanged(oldTracker, tracker);
             }
         }
     }

    @Override
    public void invalidateDrawable(Drawable drawable) {
        // A tracker asking for a redraw repaints the whole view; other drawables take the default
        // View path.
        if (containsDrawable(drawable)) {
            this.invalidate();
        } else {
            super.invalidateDrawable(drawable);
        }
    }

  @Override
  public boolean onDoubleTap(MotionEvent motionEvent) {
      // This and the gesture callbacks after it forward to the active tracker and report unhandled
      // when there is none.
      return this.activeTracker != null ? this.activeTracker.onDoubleTap(motionEvent) : false;
  }

  @Override
  public boolean onDoubleTapEvent(MotionEvent motionEvent) {
      return this.activeTracker != null ? this.activeTracker.onDoubleTapEvent(motionEvent) : false;
  }

    @Override
    protected void onDraw(Canvas canvas) {
      	super.onDraw(canvas);
        AutoTestMonitor.onScrollEvent(getContext(), 210);

        int end = this.trackers.size();
        for (int i = 0; i < end; i++) {
            Drawable d = (Drawable) this.trackers.get(i);
            if (d != null) {
                // Saving and restoring around each tracker keeps one tracker's clip or transform
                // from reaching the next.
                canvas.save();
                d.draw(canvas);
                canvas.restore();
            }
        }
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return this.activeTracker != null ? this.activeTracker.onFling(e1, e2, velocityX, velocityY) : false;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // resize trackers in base on the its container size
        int childCnt = this.trackers.size();
        // Each entry is cast to LayoutTracker, so every stored tracker must be one for layout to
        // succeed.
        for (int i = 0; i < childCnt; i++) {
            ((LayoutTracker) this.trackers.get(i)).onLayout();
        }
    };

    @Override
    public void onLongPress(MotionEvent motionEvent) {
        if (this.activeTracker != null) {
            this.activeTracker.onLongPress(motionEvent);
        }
    }

    @Override
    public boolean onScale(ScaleGestureDetector scaleGestureDetector) {
        return this.activeTracker != null ? this.activeTracker.onScale(scaleGestureDetector) : false;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector scaleGestureDetector) {
        return this.activeTracker != null ? this.activeTracker.onScaleBegin(scaleGestureDetector) : false;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector scaleGestureDetector) {
        if (this.activeTracker != null) {
            this.activeTracker.onScaleEnd(scaleGestureDetector);
        }
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return this.activeTracker != null ? this.activeTracker.onScroll(e1, e2, distanceX, distanceY) : false;
    }

    @Override
    public void onShowPress(MotionEvent motionEvent) {
        if (this.activeTracker != null) {
            this.activeTracker.onShowPress(motionEvent);
        }
    }

  @Override
  public boolean onSingleTapConfirmed(MotionEvent motionEvent)
  {
    return (this.activeTracker != null) ? this.activeTracker.onSingleTapConfirmed(motionEvent) : false;
  }

    @Override
    public boolean onSingleTapUp(MotionEvent motionEvent) {
        return this.activeTracker != null ? this.activeTracker.onSingleTapUp(motionEvent) : false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // The helper runs first, so onDown has already chosen the active tracker before the raw
        // actions below reach it.
        boolean handled = this.gestureDetector.handleEvent(motionEvent);
        switch (motionEvent.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            /*
             * A parent view should not intercept touch events if this view handled.
             */
            if (handled) {
                // Once a tracker claims the press, the parent may not take over the rest of the
                // gesture, for example to scroll.
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            break;
        case MotionEvent.ACTION_UP:
            // Up and pointer transitions also go straight to the active tracker, and its answer is
            // ORed into what the helper returned.
            handled |= this.activeTracker != null ? this.activeTracker.onUp(motionEvent) : false;
            break;
        case MotionEvent.ACTION_POINTER_DOWN:
          handled |= this.activeTracker != null ? this.activeTracker.onPointerDown(motionEvent) : false;
          break;
        case MotionEvent.ACTION_POINTER_UP:
            handled |= this.activeTracker != null ? this.activeTracker.onPointerUp(motionEvent) : false;
            break;
         default:
        }
        return handled;
    }

    @Override
    public boolean onDown(MotionEvent motionEvent) {
        boolean handled = false;
        int count = this.trackers.size();

        if (count > 0) // nothing to handle when there are no trackers
        {
            // if # of tracker is one, set it as active tracker
            Tracker tracker = null;
            // With a single tracker, it becomes active without any hit test, whatever its onDown
            // returns.
            if (count == 1) {
                tracker = getTracker(0);
                handled = tracker.onDown(motionEvent);
            } else {
                // the active tracker first, then from the topmost tracker down
                if (this.activeTracker instanceof TouchListener) {
                    TouchListener activeTouchListener = (TouchListener) this.activeTracker;
                    // The active tracker gets first refusal; if it accepts, the gesture stays with
                    // it and setActiveTracker is skipped.
                    if (activeTouchListener.onTapUp(motionEvent)) {
                        return activeTracker.onDown(motionEvent);
                    }
                }

                // Searches from the highest index down, so the tracker painted on top wins where
                // trackers overlap.
                for (int i = this.trackers.size() - 1; i >= 0; i--) {
                    Tracker t = (Tracker) this.trackers.get(i);
                    if (t instanceof TouchListener) {
                        TouchListener touchListener = (TouchListener) t;
                        if (touchListener.onTapDown(motionEvent)) {
                            tracker = t;
                            break;
                        }
                    }
                }
                // When no tracker accepts the tap, the one at index 0 becomes active as a
                // fallback.
                if (tracker == null) {
                    tracker = getTracker(0);
                }
                if (tracker != null) {
                    handled = tracker.onDown(motionEvent);
                } else {
                    // Reached only when slot 0 is null: every tracker is reset and the active
                    // tracker becomes null.
                    count = this.trackers.size();
                    for (int i = 0; i < count; i++) {
                        ((Tracker) this.trackers.get(i)).resetTracker();
                    }
                }
            }
            // set selected tracker
            setActiveTracker(tracker);
        }
        return handled;
    }

    @Override
    protected boolean verifyDrawable(Drawable drawable) {
      // Claims the trackers as this view's own drawables, so the framework accepts their
      // invalidations and scheduling.
      return this.containsDrawable(drawable) || super.verifyDrawable(drawable);
    }

  public void setSelectedTracker(int idx)
  {
    // An index past the end clears the selection, because getTracker returns null for it.
    this.setActiveTracker(getTracker(idx));
  }
}
