/*
 * Draws the two drag handles and boundary lines at the start and end of a text selection, taking
 * screen positions from mNi.modelToScreen (true for the start, false for the end). draw picks a
 * mode from mLastSelectionState, which updateSelectionState sets. With no side being dragged, it
 * records the current range in mOldRange and the handle bounds in mOldLeftRect and mOldRightRect.
 * While one side is dragged, the other handle stays at its stored bounds, and the dragged side
 * shows a live boundary line plus a faded handle at its stored place. updateOldSelectionHandler
 * recomputes the stored bounds from mOldRange.
 */
package com.tf.thinkdroid.write.ni.ui;

import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import com.tf.ni.Bounds;
import com.tf.ni.Range;
import com.tf.thinkdroid.write.ni.WriteEventHandler.SelectionState;
import com.tf.thinkdroid.write.ni.view.WriteCaretView;
import com.tf.thinkdroid.write.ni.view.WriteView;
import com.tf.thinkdroid.write.ni.viewer.AbstractWriteActivity;

/**
 * The selection handler can be displayed to change the start and end of the
 * selected text.
 */
public class WriteSelectionHandler extends SelectionHandler {

	/**
	 * Chooses which branch of draw runs; it starts as NONE.
	 */
	private SelectionState mLastSelectionState;
	/**
	 * Last screen bounds of the end handle, written by draw in the no-drag branch and by
	 * updateOldSelectionHandler, and read while a side is dragged.
	 */
	private Bounds mOldRightRect;
	/**
	 * Last screen bounds of the start handle, kept the same way as mOldRightRect.
	 */
	private Bounds mOldLeftRect;
	/**
	 * Range captured by draw in the no-drag branch; updateOldSelectionHandler applies it again to
	 * recompute the stored bounds.
	 */
	private Range mOldRange;
	/**
	 * Holds the live range while mOldRange is briefly applied.
	 */
	private Range mCurrentRange;
	/**
	 * While this is non-null, draw skips all handle drawing.
	 */
	private MotionEvent mTempMouseEvent;
	/**
	 * Extra offset for vertical handles; it is 0 here and is not changed in this class.
	 */
	private float mReserveSize;

	public WriteSelectionHandler(AbstractWriteActivity activity,
			WriteView writeView) {
		super(activity, writeView);

		// Initial blank margin of 10 dp in pixels; draw replaces it with mWidth / 4 on each call.
		mBlankAreaSize = mWriteActivity.getResources().getDisplayMetrics().density * 10;
		mReserveSize = 0;
		mLastSelectionState = SelectionState.NONE;
		mOldRightRect = new Bounds();
		mOldLeftRect = new Bounds();
		mOldRange = new Range();
		mCurrentRange = new Range();
	}

	/**
	 * Draw left handler
	 * 
	 * @param canvas
	 *            the canvas to draw
	 * @param screenRect
	 *            the bounds to fill with the selection start on screen
	 * @param useOldRect
	 *            whether to draw at the previously stored left bounds
	 */
	private void drawLeftHandler(Canvas canvas, Bounds screenRect,
			boolean useOldRect) {
		// bounds aliases screenRect, so modelToScreen fills the caller's object. useOldRect only
		// swaps which bounds are drawn; the on-screen test still uses the live start.
		Bounds bounds = screenRect;

		int id = mWriteDocument.getDocId();
		boolean onScreen = mNi.modelToScreen(id, true, bounds);
		if (onScreen) {
			if (useOldRect) {
				bounds = mOldLeftRect;
			} else {
				mOldLeftRect.set(bounds);
			}

			int left = bounds.getLeft();
			int top = bounds.getTop();
			int bottom = bounds.getBottom();

			mLeftImg.setAlpha(255);
			mSelectionBoundLineP.setAlpha(255);
			// Vertical mode draws the line along the top edge and rotates the handle 90 degrees.
			// Horizontal mode draws a vertical line and hangs the image below the bottom edge,
			// shifted left by mWidth minus the blank margin.
			if (isVerticalHandler()) {
				canvas.drawLine(left + mReserveSize, top, left
						+ bounds.getWidth(), top, mSelectionBoundLineP);
				canvas.save();
				canvas.translate(left + mReserveSize, bottom - mWidth
						+ mBlankAreaSize);
				canvas.rotate(90);
			} else {
				canvas.drawLine(left, top, left, bottom, mSelectionBoundLineP);
				canvas.save();
				canvas.translate(left - mWidth + mBlankAreaSize, bottom);
			}

			mLeftImg.draw(canvas);
			canvas.restore();
		}
	}

