package com.tf.thinkdroid.spopup.v2;

import android.view.View;

/**
 * A base SPopup layout.
 */
public interface PopupLayout extends SpopupComponent {
    /**
     * Common contract for popup layouts, used for both docked and undocked presentation.
     */
    public abstract void addView(View view, int index);
    public abstract void removeView2(View view, int index);
    public abstract void updatePosition(int gravity, int x, int y);
    
    public abstract int getContentHeight();
    
    public abstract void show();
    public abstract void hide();
    public abstract boolean isAnimating();
    public abstract boolean isShowing();
    public abstract boolean isDocked();
    public abstract void onDetached();
    /**
     * Called when gravity changes; the parameter holds the new gravity value.
     */
    public abstract void onGravityChanged(int shift);

    /** Gravity.LEFT or Gravity.RIGHT: the side that the popup is shown on. */
    public abstract int getGravity();
}
