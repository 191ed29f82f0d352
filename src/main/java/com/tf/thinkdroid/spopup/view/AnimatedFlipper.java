/*
 * A ViewFlipper that wraps around at both ends and turns horizontal swipes into page changes,
 * sliding and fading pages in from the side they move toward. onTouchEvent records the down point.
 * On a move past 40 dp that is more horizontal than vertical, it picks one of the four animation
 * sets built by initAnimations and calls showNext or showPrevious. Those methods wrap the index
 * and then notify each SPopupVisibilityListener in the list. The swiping flag, shared with
 * dispatchTouchEvent, allows at most one flip per gesture and swallows the lift of the finger that
 * ended a swipe.
 */
package com.tf.thinkdroid.spopup.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ViewFlipper;

import com.tf.thinkdroid.common.spopup.SPopupVisibilityListener;
import com.tf.thinkdroid.common.util.DisplayUtils2;
import com.tf.thinkdroid.spopup.SPopupUtils;

import java.util.ArrayList;

public class AnimatedFlipper extends ViewFlipper
{
    /**
     * Slide-and-fade animations chosen by swipe direction; built once in initAnimations and reused
     * for every flip.
     */
    private AnimationSet nextInAnimation;
    private AnimationSet nextOutAnimation;
    private AnimationSet prevInAnimation;
    private AnimationSet prevOutAnimation;
    /**
     * Down point and latest move point of the current gesture, in view coordinates.
     */
    protected float touchDownX = 0;
    protected float touchX = 0;
    protected float touchDownY = 0;
    protected float touchY = 0;
    /**
     * True from the move that passed the swipe threshold until the next ACTION_DOWN; while set,
     * further moves are ignored and dispatchTouchEvent consumes ACTION_UP.
     */
    private boolean swiping = false;
    /**
     * Each element is cast to SPopupVisibilityListener; a null list skips notification.
     */
    ArrayList listeners;

    @Override
    public void showNext()
    {
        // Despite its name this is the last child; when it is current the flipper wraps to index
        // 0, e.g. with 3 pages, index 2 goes to 0.
        View first = getChildAt(getChildCount() - 1);
        View current = getCurrentView();

        // An empty flipper has no child or current view, so nothing changes and no listener is
        // notified.
        if (first == null || current == null)
        {
            return;
        }

        if (first.equals(current))
        {
            setDisplayedChild(0);
        }
        else
        {
            super.showNext();
        }

        // Listeners get show() after a forward move; showPrevious sends hide() instead.
        if (listeners != null)
        {
            int count = listeners.size();

            for (int i = 0; i < count; i++)
            {
                SPopupVisibilityListener listener = (SPopupVisibilityListener) listeners.get(i);
                listener.show();
            }
        }
    }

    @Override
    public void showPrevious()
    {
        View first = getChildAt(0);
        View current = getCurrentView();

        if (first == null || current == null)
        {
            return;
        }

        // Wraps backwards: on the first page the last page becomes current.
        if (first.equals(current))
        {
            setDisplayedChild(getChildCount() - 1);
        }
        else
        {
            super.showPrevious();
        }

        if (listeners != null)
        {
            int count = listeners.size();

            for (int i = 0; i < count; i++)
            {
                SPopupVisibilityListener listener = (SPopupVisibilityListener) listeners.get(i);
                listener.hide();
            }
        }
    }

