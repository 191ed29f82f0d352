/*
 * Places a size preview alongside a seek bar and keeps the preview's size in step with the bar's
 * progress. initViews builds both views, and every progress change calls syncPreview, which copies
 * the progress into the indicator and redraws it.
 */
package com.fendavio.office.dislikeshow.action;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;

class SizePicker extends LinearLayout
{
    SizeIndicatorView sizeView;
    SeekBar seekBar;


    final void syncPreview ()
    {
        // Negative progress is treated as 0, and the indicator is only touched when the value
        // actually changes.
        final int progress = Math.max (0, seekBar.getProgress ());
        if (sizeView.sizePx != progress) {
            sizeView.sizePx = progress;
            // measuredSize only grows: moving the bar from 12 to 5 sets sizePx to 5 but keeps
            // measuredSize at 12.
            sizeView.measuredSize = Math.max (sizeView.measuredSize, progress);
            sizeView.invalidate ();
        }
    }


    public SizePicker (Context context)
    {
        super (context);
        initViews (context);
    }

    public SizePicker (Context context, AttributeSet attrs)
    {
        super (context, attrs);
        initViews (context);
    }


    private void initViews (Context context)
    {
        final SeekBar sb = new SeekBar (context);
        final int padding = sb.getThumbOffset ();
        sb.setPadding (padding, 0, padding, 0);
        sb.setOnSeekBarChangeListener (new SeekBar.OnSeekBarChangeListener () {
            @Override
            public final void onProgressChanged (SeekBar sb, int progress, boolean fromUser)
            {
                syncPreview ();
            }


            @Override
            public final void onStartTrackingTouch (SeekBar seekBar)
            {
            }


            @Override
            public final void onStopTrackingTouch (SeekBar seekBar)
            {
            }
        });

        final SizeIndicatorView siv = new SizeIndicatorView (context);
        LinearLayout.LayoutParams layoutParams;

        final FrameLayout fl = new FrameLayout (context);
        fl.addView (siv);
        layoutParams = new LinearLayout.LayoutParams (LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1);
        layoutParams.gravity = Gravity.CENTER;
        addView (fl, layoutParams);
        addView (sb, new LinearLayout.LayoutParams (LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // The fields are assigned before the final syncPreview call, because that call reads both
        // of them.
        sizeView = siv;
        seekBar = sb;

        syncPreview ();
    }
}
