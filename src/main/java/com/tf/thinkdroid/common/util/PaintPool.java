package com.tf.thinkdroid.common.util;

import android.graphics.Paint;

import com.tf.common.util.ObjectPool;

/**
 * Pool of Paint objects that are handed out anti-aliased and reset to that state before reuse.
 */
public final class PaintPool extends ObjectPool {
    private static PaintPool instance = new PaintPool();
    
    /*
     * (non-Javadoc)
     * @see com.tf.common.util.ObjectPool#release(java.lang.Object)
     */
    @Override
    public final void release(Object object) {
        resetPaint((Paint) object);
    }
    
    /**
     * Clears any leftover style from the previous user before the paint goes back to the pool.
     */
    private void resetPaint(Paint paint) {
        paint.reset();
        paint.setAntiAlias(true);
        super.release(paint);
    }
    
    /**
     * Release and recycle go through the same path, so pooled paints are always reset.
     */
    public static void recycle(Paint paint) {
    	instance.resetPaint(paint);
    }
    
    /**
     * Returns a pooled anti-aliased Paint, or a new one when the pool is empty.
     */
    public static Paint obtain() {
		Paint paint = (Paint)instance.acquire();
		if (paint == null) {
			paint = new Paint();
			paint.setAntiAlias(true);
		}
		return paint;
	}
	
}
