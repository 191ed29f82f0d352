package com.tf.thinkdroid.write.ni.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.estrong.office.document.editor.global.R;
import com.tf.ni.Bounds;
import com.tf.thinkdroid.write.ni.Caret;
import com.tf.thinkdroid.write.ni.WriteInterface;
import com.tf.thinkdroid.write.ni.viewer.AbstractWriteActivity;

/**
 * View to draw the caret on the screen
 */
public class WriteCaretView extends View {
	
	private AbstractWriteActivity mWriteActivity;
	private WriteInterface mWriteInterface;
	
	/**
	 * Simple Paint object to draw the caret on the screen
	 */
	private Paint mPaint;
	
	/**
	 * The caret object informing if it is shown on the screen or not
	 */
	private Caret mCaret;

    /**
     * Bounds object reused on every draw to receive the caret bounds
     */
    private Bounds mCaretBounds;

	

	public WriteCaretView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public WriteCaretView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
	public WriteCaretView(Context context){
		super(context);
		init(context);
	}
	
	/**
	 * The context has to be an AbstractWriteActivity, or the cast throws.
	 */
	private void init(Context context) {
		mWriteActivity = (AbstractWriteActivity)context;
        mPaint = new Paint();
        mPaint.setAntiAlias(false);
        mPaint.setStrokeWidth(2.0f);
        mPaint.setColor(mWriteActivity.getResources().getColor(R.color.write_caret));
        mCaretBounds = new Bounds();
	}
	
    /**
     * Draw the caret on the screen, using a simple line
     * 
     * @param canvas the canvas to draw the caret on
     */
	@Override
	protected void onDraw(Canvas canvas) {
		boolean freedrawMode = mWriteActivity.getWriteView().isFreedrawMode(); 
		// Nothing is drawn until setCaret is called, while the caret is inactive, or in freedraw
		// mode. setWriteInterface must be called before an active caret is drawn.
		if (mCaret != null && mCaret.isActive() && !freedrawMode) {
			Bounds caretBounds = mCaretBounds;
		    // The shared mCaretBounds is refilled in place on every draw, so no new object is
		    // created per frame.
		    mWriteInterface.getCaretBounds(mWriteActivity.getDocType(), mWriteActivity.getDocId(), caretBounds);
	        canvas.drawLine(caretBounds.left, caretBounds.top, caretBounds.right, caretBounds.bottom, mPaint);
		}
	}
	
	/**
	 * Set the caret used for checking whether the caret is active
	 * 
	 * @param caret the caret object
	 */
	public void setCaret(Caret caret) {
		mCaret = caret;
	}
	
	/**
	 * Set the WriteInterface used to get the bounds of the caret on the screen when drawing it
	 * 
	 * @param writeInterface the Write NI implementation
	 */
	public void setWriteInterface(WriteInterface writeInterface) {
		mWriteInterface = writeInterface;
	}
}
