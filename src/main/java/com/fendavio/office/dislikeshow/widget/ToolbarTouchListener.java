package com.fendavio.office.dislikeshow.widget;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

import com.estrong.office.document.editor.global.R;

/**
 * The touch listener which is implemented by not a Popup, but a Toolbar.
 * 
 */
public final class ToolbarTouchListener implements View.OnTouchListener {

    /*
     * (non-Javadoc)
     * 
     * @see
     * android.view.View.OnTouchListener#onTouch(android.view.View,
     * android.view.MotionEvent)
     */
    @Override
    public final boolean onTouch(View v, MotionEvent evt) {

        // Gives press feedback only. It returns false, so clicks and long-clicks still reach the
        // button's other listeners.
        switch (evt.getAction()) {
        case MotionEvent.ACTION_DOWN:
            if (v instanceof ImageButton) {
                // ImageButton의 색상을 변경한다.
                ((ImageButton) v).setColorFilter(v.getContext().getResources().getColor(R.color.show_slide_show_toolbar_touch_color));
            }
            
            break;
        // Release and cancel both restore the normal look, so the tint does not stay when a touch
        // slides away. Views that are not ImageButtons get a transparent background.
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            if (v instanceof ImageButton) {
                // ImageButton의 색상을 원래대로 되돌린다.
                ((ImageButton) v).clearColorFilter();
            }
            else {
                // 배경을 원래대로 되돌린다.
                v.setBackgroundColor(Color.TRANSPARENT);
            }
            
            break;
        case MotionEvent.ACTION_OUTSIDE:
        default:
            break;
        }
        
        return false;
    }
}
