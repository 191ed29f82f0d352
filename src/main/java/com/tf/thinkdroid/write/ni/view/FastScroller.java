/*
 * Draws a draggable thumb along the right edge (vertical) or bottom edge (horizontal) of a
 * WriteScrollView, and moves the document when the thumb is dragged. On each draw, the track
 * length is recomputed from the view size. The thumb rectangle is then placed from the document's
 * current position and container size, both read through the view's write interface, and the thumb
 * is painted; while the view's fade-out runs it is shifted sideways. Touch input comes from the
 * owning view in order: onDown hit-tests the thumb and sets the pressed flag, onScroll maps the
 * finger coordinate along the track to a document position, and release clears the flag. Listeners
 * are told of start, scroll and end in that same order.
 */
package com.tf.thinkdroid.write.ni.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

import com.estrong.office.document.editor.global.R;
import com.tf.common.util.MathUtils;
import com.tf.ni.Position;
import com.tf.ni.ScrollInfo;
import com.tf.thinkdroid.common.util.DensityUtils;

import java.util.ArrayList;

/**
 * Draws the thumb on the right (vertical) or bottom (horizontal) of the view.
 * Scrolls the document when the thumb is pressed and moved.
 */
class FastScroller {
    /**
     * Owning view; it supplies the size, document, write interface and fade flags that this class
     * reads and, for mFadeoutStarted, also writes.
     */
    final WriteScrollView scrollView;

    /**
     * Created lazily on the first non-null listener, so it stays null until then; the notify
     * methods check for null before looping.
     */
    private ArrayList mListeners;

    /**
     * Thumb rectangle in view coordinates, recomputed by updateThumbBounds before every draw and
     * every hit test.
     */
    private RectF mBounds;
    private Drawable mThumbDrawable;
    /**
     * Drawn centered under the thumb only while non-null; each draw branch checks for null first.
     */
    private Drawable mTrackDrawable;

    /**
     * Reused holder that getPosition fills and moveTo reads back, so the axis not being dragged
     * keeps its current value.
     */
    private Position mScrollPos;
    /**
     * Filled by getScrollInfo; when the size ratio for this scroller's axis equals exactly 1.0,
     * bounds are not updated and nothing is drawn.
     */
    private ScrollInfo mScrollInfo;
    /**
     * Edge inset: the thumb sits 2*mPadding from the view edges and the track is 4*mPadding
     * shorter than the view.
     */
    private int mPadding;
    /**
     * Usable track length in pixels, set by updateTrack on each draw; for example, an 800 px tall
     * view with a padding of 3 gives 800 - 12 = 788.
     */
    private int mScrollTrack;

    private boolean mEnabled;
    private boolean mPressed;
    private boolean mIsVertical;

    /**
     * Accumulated x translation used while fading out, grown by 6 dp per frame and reset to 0 on
     * down, on fade-in and when the fade-out animation ends.
     */
    private int mVertOffset;
    private int mHorzOffset;

    public FastScroller(WriteScrollView view, boolean isVertical) {
        scrollView = view;

        mBounds = new RectF();
        mScrollInfo = new ScrollInfo();
        mScrollPos = new Position();

        mPadding = (int) MathUtils.getScaledSize(3, 0.1f, 5);
        mIsVertical = isVertical;

        // Converts the dp sizes below to pixels; at density 2.0 the vertical thumb becomes 54x88
        // px. The cast requires the resource to be a BitmapDrawable, and the scaled bitmap's
        // intrinsic size then sets the thumb bounds.
        float dp = scrollView.getContext().getResources().getDisplayMetrics().density;
        Bitmap bitmap = null;
        if (mIsVertical) {
            mThumbDrawable = scrollView.getContext().getResources().getDrawable(R.drawable.write_page_navigation);
            bitmap = ((BitmapDrawable)mThumbDrawable).getBitmap();
            bitmap = Bitmap.createScaledBitmap(bitmap, (int)(27*dp), (int)(44*dp), false);
            mThumbDrawable = new BitmapDrawable(scrollView.getContext().getResources(), bitmap);
        }
        else {
            mThumbDrawable = scrollView.getContext().getResources().getDrawable(R.drawable.write_page_navigation_horizontal);
            bitmap = ((BitmapDrawable)mThumbDrawable).getBitmap();
            bitmap = Bitmap.createScaledBitmap(bitmap, (int)(44*dp), (int)(27*dp), false);
            mThumbDrawable = new BitmapDrawable(scrollView.getContext().getResources(), bitmap);
        }
    }

    /**
     * Null is ignored, and duplicates are not checked, so a listener added twice is notified
     * twice.
     */
    final void addListener(FastScrollListener listener) {
        if (listener != null) {
            if (mListeners == null) {
                mListeners = new ArrayList();
            }
            mListeners.add(listener);
        }
    }

    final void draw(Canvas canvas) {
        if (mThumbDrawable != null) {
            // The track must be updated first because the thumb position is computed from
            // mScrollTrack.
            updateTrack();
            updateThumbBounds();

            if (mIsVertical) {
                drawVScroll(canvas);
            }
            else {
                drawHScroll(canvas);
            }
        }
    }
    
