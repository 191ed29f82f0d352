/*
 * Text view for one row of the paragraph-style list. It prepares a top-to-bottom gradient
 * highlight whose colour pair depends on the popup UI type, and changeBackgroundDrawable shows
 * that highlight on a given view, then clears it 300 ms later. An optional dashed blue outline
 * covers the whole view; only the three-argument constructor with the flag set creates its paint,
 * so the constructor used by GridAdapter draws no outline.
 */
package com.tf.thinkdroid.write.ni.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.estrong.office.document.editor.global.R;
import com.tf.thinkdroid.spopup.SPopupUtils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * List item that shows one paragraph style.
 */
class StyleItem extends TextView {

    final GridAdapter adapter;
    private GradientDrawable do_highlight;
    private Paint paint;

    /**
     * Two specific UI type values each get their own start and end colours, and any other value
     * gets the default pair.
     */
    private void prepareHighlightDrawable() {
        // This reads the adapter's context, so both constructors assign adapter before calling
        // this method.
        Context ctx = adapter.mContext;
        int type = SPopupUtils.getUiType(ctx);
        int[] color = null;
        if(type == 139810){
            color = new int[] {ctx.getResources().getColor(R.color.s_item_selected_start_calc), 
                    ctx.getResources().getColor(R.color.s_item_selected_end_calc)
            }; 
        }else if(type == 209715){
            color = new int[] {ctx.getResources().getColor(R.color.s_item_selected_start_show), 
                    ctx.getResources().getColor(R.color.s_item_selected_end_show)
            };
        }else{
            color = new int[] {ctx.getResources().getColor(R.color.s_item_selected_start), 
                    ctx.getResources().getColor(R.color.s_item_selected_end)
            };
        }
        do_highlight = new GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM, color);
    }

    public StyleItem(GridAdapter adapter, Context context) {
        super(context);
        this.adapter = adapter;
        paint = null;
        prepareHighlightDrawable();
    }

    public StyleItem(GridAdapter adapter, Context context, boolean useDottedOulie) {
        super(context);
        this.adapter = adapter;
        if (useDottedOulie) {
            paint = new Paint();
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.argb(255, 99, 154, 231));
            paint.setStrokeWidth(3);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setPathEffect(new DashPathEffect(new float[] {
                    10, 10
            }, 0));
        } else {
            paint = null;
        }
        prepareHighlightDrawable();
    }

    /**
     * A Timer thread fires after 300 ms and posts the reset to v, because the background must be
     * changed on v's UI thread rather than on the timer's thread. Each call creates its own Timer.
     */
    protected void changeBackgroundDrawable(View v) {
        v.setBackgroundDrawable(do_highlight);
        Timer timer = new Timer();
        // clear the highlight again after a short delay
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                v.post(new Runnable() {
                    @Override
                    public void run() {
                        v.setBackgroundDrawable(null);
                    }
                });
            }
        }, 300);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The outline is drawn before super.onDraw so the text lands on top of it, and it spans
        // the view's full width and height.
        if (this.paint != null) {
        	canvas.drawRect(0, 0, this.getWidth(), this.getHeight(), this.paint);
        }
        super.onDraw(canvas);
    }

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

}
