/*
 * An action-bar image button. While enabled, it shows a pressed background on touch down and drops
 * it on up, cancel or outside, then lets ImageView handle the event. A click looks up the Action
 * registered in the activity under this view's id and forwards the click if one exists. Disabling
 * greys the image with a multiply filter and half alpha, and enabling undoes both.
 */
package com.tf.thinkdroid.common.widget.actionitem;

import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.tf.thinkdroid.common.app.ActionFrameWorkActivity;
import com.tf.thinkdroid.common.app.Action;

public class ActionbarIconButton extends ImageView implements View.OnClickListener {

    /**
     * Multiplying by 0xCC in each colour channel scales every channel to about 80% (204/255), so
     * disabled icons look dimmer but keep their hue.
     */
    private static final ColorFilter disabledFilter = new PorterDuffColorFilter(0xFFCCCCCC, PorterDuff.Mode.MULTIPLY);
    private ActionFrameWorkActivity activity;
    private Drawable pressedBackground;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isEnabled()) {
            switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                setBackgroundDrawable(pressedBackground);
                break;
            }

            case MotionEvent.ACTION_UP:
                setBackgroundDrawable(null);
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                setBackgroundDrawable(null);
                break;
            }

            // ImageView's own handling turns the down/up pair into the click that reaches onClick.
            return super.onTouchEvent(event);
        } else {
            // A disabled button takes none of the gesture, so no click is ever produced while
            // disabled.
            return false;
        }
    }

    public void onClick(View v) {
        Action a = activity.getAction(getId());

        if (a != null) {
            a.onClick(v);
        }
    }

    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (enabled) {
            clearColorFilter();
            setAlpha(255);
        } else {
            setColorFilter(disabledFilter);
            // An alpha of 128 out of 255 is about half opacity, stacked on top of the grey filter.
            setAlpha(128);
        }
    }

    protected ActionbarIconButton() {
        super(null);
    }
}
