/*
 * Scroll container for the slide view that follows the activity's state. Scrolling, flinging and
 * touch input are held back while the screen-cast handler is enabled, while a zoom runs, or while
 * direct drawing is active. Layout and size changes are passed on to the zoom controller, the size
 * listener, the full-screen refresh and the note panel. Every method casts the context to
 * ShowActivity, so this view must be created with that activity.
 */
package com.fendavio.office.dislikeshow.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.estrong.office.document.editor.global.R;
import com.fendavio.office.dislikeshow.ShowActivity;
import com.fendavio.office.dislikeshow.ShowTouchHandler;
import com.fendavio.office.dislikeshow.common.view.ShowScroller;
import com.tf.thinkdroid.scribblepad.AttachableScribblePad;

/**
 * Slide Show's scroller.
 */
public class ShowScrollView extends ShowScroller
{
    /**
     * Given the new and old height on each size change; may be null.
     */
    private RangeChangeListener sizeChangeListener;

    public ShowScrollView(Context context)
    {
        super(context);
    }

    public ShowScrollView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public ShowScrollView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        super.onLayout(changed, l, t, r, b);

        final ShowActivity activity = (ShowActivity)getContext();
        // The zoom controller's layout is refreshed on every layout pass, before the note relayout
        // is handed to postToHandler.
        activity.getZoomController().refreshLayout();

        activity.postToHandler(new ShowScrollView$1(this, activity));
    }

    @Override
    public void computeScroll()
    {
        final ShowActivity activity = (ShowActivity)this.getContext();
        // While the screen-cast handler is enabled or a zoom runs, any fling in progress is
        // aborted instead of advancing the scroll.
        if (activity.getScreenCastControl().getActiveHandler().enabled || activity.getZoomController().isZooming())
        {
            // Drop any work
            scroller.abortAnimation();
        }
        else
        {
            super.computeScroll();
        }
    }

    @Override
    public void scrollBy(int x, int y)
    {
        // Programmatic scrolling is ignored entirely while the screen-cast handler is enabled.
        if (!((ShowActivity)getContext()).getScreenCastControl().getActiveHandler().enabled)
        {
            super.scrollBy(x, y);
        }
    }

    /**
     * Keeps the scroll between 0 and docSize minus visibleSize. E.g. with visible 400, document
     * 1000 and scroll 700, the offset is 400 minus 300, that is 100, so 600 is returned; a
     * document shorter than the view always pins to 0.
     */
    @Override
    protected final int clampScroll(int scrollValue, int visibleSize, int docSize)
    {
        if (scrollValue < 0) // gone out the origin-side
        {
            return 0;
        }

        if (docSize < visibleSize) // smaller than a parent
        {
            return 0;
        }

        int offset = visibleSize - (docSize - scrollValue);
        if (offset > 0)
        {
            scrollValue -= offset;
        }
        return scrollValue;
    }

    @Override
    protected final boolean isScrollAllowed()
    {
        final ShowActivity activity = (ShowActivity)this.getContext();

        AttachableScribblePad scribblePad = (AttachableScribblePad)activity.findViewById(R.id.show_ui_directdraw_panel);
        // Scrolling is refused only when the scribble pad is in drawing mode and the activity is
        // also direct drawing; otherwise the scroller decides.
        if (scribblePad != null && scribblePad.isDrawingMode() && activity.getStateManager().isDirectDrawing())
            return false;
        else
            return super.isScrollAllowed();
    }

    
    /**
     * Stops the scrolling(fling) motion.
     */
    public final void stopFling()
    {
        this.scroller.forceFinished(true);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);

        if (this.sizeChangeListener != null)
        {
            this.sizeChangeListener.onRangeChanged(h, oldh);
        }

        final ShowActivity activity = (ShowActivity)getContext();
        // Width counts in portrait and height in landscape. E.g. 800x480 to 1000x600 keeps the
        // ratio at about 1.667, so no refresh is posted.
        if ((activity.isPortrait() && w != oldw) || (!activity.isPortrait() && h != oldh))
        {
            // Nothing to do when the aspect ratio stays the same.
            if (!(Math.abs((float)w / h - (float)oldw / oldh) < 1e-07))
            {
                activity.postToHandler(new ShowScrollView$2(this, activity));
            }
        }

        if (activity.getStateManager().hasOpenPanel())
        {
            // With a panel open, a height change of more than 150 pixels relays out the note
            // contents at once.
            if (Math.abs(oldh - h) > 150)
            {
                activity.findViewById(R.id.show_ui_note_contents).requestLayout();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        final ShowActivity activity = (ShowActivity)this.getContext();

        final ShowTouchHandler touchHandler = activity.getScreenCastControl().getActiveHandler();
        // Multi-touch events, and events that arrive before the handler's debounce has elapsed,
        // are consumed without scrolling.
        if (event.getPointerCount() > 1 || !touchHandler.isDebounceElapsed())
        {
            return true;
        }

        final boolean result = super.onTouchEvent(event);
        return result;
    }

    /**
     * Set OnSizeChangeListener to ShowScrollView.
     * 
     * @param listner OnSizeChangelistener.
     */
    public void setOnSizeChangeListener(RangeChangeListener listner)
    {
        this.sizeChangeListener = listner;
    }
}
