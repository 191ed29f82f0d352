/*
 * Draws the text selection handles on a WriteView canvas, plus a vertical bound line at the
 * selection ends, using the theme's left and right handle drawables. Positions come from the
 * native interface's modelToScreen, which fills one Bounds object that every drawing and
 * visibility call reuses. In single-handle mode only one end is drawn, chosen from the state last
 * passed to updateSelectionState; in dual mode both ends are drawn. Nothing is drawn unless the
 * selection type is 6 and a selection exists.
 */
package com.tf.thinkdroid.write.ni.ui;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.estrong.office.document.editor.global.R;
import com.tf.ni.Bounds;
import com.tf.thinkdroid.write.ni.WriteDocument;
import com.tf.thinkdroid.write.ni.WriteEventHandler.SelectionState;
import com.tf.thinkdroid.write.ni.WriteInterface;
import com.tf.thinkdroid.write.ni.util.WriteUtils;
import com.tf.thinkdroid.write.ni.view.WriteView;
import com.tf.thinkdroid.write.ni.viewer.AbstractWriteActivity;

/**
 * Draws the text selection handlers.
 */
public class SelectionHandler{
	/**
	 * Read once in the constructor, so the handle mode is fixed for the life of this object.
	 */
	private boolean mIsUseSingleHandler;
	
	protected AbstractWriteActivity mWriteActivity;
	protected WriteDocument mWriteDocument;
	protected WriteInterface mNi;
	protected WriteView mWriteView;
	protected Drawable mLeftImg;
	protected Drawable mRightImg;
	protected int mHeight;
	protected int mWidth;
	/**
	 * Offset in pixels (12.5dp) between the handle image and its bound line; it is also subtracted
	 * from the reported width and height.
	 */
	protected float mBlankAreaSize;
	protected Paint mSelectionBoundLineP;
	/**
	 * Shared output buffer for modelToScreen; each call overwrites it, so no value survives
	 * between calls.
	 */
	protected Bounds mNativeBounds;
	
	/**
	 * Null until updateSelectionState is first called.
	 */
	private SelectionState mLastSelectionState;
	
	public SelectionHandler(AbstractWriteActivity writeActivity, WriteView writeView){
		mWriteActivity = writeActivity;
		// The activity also serves as the WriteDocument that supplies the doc id.
		mWriteDocument = writeActivity;
		mWriteView = writeView;
		mNi = writeView.getWriteInterface();
		mNativeBounds = new Bounds();
		// The drawables must be loaded before mWidth and mHeight are read; both sizes come from
		// the left image only.
		initSelectionHandlerImage();
		Resources r = mWriteActivity.getResources();
		// For example, a density of 2.0 gives 25 pixels.
		mBlankAreaSize = 12.5f * r.getDisplayMetrics().density;
		mWidth = mLeftImg.getIntrinsicWidth();
		mHeight = mLeftImg.getIntrinsicHeight();
	
		mSelectionBoundLineP = new Paint();
		mSelectionBoundLineP.setColor(r.getColor(R.color.write_selection_bar));
		mSelectionBoundLineP.setStrokeWidth(3);
		
		mIsUseSingleHandler = mWriteActivity.isUseSingleHandler();
	}
	
	protected void initSelectionHandlerImage(){
		// The array order fixes the indexes read below: 0 is the left handle and 1 is the right
		// handle.
		final int[] attrs = new int[] {android.R.attr.textSelectHandleLeft, android.R.attr.textSelectHandleRight};
		// Creates a Drawable to show for the beginning of selected text.
		final TypedArray selectionHandlerAttrs = mWriteActivity.getTheme().obtainStyledAttributes(attrs);
        mLeftImg = selectionHandlerAttrs.getDrawable(0);
        // Bounds start at the origin, so the canvas translate alone sets where the image appears.
        mLeftImg.setBounds(0, 0, mLeftImg.getIntrinsicWidth(), mLeftImg.getIntrinsicHeight());
        // Creates a Drawable to show for the end of selected text.
        mRightImg = selectionHandlerAttrs.getDrawable(1);
        mRightImg.setBounds(0, 0, mRightImg.getIntrinsicWidth(), mRightImg.getIntrinsicHeight());
	}
	
	/**
	 * Left & right handler 를 그린다.
	 * 
	 * @param srcCanvas the canvas on which the handlers will be drawn
	 */
	public void draw(Canvas srcCanvas){
		if(mIsUseSingleHandler){
			drawSingleHandler(srcCanvas);
		}else{
			drawDualHandler(srcCanvas);
		}
	}
	