    /**
     *
     * Handle flinged for swipe.
     * 
     * @see android.view.View#onTouchEvent(android.view.MotionEvent)
     */
    @Override
    public boolean onTouchEvent(MotionEvent motionEvent)
    {

        boolean result = true;
        int action = motionEvent.getAction();

        // A new gesture clears the previous swipe state and lets ViewFlipper handle the down
        // event.
        if (action == MotionEvent.ACTION_DOWN)
        {
            swiping = false;
            touchDownX = motionEvent.getX();
            touchDownY = motionEvent.getY();
            result = super.onTouchEvent(motionEvent);
        }
        else if (!swiping)
        {
            // Returning false for the up of a gesture that never became a swipe leaves the event
            // unconsumed.
            if (action == MotionEvent.ACTION_UP)
            {
                swiping = false;
                result = false;
            }
            else if (action == MotionEvent.ACTION_MOVE)
            {
                touchX = motionEvent.getX();
                touchY = motionEvent.getY();
                // A swipe needs more than 40 dp of horizontal travel; e.g. at density 2 that is 80
                // px.
                if (Math.abs(touchX - touchDownX) > DisplayUtils2.dipToPx(getContext(), 40))
                {
                    if (getChildCount() > 1)
                    {
                        // A ratio above 1 means more horizontal than vertical travel; with no
                        // vertical travel the float division gives infinity, which still passes.
                        // Dragging left shows the next page, dragging right the previous one.
                        if (Math.abs((touchDownX - touchX) / (touchDownY - touchY)) > 1)
                        {
                            if (touchX < touchDownX)
                            {
                                setInAnimation(nextInAnimation);
                                setOutAnimation(nextOutAnimation);
                                showNext();
                            }
                            else if (touchX > touchDownX)
                            {
                                setInAnimation(prevInAnimation);
                                setOutAnimation(prevOutAnimation);
                                showPrevious();
                            }
                        }
                    }
                    // Set even when no flip happened (one page, or a mostly vertical drag), so the
                    // rest of the gesture is still swallowed.
                    swiping = true;
                    return result;
                }
                // Moves below the threshold are not consumed.
                result = false;
            }
            else
            {
                result = false;
            }
        }

        return result;
    }

    public AnimatedFlipper(Context context)
    {
        super(context);
        initAnimations();
    }

    public AnimatedFlipper(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initAnimations();
    }

    private void initAnimations()
    {

        // Slide distance is half of the second value from getScreenSize; pages enter from +width
        // or -width and leave toward the opposite side, fading over 300 ms.
        float width = SPopupUtils.getScreenSize(getContext())[1] / 2.0f;

        // true makes the alpha and translate parts share one interpolator; each set gets its own
        // MenuActions listener bound to this flipper.
        nextInAnimation = new AnimationSet(true);
        nextInAnimation.setAnimationListener(new MenuActions(this));
        Animation alpha;
        alpha = new AlphaAnimation(0, 1.0f);
        alpha.setDuration(300);
        nextInAnimation.addAnimation(alpha);
        TranslateAnimation tr;
        tr = new TranslateAnimation(width, 0, 0, 0);
        tr.setDuration(300);
        nextInAnimation.addAnimation(tr);

        nextOutAnimation = new AnimationSet(true);
        nextOutAnimation.setAnimationListener(new MenuActions(this));
        alpha = new AlphaAnimation(1.0f, 0);
        alpha.setDuration(300);
        nextOutAnimation.addAnimation(alpha);
        tr = new TranslateAnimation(0, width * -1.0f, 0, 0);
        tr.setDuration(300);
        nextOutAnimation.addAnimation(tr);

        prevInAnimation = new AnimationSet(true);
        prevInAnimation.setAnimationListener(new MenuActions(this));
        alpha = new AlphaAnimation(0, 1.0f);
        alpha.setDuration(300);
        prevInAnimation.addAnimation(alpha);
        tr = new TranslateAnimation(width * -1.0f, 0, 0, 0);
        tr.setDuration(300);
        prevInAnimation.addAnimation(tr);

        prevOutAnimation = new AnimationSet(true);
        prevOutAnimation.setAnimationListener(new MenuActions(this));
        alpha = new AlphaAnimation(1.0f, 0);
        alpha.setDuration(300);
        prevOutAnimation.addAnimation(alpha);
        tr = new TranslateAnimation(0, width, 0, 0);
        tr.setDuration(300);
        prevOutAnimation.addAnimation(tr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev)
    {
        boolean result;

        // Consumes the up that ends a swipe without passing it to children, so a child under the
        // finger does not receive it as a click.
        if (swiping && ev.getAction() == MotionEvent.ACTION_UP)
        {
            result = true;
        }
        else
        {
            result = super.dispatchTouchEvent(ev);
        }

        return result;
    }

}
