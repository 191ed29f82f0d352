/*
 * Shows a horizontal row of menu items in a popup with a pointed background and places the popup
 * so its arrow meets a given point. showAtLocation rebuilds the row from items and pads the
 * content for the arrow. It may flip a downward arrow upward when space above is short, then hands
 * the direction and anchor to IconContextMenuArrowDrawable, sizes and shows the popup, and starts
 * a close timer. The timer runs through AlarmManager: the alarm broadcasts an action, a receiver
 * posts to closeHandler, and the handler dismisses the popup only if 3.5 seconds have passed since
 * lastShownTime. Touches on the scroll view and hovers on the content restart the timer.
 */
package com.tf.thinkdroid.common.widget.contextmenu;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.estrong.office.document.editor.global.R;
import com.tf.thinkdroid.common.util.DisplayUtils2;
import com.tf.thinkdroid.common.widget.TFPopupWindow;

import java.util.Vector;

public class TFIconContextMenu extends TFPopupWindow {

  protected HorizontalScrollView scrollView;
  protected LinearLayout itemContainer;
  /**
   * Candidate item views; only those VISIBLE at show time are added to the row.
   */
  protected Vector items;
  protected boolean visible;
  /**
   * After showAtLocation these hold the popup's final top-left, not the raw anchor the arrow
   * points at.
   */
  protected int anchorX;
  protected int anchorY;
  protected int scrollOffset;
  protected int arrowDirection;
  protected View anchorView;
  
  private int separatorsWidth = 0;
  private int separatorWidth = 0;
  
  /** 
   * The time of the most recent reset of the close timer.
   */
  private long lastShownTime = 0;
  
  /** The close timer. The unit is millisecond and the default is 3.5 seconds. */
  final int timeoutMillis = 3500;
  
  /**
   * Static, so each init replaces it, and receivers of any instance post to the handler created
   * last.
   */
  protected static Handler closeHandler;
  protected AlarmManager alarmManager;
  protected PendingIntent closeIntent;
  public BroadcastReceiver closeReceiver = null;
		
  /** The class constructor */
  public TFIconContextMenu(Context context, AttributeSet attrs) {
    super(context, attrs);
    items = new Vector();
  }

  /** Initializes the class */
  @Override
  protected final void init(Context context, AttributeSet attrs) {
    // The context must be an Activity; any other context throws ClassCastException here.
    activity = (Activity) context;
    
    handler = new Handler();
    popupWindow = new PopupWindow(context, attrs);
    popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
    popupWindow.setFocusable(false);
    popupWindow.setOutsideTouchable(true);
    
    // The drawable keeps a reference to this menu so its setBounds can read popupWindow and
    // activity.
    backgroundDrawable = new IconContextMenuArrowDrawable(this);
    popupWindow.setBackgroundDrawable(backgroundDrawable);
    visible = false;

    /*
     * The scroll view.
     */
    scrollView = new TFContextMenuScroll(context);
    scrollView.setHorizontalFadingEdgeEnabled(true);
    scrollView.setFadingEdgeLength((int) DimenUtil.getDimension(activity, R.dimen.tfcontextmenu_fade_edge_length));
    popupWindow.setContentView(scrollView);

    // Dismisses the menu once the close timer has run out.
    closeHandler = new Handler() {
      @Override
      public void handleMessage(Message msg) {
        // Dismissal depends on the time since the last reset, not on the message itself: with a
        // reset at 0 and a 3500 ms timeout, a message at 3000 ms is ignored and one at 3600 ms
        // dismisses.
        if (timeoutMillis <= System.currentTimeMillis() - lastShownTime) {
          if (popupWindow.isShowing()) {
            popupWindow.dismiss();
          }
        }
      }
    };
  }

  /**
   * @see TFPopupWindow#setSize(int, int)
   */
  @Override
  public final void setSize(int w, int h) {
    popupWindow.setWidth(w);
    popupWindow.setHeight(h);
  }
	
  /**
   * @see TFPopupWindow#setScrollButtonDrawables(Drawable, Drawable)
   */
  @Override
  public final void setScrollButtonDrawables(final Drawable rightButtonImage, final Drawable leftButtonImage){
    // Always throws, so callers must not pass scroll button images to this menu.
    throw new IllegalStateException("This class doesn't support the ContextWrapper");
  }
	
