/*
 * Renders the document into bitmaps held by a WriteBitmapInfo and copies them onto the view's
 * canvas. draw() asks writeInterface to paint either the whole view or just the pending invalid
 * rectangle into the active bitmap, blits the active bitmap, then resets that rectangle.
 * drawFullScreenBitmap() toggles a full-bitmap flag. When it turns the flag on, it paints the
 * whole bitmap area into the buffered bitmap, swaps it in as active and stores the current
 * document position. The bitmap holder, the invalid rectangle and the inherited document and
 * writeInterface are shared by all these calls.
 */
package com.tf.thinkdroid.write.ni.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.tf.ni.Position;
import com.tf.thinkdroid.write.ni.WriteBitmapInfo;

public class WriteDefaultRenderer extends AbstractWriteContentRenderer
{
    /** The Constant DEBUG. */
    private static final boolean DEBUG = false;

    private static final String TAG = "WriteDefaultRenderer";

    private WriteBitmapInfo mWriteBitmapInfo;
    private Paint mPaint;
    private Rect src = new Rect();
    private Position curPos = new Position();
    /**
     * Region for the next draw. It starts empty and is reset to the first bitmap's full size after
     * each draw, so a draw that follows no setInvalidRect call repaints everything.
     */
    private Rect invalidRect = new Rect(0,0,0,0);
    public WriteDefaultRenderer(WriteBitmapInfo mWriteBitmapInfo){
        this.mWriteBitmapInfo = mWriteBitmapInfo;
    }


    @Override
    protected void draw(Canvas canvas, final int width, final int height)
    {
        if(mWriteBitmapInfo != null)
        {
            mWriteBitmapInfo.setDrawFullBitmap(false);
            final Rect invalidRect = this.invalidRect;

            // A rectangle exactly the view's size takes the full path. For example, after
            // resetInvalidRect with 1080x1920 bitmaps and a 1080x1920 view, the document is drawn
            // from 0,0. Both branches then copy the same width-by-height area of the active bitmap
            // to the canvas.
            if (invalidRect.width() == width && invalidRect.height() == height) {
                writeInterface.draw(document,
                        mWriteBitmapInfo.getActiveBitmap(),
                        0.0f, 0.0f, width, height,
                        width, height);

                src.set(0, 0, width, height);
                canvas.drawBitmap(mWriteBitmapInfo.getActiveBitmap(), src, src, null);
            } else {
                writeInterface.draw(document,
                        mWriteBitmapInfo.getActiveBitmap(),
                        invalidRect.left, invalidRect.top, invalidRect.width(), invalidRect.height(),
                        width, height);

                src.set(0, 0, width, height);
                canvas.drawBitmap(mWriteBitmapInfo.getActiveBitmap(), src, src, null);
            }
            resetInvalidRect();
        }
    }

    public void drawFullScreenBitmap()
    {
        // Nothing happens unless the bitmap array, the buffered bitmap and the active bitmap all
        // exist.
        if(mWriteBitmapInfo.getBitmaps() == null || mWriteBitmapInfo.getBufferedBitmap() == null || mWriteBitmapInfo.getActiveBitmap() == null){
            return;
        }

        // Successive calls alternate: one only clears the flag, the next sets it and redraws.
        if(mWriteBitmapInfo.isDrawFullBitmap()){
            mWriteBitmapInfo.setDrawFullBitmap(false);
        }else{
            mWriteBitmapInfo.setDrawFullBitmap(true);

            writeInterface.getPosition(this.document, this.curPos);
            Position previousPos = mWriteBitmapInfo.getActivePos();

            final Bitmap activeBitmap = mWriteBitmapInfo.getActiveBitmap();
            final Bitmap bufferedBitmap = mWriteBitmapInfo.getBufferedBitmap();
            int bitmapwidth = activeBitmap.getWidth();
            int bitmapheight = activeBitmap.getHeight();

            writeInterface.draw(
                    document,
                    bufferedBitmap,
                    0.0f, 0.0f, //문서 좌상단 부터 bitmapwidth  bitmapheight 만큼 그리겠다.
                    bitmapwidth, bitmapheight,
                    bitmapwidth, bitmapheight);


            // Once the buffered bitmap holds the fresh drawing it is switched in. The Position
            // fetched before the switch then receives the position read at the start of this
            // branch.
            mWriteBitmapInfo.switchActiveBitmap();
            previousPos.x = curPos.x;
            previousPos.y = curPos.y;
        }
    }

    public void resetInvalidRect(){
        Bitmap bms[] = mWriteBitmapInfo.getBitmaps();

        if(bms != null && bms[0] != null){
            invalidRect.set(0, 0,
                            bms[0].getWidth(),
                            bms[0].getHeight());
        } else {
            invalidRect.set(0, 0, 0, 0);
        }
    }

    @Override
    public void setInvalidRect(int x, int y, int width, int height){
        invalidRect.set(x,y,width,height);
    }

}
