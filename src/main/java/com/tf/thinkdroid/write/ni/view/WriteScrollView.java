/*
 * Overlay view that shows either a scroll-bar renderer or two fast-scroll thumbs for a write
 * document, and fades itself in and out. setDocument and setWriteInterface must be called before
 * drawing or touching, since the scrollers read both. requestFastScroller or showFastScroller
 * switches from the renderer to the thumbs, and the end of the fade-out animation switches back.
 * Touches pass through a GestureDetector whose down and scroll callbacks are routed to the
 * scrollers, while an up event releases a pressed thumb and schedules a fade-out. Fades are
 * delayed runnables posted on the view's handler and guarded by mDone.
 */
package com.tf.thinkdroid.write.ni.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AlphaAnimation;

import com.tf.thinkdroid.common.util.RtlUtil;
import com.tf.thinkdroid.write.ni.WriteDocument;
import com.tf.thinkdroid.write.ni.WriteInterface;

/**
 * It's for supporting fast scroll and scroll bar render.
 */
public class WriteScrollView extends View implements OnGestureListener {
    
    public static final int DEFAULT_FADEOUT_DELAY = 1000;
    
    private static String TAG = WriteScrollView.class.getSimpleName();
    private static boolean DEBUG = false;
    /**
     * Magnitude at or above which a scroll distance passed to requestFastScroller switches to
     * thumbs, in whatever units the caller passes.
     */
    private static final float THRESHOLD = 2000;

    /**
     * State sets that FastScroller hands to Drawable.setState; the empty array means the default
     * state.
     */
    static final int[] PRESSED_STATES = {android.R.attr.state_pressed};
    static final int[] DEFAULT_STATES = new int[0];

    /**
     * Set by requestFadeOut and cleared by requestFadeIn; a pending fade-out runnable checks it,
     * so a fade-in requested during the delay cancels the fade-out.
     */
    boolean mDone;
    
    private GestureDetector mGestureDetector;
    protected ScrollBarRenderer mScrollBarRenderer;
    FastScroller mVFastScroller;
    FastScroller mHFastScroller;
    WriteInterface mWriteInterface;
    WriteDocument mDocument;
    AlphaAnimation mAniFadeIn;
    AlphaAnimation mAniFadeOut;
    
    /**
     * True while the fade-out animation runs; FastScroller slides the thumbs on each frame while
     * it is set.
     */
    boolean mFadeoutStarted;
    boolean mIsRTL;
    
    public WriteScrollView(Context context) {
        super(context);
        init();
    }
    
    public WriteScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
    
