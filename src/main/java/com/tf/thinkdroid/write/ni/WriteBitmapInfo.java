/*
 * Double buffers by index: active is 0 or 1 and the buffered bitmap is always the other one, so
 * switching just sets active to 1 - active. A Position is kept for each slot. drawFullBitmap is
 * only stored here for callers to read.
 */
package com.tf.thinkdroid.write.ni;

import android.graphics.Bitmap;

import com.tf.ni.Position;

/**
 * The two screen-sized bitmaps that the document view draws through: the active one is shown while
 * the buffered one is drawn, then they swap. Each keeps the scroll position it was drawn at.
 */
public class WriteBitmapInfo {
    private final Bitmap[] bitmaps = new Bitmap[2];
    private final Position[] positions = {new Position(), new Position()};
    private int active;
    private boolean drawFullBitmap;

    /** Makes (or remakes, on a size change) the two bitmaps. */
    public void setSize(int width, int height) {
        for (int i = 0; i < 2; i++) {
            // A bitmap already of the right size is kept. The 1-pixel minimum keeps createBitmap
            // from throwing on a zero or negative size.
            if (bitmaps[i] == null || bitmaps[i].getWidth() != width || bitmaps[i].getHeight() != height) {
                bitmaps[i] = Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), Bitmap.Config.ARGB_8888);
            }
        }
    }

    public Bitmap[] getBitmaps() {
        // Null until setSize has run, and again after recycle.
        return bitmaps[0] == null ? null : bitmaps;
    }

    public Bitmap getActiveBitmap() {
        return bitmaps[active];
    }

    public Bitmap getBufferedBitmap() {
        return bitmaps[1 - active];
    }

    public Position getActivePos() {
        return positions[active];
    }

    public void switchActiveBitmap() {
        active = 1 - active;
    }

    public boolean isDrawFullBitmap() {
        return drawFullBitmap;
    }

    public void setDrawFullBitmap(boolean drawFullBitmap) {
        this.drawFullBitmap = drawFullBitmap;
    }

    public void recycle() {
        for (int i = 0; i < 2; i++) {
            // Each slot is nulled after recycling, so getBitmaps answers null and the next setSize
            // makes fresh bitmaps.
            if (bitmaps[i] != null) {
                bitmaps[i].recycle();
                bitmaps[i] = null;
            }
        }
    }
}
