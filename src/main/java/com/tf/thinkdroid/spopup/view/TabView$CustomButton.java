/*
 * A tab-bar button: a horizontal LinearLayout holding one centered white 12sp label, sized from a
 * dimension resource and given fixed margins. It swaps between a normal and an optional pressed
 * background as touch events arrive, then hands every event on to LinearLayout so click handling
 * still runs.
 */
package com.tf.thinkdroid.spopup.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.estrong.office.document.editor.global.R;
import com.tf.thinkdroid.common.util.DisplayUtils2;
import com.tf.thinkdroid.spopup.SPopupUtils;

/**
 * A button item for each tab.
 * 
 * 
 */
public class TabView$CustomButton extends LinearLayout implements android.view.View.OnClickListener
{

    final TabView tabView;
    private Drawable normalBackground;
    private Drawable pressedBackground;

    protected TabView$CustomButton(TabView view, Context context, String tabName, Drawable background, Drawable pressedBackground)
    {
        super(context);
        this.tabView = view;

        // A zero dimension means no usable size, so the height falls back to WRAP_CONTENT.
        int height = SPopupUtils.getDimenPixels(context, R.dimen.spopup_tab_button_height);
        if (height == 0)
        {
            height = LayoutParams.WRAP_CONTENT;
        }

        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, height);
        // Top margin 2.5 dp and right margin 7 dp; the float variant keeps the half dip until the
        // cast truncates.
        params.setMargins(0, (int) DisplayUtils2.dipToPxFloat(context, 2.5F), DisplayUtils2.dipToPx(context, 7), 0);

        setLayoutParams(params);

        setBackgroundDrawable(background);
        setGravity(android.view.Gravity.CENTER);
        setOnClickListener(this);
        this.normalBackground = background;
        this.pressedBackground = pressedBackground;

        TextView label = new TextView(context);
        label.setGravity(android.view.Gravity.CENTER);
        label.setText(tabName);
        label.setTextColor(Color.WHITE);
        label.setTextSize(12);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        label.setLayoutParams(lp);
        label.setPadding(SPopupUtils.getDimenPixels(context, R.dimen.spopup_tab_view_button_padding), 0, SPopupUtils.getDimenPixels(context, R.dimen.spopup_tab_view_button_padding), 0);

        addView(label);
    }

    /**
     * Registered as its own click listener in the constructor; this body does nothing, so click
     * behaviour comes only from an override.
     */
    @Override
    public void onClick(View view)
    {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // A disabled button neither changes background nor consumes the event.
        if (!isEnabled())
        {
            return false;
        }
        
        switch (event.getAction())
        {
        case MotionEvent.ACTION_DOWN:
            invalidate();
            // With a null pressed background the normal one stays visible during the press.
            if (pressedBackground != null) {
                
                setBackgroundDrawable(pressedBackground);
                }
            break;
        // The first move already restores the normal background, so the pressed look lasts only
        // while the finger stays still.
        case MotionEvent.ACTION_MOVE:
        case MotionEvent.ACTION_CANCEL:
        case MotionEvent.ACTION_OUTSIDE:
        case MotionEvent.ACTION_UP:
            invalidate();
            if(normalBackground != null){
                setBackgroundDrawable(normalBackground);
                }
            break;
        default:
        }

        return super.onTouchEvent(event);
    }


}