	/**
	 * Draws the boundary line at the current selection start and a faded
	 * left handle at the previously stored left bounds.
	 */
	private void drawLeftHintHandler(Canvas canvas, Bounds screenRect) {

		int id = mWriteDocument.getDocId();
		boolean onScreen = mNi.modelToScreen(id, true, screenRect);
		if (onScreen) {
			// When the live start bounds equal the stored end bounds, the line is taken from the
			// end bounds instead.
			if (screenRect.compareEqual(mOldRightRect)) {
				mNi.modelToScreen(id, false, screenRect);
			}

			int left = screenRect.getLeft();
			int top = screenRect.getTop();
			int bottom = screenRect.getBottom();
			int oleft = mOldLeftRect.getLeft();
			int oBottom = mOldLeftRect.getBottom();

			// Alpha 100 of 255 fades the handle at its stored position, while the line stays fully
			// opaque.
			mLeftImg.setAlpha(100);
			mSelectionBoundLineP.setAlpha(255);
			if (isVerticalHandler()) {
				canvas.drawLine(left + mReserveSize, top, left
						+ screenRect.getWidth(), top, mSelectionBoundLineP);
				canvas.save();
				canvas.translate(oleft + mReserveSize, oBottom - mWidth
						+ mBlankAreaSize);
				canvas.rotate(90);
			} else {
				canvas.drawLine(left, top, left, bottom, mSelectionBoundLineP);
				canvas.save();
				canvas.translate(oleft - mWidth + mBlankAreaSize, oBottom);
			}

			mLeftImg.draw(canvas);
			canvas.restore();
		}
	}

	/**
	 * Draw right handler
	 * 
	 * @param canvas
	 *            the canvas to draw
	 * @param screenRect
	 *            the bounds to fill with the selection end on screen
	 * @param useOldRect
	 *            whether to draw at the previously stored right bounds
	 */
	private void drawRightHandler(Canvas canvas, Bounds screenRect,
			boolean useOldRect) {
		Bounds bounds = screenRect;

		int id = mWriteDocument.getDocId();
		boolean onScreen = mNi.modelToScreen(id, false, bounds);
		if (onScreen) {
			if (useOldRect) {
				bounds = mOldRightRect;
			} else {
				mOldRightRect.set(bounds);
			}

			int left = bounds.getLeft();
			int top = bounds.getTop();
			int bottom = bounds.getBottom();

			mRightImg.setAlpha(255);
			mSelectionBoundLineP.setAlpha(255);
			if (isVerticalHandler()) {
				canvas.drawLine(left + mReserveSize, top, left
						+ bounds.getWidth(), top, mSelectionBoundLineP);
				canvas.save();
				canvas.translate(left + mReserveSize, bottom - mBlankAreaSize);
				canvas.rotate(90);
			} else {
				canvas.drawLine(left, top, left, bottom, mSelectionBoundLineP);
				canvas.save();
				// The end handle is shifted left only by the blank margin, unlike the start
				// handle, whose shift also subtracts mWidth.
				canvas.translate(left - mBlankAreaSize, bottom);
			}
			mRightImg.draw(canvas);
			canvas.restore();
			setVisible(false);
		}
	}