    public WriteScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }
    
    /**
     * Runs after duration ms and acts only when the view is not already visible, so repeated
     * requests do not restart the animation.
     */
    private void fadeIn(int duration) {
        if(DEBUG) Log.d(TAG, "fadeIn()");

        Handler h = getHandler();
        h.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(getVisibility() != View.VISIBLE) {
                    setVisibility(View.VISIBLE);
                    startAnimation(mAniFadeIn);
                }
            }
        }, duration);
    }
    
    /**
     * Acts only if mDone is still true when the runnable runs and the view is visible.
     */
    private void fadeOut(int duration) {
        if(DEBUG) Log.d(TAG, "fadeOut()");
        
        Handler h = getHandler();
        h.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(mDone && getVisibility() == View.VISIBLE) {
                    startAnimation(mAniFadeOut);
                    setVisibility(View.INVISIBLE);
                }
            }
        },duration);
    }
    
    /**
     * Starts invisible with the renderer enabled and both scrollers disabled; long press is turned
     * off in the detector.
     */
    private void init() {
        setEnabled(true);
        setClickable(false);
        setDrawingCacheEnabled(false);
        setVisibility(View.INVISIBLE);
        
        mIsRTL = RtlUtil.isRtl(getContext());
        
        mGestureDetector = new GestureDetector(getContext(), this);
        mGestureDetector.setIsLongpressEnabled(false);
        
        mVFastScroller = new FastScroller(this, true);
        mVFastScroller.setEnabled(false);
        mHFastScroller = new FastScroller(this, false);
        mHFastScroller.setEnabled(false);
        
        mScrollBarRenderer = new ScrollBarRenderer(this);
        mScrollBarRenderer.setEnabled(true);
        
        mAniFadeOut = new AlphaAnimation(1.0f, 0.0f);
        mAniFadeOut.setAnimationListener(new AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                mFadeoutStarted = true;
            }
            @Override
            public void onAnimationRepeat(Animation animation) {}
            @Override
            public void onAnimationEnd(Animation animation) {
                // Returns to renderer mode and zeroes the slide offsets so the next shown thumb
                // starts at its edge.
                mScrollBarRenderer.setEnabled(true);
                mVFastScroller.setEnabled(false);
                mVFastScroller.setHorizontalOffset(0);
                mHFastScroller.setEnabled(false);
                mHFastScroller.setVerticalOffset(0);
                
                mFadeoutStarted = false;
            }
        });
        mAniFadeIn = new AlphaAnimation(0.0f, 1.0f);
        mAniFadeOut.setDuration(500);
        mAniFadeIn.setDuration(100);
    }
    
    public void addFastScrollListener(FastScrollListener listener) {
        mVFastScroller.addListener(listener);
        mHFastScroller.addListener(listener);
    }
    
    public void destory() {
        if(DEBUG) Log.d(TAG, "destory()");
    }
    
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        
        mIsRTL = RtlUtil.isRtl(getContext());
    }
    
    @Override
    public boolean onDown(MotionEvent e) {
        // Short-circuit: the horizontal scroller is hit-tested only when the vertical one reports
        // no hit.
        return (mVFastScroller.onDown(e) || mHFastScroller.onDown(e));
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        if(DEBUG) Log.d(TAG, "onDraw()");
        
        if (mScrollBarRenderer.isEnabled()) {
            mScrollBarRenderer.draw(canvas);
        }
        
        if(mVFastScroller.isEnabled()) {
            mVFastScroller.draw(canvas);
        }
        
        if(mHFastScroller.isEnabled()) {
            mHFastScroller.draw(canvas);
        }
    }
    
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Do nothing.
        return false;
    }
    
    @Override
    public void onLongPress(MotionEvent e) {}
    
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // Routes the scroll to the horizontal scroller if it is pressed, otherwise to the vertical
        // one, whose onScroll returns false when it is not pressed.
        return mHFastScroller.isPressed() ?
                mHFastScroller.onScroll(e1, e2, distanceX, distanceY)
                :
                mVFastScroller.onScroll(e1, e2, distanceX, distanceY);
    }
    
    @Override
    public void onShowPress(MotionEvent e) {}
    
    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // Do nothing.
        return false;
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The up event is handled before the gesture detector. release clears the press first,
        // because requestFadeOut otherwise returns early.
        if (mVFastScroller.isPressed() && event.getAction() == MotionEvent.ACTION_UP) {
            mVFastScroller.release();
            requestFadeOut();
        }
        if (mHFastScroller.isPressed() && event.getAction() == MotionEvent.ACTION_UP) {
            mHFastScroller.release();
            requestFadeOut();
        }
        
        return mGestureDetector.onTouchEvent(event);
    }
    
    public void requestFadeIn() {
        requestFadeIn(0);
    }
    
    /**
     * Clears mDone so a pending fade-out runnable does nothing, and zeroes the slide offsets
     * before the fade-in is posted.
     */
    public void requestFadeIn(int duration) {
        mDone = false;
        mFadeoutStarted = false;
        mVFastScroller.setHorizontalOffset(0);
        mHFastScroller.setVerticalOffset(0);
        
        fadeIn(duration);
    }
    
    public void requestFadeOut() {
        requestFadeOut(DEFAULT_FADEOUT_DELAY);
    }
    
    /**
     * Ignored while either thumb is pressed, so the thumbs do not fade under the finger.
     */
    public void requestFadeOut(int duration) {
        if (mVFastScroller.isPressed() || mHFastScroller.isPressed()) {
            return;
        }
        
        mDone = true;
        fadeOut(duration);
    }
    
    /**
     * Either axis reaching the threshold enables both thumbs together and hides the renderer; for
     * example, a distanceY of -2500 has a magnitude of 2500 ≥ 2000.
     */
    public void requestFastScroller(float distanceX, float distanceY) {
        if (Math.abs(distanceY) >= THRESHOLD) {
            mVFastScroller.setEnabled(true);
            mHFastScroller.setEnabled(true);
            mScrollBarRenderer.setEnabled(false);
        }
        if (Math.abs(distanceX) >= THRESHOLD) {
            mVFastScroller.setEnabled(true);
            mHFastScroller.setEnabled(true);
            mScrollBarRenderer.setEnabled(false);
        }
    }
    
    public void setDocument(WriteDocument document) {
        mDocument = document;
    }
    
    public void setWriteInterface(WriteInterface writeInterface) {
        mWriteInterface = writeInterface;
    }
    
    /**
     * Same switch to thumbs as requestFastScroller, without any threshold check.
     */
    public void showFastScroller() {
        mVFastScroller.setEnabled(true);
        mScrollBarRenderer.setEnabled(false);
        mHFastScroller.setEnabled(true);
    }
}