	private void drawSingleHandler(Canvas srcCanvas){
		if(mNi.getSelectionType(mWriteDocument.getDocId()) == 6
			&& mNi.hasSelection(mWriteDocument.getDocId())){
			SelectionState state = mLastSelectionState;
			Bounds bounds = mNativeBounds;
			// The left end is drawn for any non-null state other than ON_RIGHT; a null state,
			// before any update, falls through to the right end.
			if(state != null && state != SelectionState.ON_RIGHT){
				boolean bLeft = true; 
				if(mNi.modelToScreen(mWriteDocument.getDocId(), bLeft, bounds)){
					int x = bounds.getLeft();
					int y = bounds.getTop();
					int bottom = bounds.getBottom();
					
					srcCanvas.drawLine(x, y, x, bottom, mSelectionBoundLineP);
					// The save/restore pair keeps the translate from affecting later drawing on
					// the shared canvas.
					srcCanvas.save();
					// This places the image's right edge mBlankAreaSize past the line: with x=100,
					// mWidth=44 and blank=25, the image spans 81 to 125 and hangs below the line's
					// bottom.
					srcCanvas.translate(x - mWidth + mBlankAreaSize, bottom);
					mLeftImg.draw(srcCanvas);
		        	srcCanvas.restore();	
				}
			} else {
				boolean bLeft = false; 
				if(mNi.modelToScreen(mWriteDocument.getDocId(), bLeft, bounds)){
					int x = bounds.getLeft();
					int y = bounds.getTop();
					int bottom = bounds.getBottom();

					srcCanvas.drawLine(x, y, x, y + (bottom - y), mSelectionBoundLineP);
					srcCanvas.save();
					// The image starts mBlankAreaSize left of the line; for example, x=100 and
					// blank=25 start it at 75.
					srcCanvas.translate(x - mBlankAreaSize, bottom);
					mRightImg.draw(srcCanvas);
					srcCanvas.restore();
				}
			}
		}
	}
	
	/**
	 * The right end is drawn first and then the left end, each refilling the same bounds object.
	 */
	private void drawDualHandler(Canvas srcCanvas){
		if(mNi.getSelectionType(mWriteDocument.getDocId()) == 6
				&& mNi.hasSelection(mWriteDocument.getDocId())){
				Bounds bounds = mNativeBounds;
				if(mNi.modelToScreen(mWriteDocument.getDocId(), false, bounds)){
					int x = bounds.getLeft();
					int y = bounds.getTop();
					int bottom = bounds.getBottom();
					
					srcCanvas.drawLine(x, y, x, bottom, mSelectionBoundLineP);
					srcCanvas.save();
					srcCanvas.translate(x - mBlankAreaSize, bottom);
					mRightImg.draw(srcCanvas);
					srcCanvas.restore();	
				}
				
				if(mNi.modelToScreen(mWriteDocument.getDocId(), true, bounds)){
					int x = bounds.getLeft();
					int y = bounds.getTop();
					int bottom = bounds.getBottom();

					srcCanvas.drawLine(x, y, x, y + (bottom - y), mSelectionBoundLineP);
					srcCanvas.save();
					srcCanvas.translate(x - mWidth + mBlankAreaSize, bottom);
					mLeftImg.draw(srcCanvas);
					srcCanvas.restore();
				}
		}
	}
	
	public int getHeight() {
		// For example, mHeight=66 and blank=25 give 66 - (int)37.5 = 29.
		return mHeight - (int) (mBlankAreaSize * 1.5);
	}

	public SelectionState getLastSelectionState() {
		return mLastSelectionState;
	}

	public int getWidth() {
		// The cast binds before the doubling: a blank of 12.5 becomes 12, so 24 is subtracted.
		return mWidth - (int) mBlankAreaSize * 2;
	}
	
	/**
	 * Maps the chosen end to screen bounds, shifts them by the visible rectangle's origin, and
	 * reports whether they intersect that rectangle; false if modelToScreen fails.
	 */
	protected boolean isVisible(boolean left){
		boolean visible = false;
		Bounds bounds = mNativeBounds; 
		if(mNi.modelToScreen(mWriteDocument.getDocId(), left, bounds)){
			Rect rec = WriteUtils.getVisibleBounds(mWriteView);
			// The shift is applied to the shared mNativeBounds in place.
			bounds.moveBy(rec.left, rec.top);
			if(rec.intersects(bounds.left, bounds.top, bounds.right, bounds.bottom)){
				visible = true;
			}
		}
		
		return visible;
	}

	public boolean isVisibleLeft(){
		return isVisible(true);
	}
	
	public boolean isVisibleRight(){
		return isVisible(false);
	}
	public boolean isVerticalHandler(){
		// True only when the active shape id is neither -1 nor 0 and its text flow is 4; otherwise
		// false, including when there is no shape info.
		ShapeInfo sInfo = mNi.getActiveShapeInfo(mWriteDocument.getDocId());
		if(sInfo != null && sInfo.mId != -1 && sInfo.mId != 0) {
			if(sInfo.mTextFlow == 4){
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Performs the same intersection test as isVisible and returns the result; it changes no field
	 * other than the shared bounds.
	 */
	protected boolean setVisible(boolean left){
		boolean visible = false;
		Bounds bounds = mNativeBounds; 
		if(mNi.modelToScreen(mWriteDocument.getDocId(), left, bounds)){
			Rect rec = WriteUtils.getVisibleBounds(mWriteView);
			bounds.moveBy(rec.left, rec.top);
			if(rec.intersects(bounds.left, bounds.top, bounds.right, bounds.bottom)){
				visible = true;
			}
		}
		return visible;
	}
	
	public void updateSelectionState(SelectionState lastSelectionState) {
		// Any other value, including null, is stored as ON_RIGHT, so once this has run,
		// drawSingleHandler never sees a null state.
		if(lastSelectionState == SelectionState.ON_LEFT || lastSelectionState == SelectionState.ON_RIGHT){
			mLastSelectionState = lastSelectionState;
		} else {
			mLastSelectionState = SelectionState.ON_RIGHT;
		}
	}
}