  @Override
  public final void setContent(final View view) {
    popupWindow.setContentView(view);
  }

  @Override
  public final View getContentView() {
    return popupWindow.getContentView();
  }

  /**
   * @see TFPopupWindow#showAtLocation(View, int, int, int)
   */
  @Override
  public final void showAtLocation(View anchorView, int arrowDirection, int x, int y){
    try{
      // A call while the menu is already showing does nothing, so the row and position are not
      // rebuilt.
      if (!this.popupWindow.isShowing()) {
        this.scrollOffset = 0;
        if (this.itemContainer != null) {
          // The items must be detached from the old row before they go into the new one, since a
          // view that still has a parent cannot be added to another.
          this.itemContainer.removeAllViews();
        }
        this.scrollView.removeAllViews();
        this.itemContainer = new LinearLayout(this.activity);
        
        LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT, 
            LinearLayout.LayoutParams.WRAP_CONTENT, 
            1f);
        this.itemContainer.setLayoutParams(itemParams);
        
        this.itemContainer.setOrientation(LinearLayout.HORIZONTAL);
        this.itemContainer.setPadding(
            (int) DimenUtil.getDimension(this.activity, R.dimen.contextmenu_horizontal_padding),
            (int) DimenUtil.getDimension(this.activity, R.dimen.contextmenu_vertical_padding),
            (int) DimenUtil.getDimension(this.activity, R.dimen.contextmenu_horizontal_padding),
            (int) DimenUtil.getDimension(this.activity, R.dimen.contextmenu_vertical_padding));
        this.itemContainer.setGravity(Gravity.CENTER_VERTICAL);
        
        for (int i = 0; i < this.items.size(); i++) {
          View child = (View) this.items.get(i);
          if (child.getVisibility() == View.VISIBLE) {
            // A separator goes before every visible item except the first: items A (visible), B
            // (gone), C (visible) produce A, separator, C.
            if (this.itemContainer.getChildCount() != 0) {
              ImageView separator = new ImageView(this.activity);
              separator.setImageResource(R.drawable.separator);
              separator.setPadding(0, 0, 0, 0);
              
              this.separatorWidth = DisplayUtils2.getMeasuredRect(separator).right;
              this.separatorsWidth += this.separatorWidth;
              this.itemContainer.addView(separator);
            }
            this.itemContainer.addView(child);
          }
        }
        this.scrollView.addView(this.itemContainer);

        // Padding goes on before measuring so the measured size includes room for the arrow.
        applyArrowPadding(arrowDirection);
        
        int width = this.popupWindow.getContentView().getMeasuredWidth();
        int height = this.popupWindow.getContentView().getMeasuredHeight();

        if (width == 0 || height == 0) {
          // A measure spec of 0 is UNSPECIFIED, so the content reports its natural size when no
          // layout pass has measured it yet.
          this.popupWindow.getContentView().measure(0, 0);
          width = this.popupWindow.getContentView().getMeasuredWidth();
          height = this.popupWindow.getContentView().getMeasuredHeight();
        }
        Rect bounds = new Rect(0, 0, width, height);

        int finalArrowDirection = arrowDirection;
        
        /* If there is no room above y for a menu with a downward arrow (2),
           show it below y with an upward arrow (1) instead. */
        if(arrowDirection == 2) {
          Resources res = this.activity.getResources();
        	int screenHeight = res.getDisplayMetrics().heightPixels;
        	// The notification bar is estimated as 25 dp and the action bar as 0; at density 2
        	// that reserves 50 px above y.
        	int notificationBarHeight = (int) (res.getDisplayMetrics().density*25);
        	int actionbarHeight = 0;
            
        	System.out.println("[TFContextMenu.checkArrowPosition]RawY: "+y+", Screen height: "+screenHeight+", notificationBar height: "
        			+notificationBarHeight+", Actionbar height: "+actionbarHeight);
        	
        	/* The room above y excludes the notification bar and the action bar. */
        	if(y -(notificationBarHeight + actionbarHeight)<(DimenUtil.getDimension(this.activity, R.dimen.contextmenu_arrow_height_pixel) + bounds.height())){
        		// Example: y = 200 and density 2 leave 150 px; with an arrow 12 px tall and a menu
        		// 160 px tall, 150 < 172, so the arrow flips up and the menu opens below y. Only
        		// direction 2 is ever flipped.
        		finalArrowDirection = 1;	
        	}
        }
        
        // Reapply padding if context menu's arrow direction is changed.
        if(finalArrowDirection != arrowDirection) {
        	// The content was padded for the requested direction; the flipped one needs its extra
        	// padding on the other side.
        	applyArrowPadding(finalArrowDirection);
        }
        
        // Make the menu look like coming out of arrow
        ((IconContextMenuArrowDrawable)this.backgroundDrawable).arrowDirection = finalArrowDirection;
        ((IconContextMenuArrowDrawable)this.backgroundDrawable).anchorX = x;
        ((IconContextMenuArrowDrawable)this.backgroundDrawable).anchorY = y;
        
        // Position the menu so that its arrow points at (x, y)
        switch (finalArrowDirection) {
        // The popup's top edge stays at y, where the arrow tip is drawn; only x is shifted and
        // kept on screen.
        case 1 : // arrow up
          x = clampArrowX(x);
          break;
        // Left edge at x, vertically centered on y: height 80 at y = 400 puts the top at 360.
        case 3 : // arrow left
          y -= bounds.height()/2;
          break;
        // Right edge at x and vertically centered: width 300 and height 80 at (500, 400) give
        // (200, 360).
        case 4 : // arrow right
          x -= bounds.width();
          y -= bounds.height() / 2;
          break;
        // The bottom edge lands on y, where the downward arrow tip is drawn.
        case 2 : // arrow down
          x = clampArrowX(x);
          y -= bounds.height();
          break;
        default :
          x = 0;
          y = 0;
          break;
        }
        
        this.anchorView = anchorView;
        this.arrowDirection = finalArrowDirection;
        this.anchorX = x;
        this.anchorY = y;

        // fix the size
        float maxWidth = DimenUtil.getDimension(this.activity, R.dimen.tfcontextmenu_maximum_width);
        // Measured again because the padding may have changed since the first measurement.
        Rect rect = DisplayUtils2.getMeasuredRect(this.popupWindow.getContentView());
        
        // Wider content is capped at the maximum width and left to the horizontal scroll view;
        // narrower content gets its exact measured width.
        if (this.popupWindow.getContentView().getMeasuredWidth() > maxWidth) {
          this.popupWindow.setWidth((int) maxWidth);
        } else {
          this.popupWindow.setWidth(rect.right);
        }
        
        this.popupWindow.setHeight(rect.bottom);

        // With Gravity.NO_GRAVITY, x and y are offsets from the top-left of the anchor's window.
        this.popupWindow.showAtLocation(
          anchorView,
          Gravity.NO_GRAVITY,
          x, 
          y);
        
        // Set up the close timer
        closeReceiver = new BroadcastReceiver() {
          @Override
          public void onReceive(Context context, Intent intent) {
            closeHandler.sendEmptyMessage(0);
          }
        };

        if (this.closeReceiver != null) {
          // The same action string is given to the alarm's intent below, and that shared action is
          // what connects the alarm to this receiver.
          this.activity.registerReceiver(closeReceiver, new IntentFilter("com.tf.thinkdroid.common.context.closetimer"));
        }
        
        this.alarmManager = (AlarmManager) this.activity.getSystemService(Activity.ALARM_SERVICE);
        Intent intent = new Intent("com.tf.thinkdroid.common.context.closetimer");
        // getBroadcast with the same action, request code 0 and flags 0 yields a matching
        // PendingIntent, so setting a new alarm with it replaces the pending one instead of adding
        // another.
        this.closeIntent = PendingIntent.getBroadcast(this.activity, 0, intent, 0);
        resetCloseTimer();
        
        this.popupWindow.getContentView().setOnHoverListener(new View.OnHoverListener() {
          @Override
          public boolean onHover(View v, MotionEvent event) {
            resetCloseTimer();
            return false;
          }
        });
      }
    }catch(Throwable t){
      t.printStackTrace();
    }
  }
  
  /**
   * Re-sets the close timer.
   */
  public final void resetCloseTimer() {
    // Must run after showAtLocation has created alarmManager and closeIntent. RTC_WAKEUP schedules
    // against wall-clock time and wakes the device: a reset at time T sets the alarm for T + 3500
    // ms.
    this.lastShownTime = System.currentTimeMillis();
    this.alarmManager.set(
        AlarmManager.RTC_WAKEUP,
        this.lastShownTime + timeoutMillis,
        this.closeIntent);
  }

  /**
   * Pads the content view so that the arrow of the given direction has room.
   * 
   * @param arrowDirection - The direction of the arrow.
   */
  private void applyArrowPadding(final int arrowDirection) {

    // Top and bottom start at the base vertical padding, while left and right start at zero.
    int top = (int) DimenUtil
      .getDimension(this.activity, R.dimen.contextmenu_vertical_padding);
    int left = 0;
    int right = 0;
    int bottom = (int) DimenUtil
      .getDimension(this.activity, R.dimen.contextmenu_vertical_padding);

    // Up and down arrows add the arrow half width to the top or bottom, and left arrows add the
    // arrow height on the left. Every other value, including 4, adds the arrow height on the
    // right.
    if (arrowDirection == 1) {
    	// arrow up: extra padding at the top.
      top  += (DimenUtil.getDimension(this.activity, R.dimen.contextmenu_arrow_half_width_pixel));      
    } else if (arrowDirection == 2) {
    	// arrow down: extra padding at the bottom.
      bottom += (DimenUtil.getDimension(this.activity, R.dimen.contextmenu_arrow_half_width_pixel));
    } else if (arrowDirection == 3) {
    	// arrow left: padding on the left.
      left += (DimenUtil.getDimension(this.activity, R.dimen.contextmenu_arrow_height_pixel) + 0);
    } else {
    	// arrow right: padding on the right.
      right += (DimenUtil.getDimension(this.activity, R.dimen.contextmenu_arrow_height_pixel) + 0);
    }

    // Set the padding in content view.
    this.popupWindow.getContentView().setPadding(left, top, right, bottom);
  }
  
  /**
   * Converts the arrow x for an up or down arrow into the popup's left x. The margin is the arrow
   * half width plus 8 px, with 10 px more in the normal case: for half width 10, x = 300 returns
   * 300 - 28 = 272.
   */
  private int clampArrowX(int x) {
    int minover = 8;
    int moreminover = 10;
    int arrowHalfWidth = (int) (DimenUtil.getDimension(this.activity, R.dimen.contextmenu_arrow_half_width_pixel) + minover);
    int right = this.activity.getResources().getDisplayMetrics().widthPixels;
    
    // Near the left screen edge the drawable's anchorX is raised to the margin, so the tip is
    // drawn no closer to the edge than that.
    if(x <= arrowHalfWidth) {
      x = x - arrowHalfWidth;
      ((IconContextMenuArrowDrawable)this.backgroundDrawable).anchorX = arrowHalfWidth;
    } else if (x <= arrowHalfWidth+moreminover) {
      x = x - arrowHalfWidth;
    } else if (right - x <= arrowHalfWidth) {
      // Near the right edge the drawable's anchorX moves to the screen width minus the margin.
      x = right - arrowHalfWidth;
      ((IconContextMenuArrowDrawable)this.backgroundDrawable).anchorX = right - arrowHalfWidth;
    } else if (right - x <= arrowHalfWidth+moreminover) {
      x = right - (arrowHalfWidth + moreminover);
    } else {
      x = x - (arrowHalfWidth + moreminover);
    }
    
    return x;
  }
  
  /**
   * Inner, not static, so each touch can call the enclosing menu's resetCloseTimer before normal
   * scrolling.
   */
  public class TFContextMenuScroll extends HorizontalScrollView {
    public TFContextMenuScroll(Context context) {
      super(context);
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
      resetCloseTimer();
      return super.onTouchEvent(ev);
    }
  }
}