	/**
	 * Draws the boundary line at the current selection end and a faded
	 * right handle at the previously stored right bounds.
	 */
	private void drawRightHintHandler(Canvas canvas, Bounds screenRect) {
		int id = mWriteDocument.getDocId();
		boolean onScreen = mNi.modelToScreen(id, false, screenRect);
		if (onScreen) {
			if (screenRect.compareEqual(mOldLeftRect)) {
				mNi.modelToScreen(id, true, screenRect);
			}

			int left = screenRect.getLeft();
			int top = screenRect.getTop();
			int bottom = screenRect.getBottom();
			int oleft = mOldRightRect.getLeft();
			int otop = mOldRightRect.getTop();
			int oBottom = mOldRightRect.getBottom();

			mRightImg.setAlpha(100);
			mSelectionBoundLineP.setAlpha(255);
			if (isVerticalHandler()) {
				canvas.drawLine(left + mReserveSize, top, left
						+ screenRect.getWidth(), top, mSelectionBoundLineP);
				canvas.save();
				canvas.translate(oleft + mReserveSize, otop - mBlankAreaSize);
				canvas.rotate(90);
			} else {
				canvas.drawLine(left, top, left, bottom, mSelectionBoundLineP);
				canvas.save();
				canvas.translate(oleft - mBlankAreaSize, oBottom);
			}
			mRightImg.draw(canvas);
			canvas.restore();
			setVisible(false);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void draw(Canvas canvas) {
		// Example: mWidth 80 gives a margin of 20, which getWidth then reports as 80 - 40 = 40.
		mBlankAreaSize = mWidth / 4;

		final int id = mWriteDocument.getDocId();

		if (mNi.getSelectionType(id) != 6) {
			return;
		}

		if (!mNi.hasSelection(id)) {
			return;
		}
		WriteCaretView caret = mWriteView.getCaretView();
		// The caret is hidden while the handles are shown.
		if (caret != null && caret.getVisibility() == View.VISIBLE) {
			mWriteView.getCaretView().setVisibility(View.INVISIBLE);
		}

		SelectionState selectionState = mLastSelectionState;
		Bounds nativeBounds = mNativeBounds;

		if (mTempMouseEvent == null) {
			// The end is being dragged: it gets the live line and a faded handle at mOldRightRect,
			// and the start handle is drawn at mOldLeftRect.
			if (selectionState == SelectionState.ON_RIGHT) {
				if (mOldRightRect != null) {
					drawRightHintHandler(canvas, nativeBounds);
				}
				drawLeftHandler(canvas, nativeBounds, true);
			} else if (selectionState == SelectionState.ON_LEFT) {
				
				// The start is being dragged: the same as the case above with the sides swapped.
				drawRightHandler(canvas, nativeBounds, true);
				if (mOldLeftRect != null) {
					drawLeftHintHandler(canvas, nativeBounds);
				}
			} else {
				// No drag: the range and, through useOldRect false, both handle bounds are stored
				// as the reference for a later drag. Both calls reuse nativeBounds, and each
				// overwrites it.
				mNi.getRange(id, mOldRange);

				drawRightHandler(canvas, nativeBounds, false);
				drawLeftHandler(canvas, nativeBounds, false);
			}
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int getHeight() {
		return mHeight;

	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public SelectionState getLastSelectionState() {
		return mLastSelectionState;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int getWidth() {
		// The (int) cast applies to mBlankAreaSize before doubling, so a margin of 20.5 removes
		// 40.
		return mWidth - ((int) mBlankAreaSize * 2);
	}

	public void setMouseEvent(MotionEvent ev) {
		mTempMouseEvent = ev;
	}

	public void updateOldSelectionHandler() {

		// Runs only during a drag. The steps must keep their order: read the live range, apply
		// mOldRange, compute both rects, then restore the live range, or the live selection is
		// lost.
		if (mLastSelectionState == SelectionState.ON_LEFT
				|| mLastSelectionState == SelectionState.ON_RIGHT) {
			int id = mWriteDocument.getDocId();
			mNi.getRange(id, mCurrentRange);

			// temporarily restore the old range to recompute the old handler bounds
			mNi.setRange(id, mOldRange.mStart, mOldRange.mEnd);
			mNi.modelToScreen(id, false, mOldRightRect);

			mNi.modelToScreen(id, true, mOldLeftRect);

			mNi.setRange(id, mCurrentRange.mStart, mCurrentRange.mEnd);

		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void updateSelectionState(SelectionState selectionState) {
		
		if(mLastSelectionState == SelectionState.ON_LEFT){
			System.out.println(1);
		}
		
		// The new state takes effect on the next draw call.
		mLastSelectionState = selectionState;
	}

}