    private void drawHScroll(Canvas canvas) {
        // Skipped at a ratio of exactly 1.0, the same case in which updateHThumbBounds returns
        // early and leaves mBounds stale.
        if(mScrollInfo.hSizeRatio != 1.0f) {
            canvas.save();

            // The offset persists between frames, so each frame drawn during the fade-out moves
            // the thumb another 6 dp and it slides away progressively.
            if(scrollView.mFadeoutStarted) {
                mVertOffset += DensityUtils.dpToPx(6.0f);
                canvas.translate(mVertOffset, 0);
            }
            if(mTrackDrawable != null) {
                // Centers the track on the thumb: thumb left + half thumb width - half track
                // width.
                int trackLeft = (int) mBounds.left + mThumbDrawable.getIntrinsicWidth() / 2
                        - mTrackDrawable.getIntrinsicWidth() / 2;
                mTrackDrawable.setBounds(trackLeft,
                        mPadding * 4,
                        trackLeft + mTrackDrawable.getIntrinsicWidth(),
                        mScrollTrack);
                mTrackDrawable.draw(canvas);
            }

            mThumbDrawable.setBounds((int) mBounds.left,
                    (int) mBounds.top,
                    (int) mBounds.right,
                    (int) mBounds.bottom);
            mThumbDrawable.draw(canvas);

            // Undoes the translation so the view's later drawing is not shifted.
            canvas.restore();
        }
    }
    
    private void drawVScroll(Canvas canvas) {
        if(mScrollInfo.vSizeRatio != 1.0f) {
            canvas.save();
            
            if(scrollView.mFadeoutStarted) {
                // In right-to-left layouts the slide goes toward negative x instead of positive.
                if (scrollView.mIsRTL) {
                    mHorzOffset -= DensityUtils.dpToPx(6.0f);
                }
                else {
                    mHorzOffset += DensityUtils.dpToPx(6.0f);
                }
                canvas.translate(mHorzOffset, 0);
            }
            if(mTrackDrawable != null) {
                int trackLeft = (int) mBounds.left + mThumbDrawable.getIntrinsicWidth() / 2
                        - mTrackDrawable.getIntrinsicWidth() / 2;
                mTrackDrawable.setBounds(trackLeft,
                        mPadding * 4,
                        trackLeft + mTrackDrawable.getIntrinsicWidth(),
                        mScrollTrack);
                mTrackDrawable.draw(canvas);
            }

            // Draw thumb here.
            mThumbDrawable.setBounds((int)mBounds.left, (int)mBounds.top,
                    (int)mBounds.right, (int)mBounds.bottom);
            mThumbDrawable.draw(canvas);
            
            canvas.restore();
        }
    }

    final boolean isEnabled() {
        return mEnabled;
    }

    final boolean isPressed() {
        return mPressed;
    }

    /**
     * Listeners are called by index in registration order; the same pattern holds for the scroll
     * and start notifications.
     */
    private void notifyEnd() {
        if (mListeners != null) {
            for (int i= 0; i < mListeners.size(); i++) {
                FastScrollListener listener = (FastScrollListener) mListeners.get(i);
                listener.onFastScrollEnded();
            }
        }
    }

    private void notifyScroll() {
        if (mListeners != null) {
            for (int i= 0; i < mListeners.size(); i++) {
                FastScrollListener listener = (FastScrollListener) mListeners.get(i);
                listener.onFastScroll();
            }
        }
    }

    private void notifyStart() {
        if (mListeners != null) {
            for (int i= 0; i < mListeners.size(); i++) {
                FastScrollListener listener = (FastScrollListener) mListeners.get(i);
                listener.onFastScrollStarted();
            }
        }
    }

    /**
     * Recomputes the bounds first so the hit test uses the current thumb position.
     * RectF.intersects with a zero-size rectangle acts as a strict point-inside test. Returns true
     * only when the touch lands on the thumb, which starts a drag, fades the view in and notifies
     * start.
     */
    final boolean onDown(MotionEvent e) {
        mPressed = false;
        if (isEnabled()) {
            scrollView.mFadeoutStarted = false;
            
            if(mIsVertical) {
                mHorzOffset = 0;
            }
            else {
                mVertOffset = 0;
            }
            
            updateThumbBounds();
            if (mBounds.intersects(e.getX(), e.getY(), e.getX(), e.getY())) {
                mPressed = true;
                scrollView.requestFadeIn();
                refreshDrawableState();
                notifyStart();
            }
            return mPressed;
        }
        else {
            return false;
        }
    }

