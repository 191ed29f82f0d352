package com.tf.thinkdroid.spopup.v2;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.view.MotionEvent;

import com.tf.thinkdroid.common.util.DisplayUtils2;
import com.tf.thinkdroid.layout.rtl.RTLSupportRelativeLayout;

/**
 * Full-size overlay around an undocked popup. A down touch outside the popup hides it.
 */
public class SPopupView$WrappingLayout extends RTLSupportRelativeLayout {
    final SPopupView popupView;

    public SPopupView$WrappingLayout(SPopupView view, Context context) {
        super(context);
        popupView = view;
        
        // The attach-state listener is given the popup view along with this layout.
        addOnAttachStateChangeListener(new SPopupView$WrappingLayout$1(
                this, view));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        // invalidate the bound info
        // it will be updated when the next touch event occurs.
        popupView.touchBounds = null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returns true only when the touch is consumed. Touches inside the bounds stay false
        // unless the superclass handles them.
        float x = event.getX(), y = event.getY();
        boolean onBoundaryArea = true;
        // button down event on an undocked popup
        if (event.getAction() == MotionEvent.ACTION_DOWN && !popupView.docked) {

            // A popup that is not dockable, or is kept open, never hides on an outside touch; the
            // event goes to the superclass.
            if(!popupView.dockable || popupView.stayOpen){
                onBoundaryArea = super.onTouchEvent(event);
            } else {
                
                if (popupView.touchBounds == null) {
                    if(!DisplayUtils2.isLargeScreen(popupView.context2)){
                        // the area ends at the bottom of the popup and is as high as the tab bar content's bottom
                        int top2 = popupView.contentView.getBottom() - popupView.tabBarContent.getView().getBottom(); 
                        popupView.touchBounds = new Rect(
                                popupView.contentView.getLeft(),
                                top2,
                                popupView.contentView.getRight(),
                                popupView.contentView.getBottom());
                    } else {
                        popupView.touchBounds = new Rect(
                                popupView.contentView.getLeft(),
                                popupView.contentView.getTop(), 
                                popupView.contentView.getRight(),
                                popupView.contentView.getBottom());
                    }
                }

                // check if the touch point is in the boundary area.
                if(!((x >= popupView.touchBounds.left && x <= popupView.touchBounds.right) 
                        && (y >= popupView.touchBounds.top && y <= popupView.touchBounds.bottom))){
                    
                    popupView.hide();
                    // When cancelled is set, the touch that hid the popup is consumed here and not
                    // passed on.
                    if (!popupView.cancelled)
                        onBoundaryArea = super.onTouchEvent(event);
                }
            }
        } else if (popupView.touchBounds == null
                || !((x >= popupView.touchBounds.left && x <= popupView.touchBounds.right)
                        && (y >= popupView.touchBounds.top && y <= popupView.touchBounds.bottom))) {
            onBoundaryArea = super.onTouchEvent(event);
        }

        return onBoundaryArea;
    }

}