    /**
     * Maps the finger absolutely rather than by delta. With padding 3 and a track of 788, a y of
     * 400 gives (400 - 6) / 788 = 0.5, so the position becomes half of (container height - view
     * height). Values below the track start clamp to 0 and values past the end clamp to 1.
     */
    final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (mPressed) {
            scrollView.requestFadeIn();

            scrollView.mWriteInterface.getPosition(scrollView.mDocument, mScrollPos);
            if(mIsVertical) {
                // vertical scroll
                float percent = Math.min(1.0f, Math.max(0, (e2.getY() - mPadding*2)) / mScrollTrack);
                // Multiplying by container minus view size makes a percent of 1.0 land on the last
                // screenful, not past the end.
                mScrollPos.y = percent * (scrollView.mWriteInterface.getContainerLayoutHeight(scrollView.mDocument.getDocId()) - scrollView.getHeight());
            }
            else {
                float percent = Math.min(1.0f, Math.max(0, (e2.getX() - mPadding*2)) / mScrollTrack);
                mScrollPos.x = percent * (scrollView.mWriteInterface.getContainerLayoutWidth(scrollView.mDocument.getDocId()) - scrollView.getWidth());
            }
            // Invalidate redraws the thumb at its new place, and listeners are notified after the
            // move.
            scrollView.mWriteInterface.moveTo(scrollView.mDocument, mScrollPos);
            
            scrollView.invalidate();
            notifyScroll();
        }

        return mPressed;
    }

    /**
     * The pressed or default state is applied only to drawables that report themselves as
     * stateful.
     */
    private void refreshDrawableState() {
        final int[] state = mPressed ? WriteScrollView.PRESSED_STATES : WriteScrollView.DEFAULT_STATES;
        if ((mThumbDrawable != null) && (mThumbDrawable.isStateful())) {
            mThumbDrawable.setState(state);
        }
        if ((mTrackDrawable != null) && (mTrackDrawable.isStateful())) {
            mTrackDrawable.setState(state);
        }
    }

    /**
     * Clears the press before notifying end; WriteScrollView.requestFadeOut returns early while a
     * thumb is pressed.
     */
    final void release() {
        mPressed = false;
        refreshDrawableState();
        scrollView.invalidate();
        notifyEnd();
    }

    final void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    final void setHorizontalOffset(int offset) {
        mHorzOffset = offset;
    }

    final void setVerticalOffset(int offset) {
        mVertOffset = offset;
    }

    /**
     * The fraction delta is x divided by the scrollable width. With a container of 2000, a view of
     * 1000 and x of 500, the remaining width is 1500 > 1000, so delta = 0.5 and left = 2*padding +
     * 0.5*(track - thumb width). When the remaining width, truncated to int, is not greater than
     * the view width, delta is pinned to 1.0 at the end. The thumb is anchored 2*padding above the
     * bottom edge.
     */
    private void updateHThumbBounds() {
        scrollView.mWriteInterface.getScrollInfo(scrollView.mDocument.getDocType(), scrollView.mDocument.getDocId(), mScrollInfo);
        scrollView.mWriteInterface.getPosition(scrollView.mDocument, mScrollPos);
        if (mScrollInfo.hSizeRatio == 1.0f) {
            return;
        }

        final float width = mThumbDrawable.getIntrinsicWidth();
        final float height = mThumbDrawable.getIntrinsicHeight();
        final float x = mScrollPos.x;
        final float containerWidth = scrollView.mWriteInterface.getContainerLayoutWidth(scrollView.mDocument.getDocId());
        final float delta = ((int)(containerWidth - x) > scrollView.getWidth())
                ? x / (containerWidth - scrollView.getWidth())
                : 1.0f;
        final float left = mPadding * 2 + delta * (mScrollTrack - width);
        mBounds.set(left,
                scrollView.getHeight() - height - mPadding * 2,
                left + width,
                scrollView.getHeight() - mPadding * 2);
    }

    private void updateThumbBounds() {
        if (mThumbDrawable != null) {
            if(mIsVertical) {
                updateVThumbBounds();
            }
            else {
                updateHThumbBounds();
            }
        }
    }

    private void updateTrack() {
        if (mIsVertical) {
            if(mScrollTrack != scrollView.getHeight() - mPadding * 4) {
                mScrollTrack = scrollView.getHeight() - mPadding * 4;
            }
        }
        else {
            if (mScrollTrack != scrollView.getWidth() - mPadding * 4) {
                mScrollTrack = scrollView.getWidth() - mPadding * 4;
            }
        }
    }

    /**
     * Same mapping as the horizontal case, but along y. The thumb is anchored 2*padding from the
     * right edge, and top = 2*padding + delta*(track - thumb height).
     */
    private void updateVThumbBounds() {
        scrollView.mWriteInterface.getScrollInfo(scrollView.mDocument.getDocType(), scrollView.mDocument.getDocId(), mScrollInfo);
        scrollView.mWriteInterface.getPosition(scrollView.mDocument, mScrollPos);
        if (mScrollInfo.vSizeRatio == 1.0f){
            return;
        }

        final float width = mThumbDrawable.getIntrinsicWidth();
        final float height = mThumbDrawable.getIntrinsicHeight();
        final float y = mScrollPos.y;
        final float containerHeight = scrollView.mWriteInterface.getContainerLayoutHeight(scrollView.mDocument.getDocId());
        final float delta = ((int)(containerHeight - y) > scrollView.getHeight())
                ? y / (containerHeight - scrollView.getHeight())
                : 1.0f;
        final float top = mPadding * 2 + delta * (mScrollTrack - height);
        mBounds.set(scrollView.getWidth() - width - mPadding * 2,
                top,
                scrollView.getWidth() - mPadding * 2,
                top + height);
    }
}
