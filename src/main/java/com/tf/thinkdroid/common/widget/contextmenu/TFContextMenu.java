/*
 * Popup context menu that lays its item views out in a horizontal row with separators, inside a
 * scroll view framed by an arrow background, and closes itself after an idle delay. addItem
 * collects the views. Each showAtLocation on a hidden popup rebuilds the row, measures it, picks
 * the arrow side, then positions and sizes the popup. It also records itself as the current menu,
 * registers a receiver for the close-timer broadcast and arms an alarm that sends it. Scrolling
 * and hovering re-arm that alarm through scheduleDismiss, and dismissing the popup unregisters the
 * receiver. Static fields track the last shown menu and the latest dismiss handler across all
 * instances.
 */
package com.tf.thinkdroid.common.widget.contextmenu;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.estrong.office.document.editor.global.R;
import com.tf.thinkdroid.common.util.DisplayUtils2;
import com.tf.thinkdroid.common.util.RtlUtil;
import com.tf.thinkdroid.common.util.ViewLayerUtil;
import com.tf.thinkdroid.common.widget.ContextMenuDimens;
import com.tf.thinkdroid.common.widget.TFPopupWindow;
import com.tf.thinkdroid.layout.rtl.RTLSupportLinearLayout;

import java.util.Vector;

/**
 * Popup menu that is used as ContextSensitive popup window.
 */
public class TFContextMenu
        extends TFPopupWindow
{
    
    public BroadcastReceiver closeReceiver = null; // closes the context menu
    
    // after specific time
    
    protected HorizontalScrollView scrollView;
    
    /**
     * Item views in insertion order, which is also their display order; addItem never stores null.
     */
    protected Vector items;
    
    protected int lastState;
    
    /**
     * Together with posY, the top-left screen position the popup was last shown at, after the
     * arrow adjustment in showAtLocation.
     */
    protected int posX;
    
    protected int posY;
    
    /**
     * The side chosen for the last showing, after any flip from 2 to 1.
     */
    protected int arrowDirection;
    
    protected View anchorView;
    
    protected boolean shown;
    
    /**
     * Static, so each new menu's init replaces the handler created by any earlier menu.
     */
    protected static Handler dismissHandler;
    
    private long showTime = 0;
    
    /**
     * The last menu shown by any instance; it is never cleared, so it may point at a menu that is
     * already dismissed, which isShowing then reports.
     */
    private static TFContextMenu current = null;
    
    protected PendingIntent closePendingIntent;
    
    protected AlarmManager alarmManager;
    
    private int separatorWidth = 0;
    
    /**
     * Adds up the width of every separator added across all showings and is never reset.
     */
    private int totalSeparatorWidth = 0;
    
    /**
     * Cleared by the scroll view after its single right-to-left scroll.
     */
    boolean needsScroll;
    
    /**
     * The row built anew on each showing; it is kept so the next showing can detach the item views
     * from it.
     */
    protected LinearLayout contentLayout;
    
    ///////////////////////////////////////////////////////////////////////////
    // Constants
    ///////////////////////////////////////////////////////////////////////////
    
    final int dismissDelay = 3500;
    
    ///////////////////////////////////////////////////////////////////////////
    // Constructor
    ///////////////////////////////////////////////////////////////////////////
    
    public TFContextMenu(Context context)
    {
        this(context, null);
        needsScroll = true;
    }
    
    public TFContextMenu(Context context, AttributeSet attrs)
    {
        // items is created only after the superclass constructor returns, so code run during super
        // must not use it.
        super(context, attrs);
        items = new Vector();
        needsScroll = true;
    }
    
    @Override
    protected final void init(Context context, AttributeSet attrs)
    {
        // The context must be an Activity for this cast.
        activity = (Activity)context;
        handler = new Handler();
        popupWindow = new PopupWindow(context, attrs);
        popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
        popupWindow.setOnDismissListener(new TFContextMenu$1(this));
        popupWindow.setFocusable(false);
        // Not focusable, so key input stays with the activity; because a background drawable is
        // set, touches outside the popup dismiss it.
        popupWindow.setOutsideTouchable(true);
        backgroundDrawable = new ContextMenuArrowDrawable(this);
        popupWindow.setBackgroundDrawable(backgroundDrawable);
        shown = false;
        // The scroll view starts as the content view and is filled with a fresh row on each
        // showing.
        scrollView = new TFContextMenu$3(this, context);
        scrollView.setHorizontalFadingEdgeEnabled(true);
        scrollView.setFadingEdgeLength((int)DimenUtil.getDimension(activity, R.dimen.tfcontextmenu_fade_edge_length));
        popupWindow.setContentView(scrollView);
        dismissHandler = new TFContextMenu$2(this);
        
    }
    
    public static boolean isAnyShowing()
    {
        if(current != null)
        {
            // A menu that was shown and then dismissed stays in current, so isShowing decides the
            // answer.
            return current.isShowing();
        }
        return false;
    }
    
    public static void dismissCurrent()
    {
        if(current != null)
        {
            current.dismissSafely();
        }
    }
    
    @Override
    public final void setSize(int width, int height)
    {
        popupWindow.setWidth(width);
        popupWindow.setHeight(height);
    }
    
    @Override
    public final void setScrollButtonDrawables(Drawable drawable1, Drawable drawable2)
    {
        // Every call throws; this menu offers no scroll buttons.
        throw new IllegalStateException("This class doesn't support the ContextWrapper");
    }
    
    @Override
    public final void setContent(View v)
    {
        popupWindow.setContentView(v);
    }
    
    @Override
    public final View getContentView()
    {
        return popupWindow.getContentView();
    }
    
    @Override
    public final void showAtLocation(View parent, int direction, int x, int y)
    {
        try
        {
            // A call while the popup is already showing does nothing, so a new position needs a
            // dismiss first.
            if(!popupWindow.isShowing())
            {
                
                lastState = 0;
                // The items and the scroll view still hold the views of the last showing.
                if(contentLayout != null)
                {
                    // The item views must be detached from the previous row, because Android
                    // throws IllegalStateException when a view that still has a parent is added to
                    // another.
                    contentLayout.removeAllViews();
                }
                scrollView.removeAllViews();
                
                Activity activity = this.activity;
                
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
                LinearLayout contentView = new RTLSupportLinearLayout(activity);
                contentView.setLayoutParams(layoutParams);
                contentView.setOrientation(LinearLayout.HORIZONTAL);
                int paddingLeftOrRight = (int)DimenUtil.getDimension(activity, R.dimen.contextmenu_horizontal_padding);
                int paddingTop = (int)DimenUtil.getDimension(activity, R.dimen.contextmenu_vertical_padding);
                int paddingRight = paddingLeftOrRight;
                int paddingBottom = paddingTop;
                contentView.setPadding(paddingLeftOrRight, paddingTop, paddingRight, paddingBottom);
                contentView.setGravity(android.view.Gravity.CENTER_VERTICAL);
                this.contentLayout = contentView;
                
                // A separator goes before each visible item except the first one placed: visible
                // A, gone B and visible C give A, separator, C.
                for(int i = 0; i < items.size(); i++)
                {
                    View itemView = (View)items.get(i);
                    if(itemView.getVisibility() == View.VISIBLE)
                    {
                        if(contentLayout.getChildCount() != 0)
                        {
                            ImageView separator = new ImageView(activity);
                            separator.setTop(R.dimen.tficoncontextmenu_seperator_height);
                            if(ContextMenuDimens.isLargeScreen(activity))
                            {
                                separatorWidth = DisplayUtils2.getMeasuredRect(separator).right;
                                totalSeparatorWidth = totalSeparatorWidth + separatorWidth;
                            }
                            else
                            {
                                separator.setImageResource(R.drawable.separator);
                                separator.setPadding(0, 0, 0, 0);
                                separatorWidth = DisplayUtils2.getMeasuredRect(separator).right;
                                totalSeparatorWidth = totalSeparatorWidth + separatorWidth;
                            }
                            contentLayout.addView(separator);
                        }
                        contentLayout.addView(itemView);
                    }
                }
                
                if(Build.VERSION.SDK_INT > 16 && RtlUtil.isRtl(activity))
                {
                    ViewLayerUtil.setLayerType(contentLayout, 1);
                }
                
                scrollView.addView(contentLayout);
                
                // PopupWindow의 dimension을 계산하기 위해 measure을 수행
                int measuredWidth = popupWindow.getContentView().getMeasuredWidth();
                int measuredHeight = popupWindow.getContentView().getMeasuredHeight();
                // Content that has not been measured yet reports a size of 0, so it is measured
                // here with no size limits to get its natural width and height.
                if(measuredWidth == 0 || measuredHeight == 0)
                {
                    // 측정해도 width, height가 0으로 잡히면 측정 수행
                    int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                    int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                    popupWindow.getContentView().measure(widthMeasureSpec, heightMeasureSpec);
                    measuredWidth = popupWindow.getContentView().getMeasuredWidth();
                    measuredHeight = popupWindow.getContentView().getMeasuredHeight();
                }
                
                Rect bounds = new Rect(0, 0, measuredWidth, measuredHeight);
                int width = bounds.width();
                int height = bounds.height();
                
                // flip the arrow if the menu does not fit above the anchor
                if(direction == 2)
                {
                    int screenHeight = activity.getResources().getDisplayMetrics().heightPixels;
                    // The status bar is estimated at 25dp, which is 50 px at density 2. With y =
                    // 200, a menu height of 180 and an arrow of 20, 200 - 50 = 150 is less than
                    // 200, so the arrow flips to 1 and the menu opens below the point.
                    int notificationBarHeight = (int)(25 * activity.getResources().getDisplayMetrics().density);
                    int actionBarHeight = 0;
                    
                    System.out.println("[TFContextMenu.checkArrowPosition]RawY: " + y + ", Screen height: " + screenHeight + ", notificationBar height: " + notificationBarHeight + ", Actionbar height: "
                            + actionBarHeight);
                    if((y - (notificationBarHeight + actionBarHeight)) < (height + DimenUtil.getDimension(activity, R.dimen.contextmenu_arrow_height_pixel)))
                    {
                        direction = 1;
                    }
                }
                
                ContextMenuArrowDrawable background = (ContextMenuArrowDrawable)backgroundDrawable;
                // The drawable gets the unadjusted touch point, while x and y below become the
                // popup's top-left corner.
                background.arrowDirection = direction;
                background.anchorX = x;
                background.anchorY = y;
                
                // Direction 1 keeps y, so the menu hangs below the point; 2 moves it up by its
                // height; 3 centres it vertically to the right of x; 4 also moves it a full width
                // to the left. Any other value shows the popup at 0, 0.
                switch(direction)
                {
                    case 1:
                        x = computeArrowX(x, width);
                        break;
                    
                    case 2:
                        x = computeArrowX(x, width);
                        y = y - height;
                        break;
                    
                    case 3:
                        y = y - (height / 2);
                        break;
                    
                    case 4:
                        x = x - width;
                        y = y - (height / 2);
                        break;
                    
                    default:
                        x = 0;
                        y = 0;
                        break;
                }
                
                this.anchorView = parent;
                this.arrowDirection = direction;
                posX = x;
                posY = y;
                
                // setting dimension
                int maxWidth = (int)DimenUtil.getDimension(this.activity, R.dimen.tfcontextmenu_maximum_width);
                Rect rect = DisplayUtils2.getMeasuredRect(popupWindow.getContentView());
                // The width is capped at the maximum-width dimension; the height adds the arrow
                // height to the measured content height, so the arrow drawn by the background
                // fits.
                if(popupWindow.getContentView().getMeasuredWidth() > maxWidth)
                {
                    popupWindow.setWidth(maxWidth);
                }
                else
                {
                    popupWindow.setWidth(rect.right);
                }
                int height2 = rect.bottom + (int)DimenUtil.getDimension(this.activity, R.dimen.contextmenu_arrow_height_pixel);
                popupWindow.setHeight(height2);
                popupWindow.showAtLocation(parent, 0, x, y);
                current = this;
                
                // A new receiver is registered on every showing; the popup's dismiss listener
                // unregisters it.
                closeReceiver = new TFContextMenu$5(this);
                
                if(closeReceiver != null)
                {
                    this.activity.registerReceiver(closeReceiver, new IntentFilter("com.tf.thinkdroid.common.context.closetimer"));
                }
                
                alarmManager = (AlarmManager)this.activity.getSystemService(Context.ALARM_SERVICE);
                Intent intent = new Intent("com.tf.thinkdroid.common.context.closetimer");
                // Using the same action and request code each time makes getBroadcast return a
                // matching PendingIntent, and AlarmManager.set replaces any alarm for a matching
                // intent, so re-arming moves the one pending close instead of adding another.
                closePendingIntent = PendingIntent.getBroadcast(this.activity, 0, intent, 0);
                scheduleDismiss();
                popupWindow.getContentView().setOnHoverListener(new TFContextMenu$4(this));
                
            }
            
        }
        catch(Throwable t)
        {
            // Any failure during setup is printed and swallowed, so the popup may be left partly
            // configured or not shown at all.
            t.printStackTrace();
        }
        
    }
    
    /**
     * Turns the anchor x into the popup's left edge for arrows above or below, keeping the arrow
     * clear of the screen edges, and may move the drawable's arrow x. Example with an arrow half
     * width of 12: offsetX is 20, threshold is 30 and the screen is 1080 wide. For x = 500, width
     * 300 and a content area spanning 0 to 1080, x lies within 0..780, so the result is 500 - 30 =
     * 470.
     */
    private int computeArrowX(int x, int width)
    {
        int offsetX = (int)(DimenUtil.getDimension(activity, R.dimen.contextmenu_arrow_half_width_pixel) + 8f);
        int border = 10;
        int threshold = offsetX + border;
        
        Rect visibleScreenArea = new Rect();
        int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        if(activity instanceof Activity)
        {
            activity.getWindow().getDecorView().findViewById(android.R.id.content).getGlobalVisibleRect(visibleScreenArea);
        }
        
        int visibleScreenWidth = screenWidth;
        if(width > DimenUtil.getDimension(activity, R.dimen.tfcontextmenu_maximum_width))
        {
            width = (int)DimenUtil.getDimension(activity, R.dimen.tfcontextmenu_maximum_width);
        }
        
        // Near the left edge the arrow is pinned at offsetX and the left edge becomes x - offsetX,
        // for example 15 - 20 = -5.
        if(x <= offsetX)
        {
            ((ContextMenuArrowDrawable)backgroundDrawable).anchorX = offsetX;
            x = x - offsetX;
        }
        else if(x <= threshold)
        {
            x = x - offsetX;
        }
        else if((visibleScreenWidth - x) <= offsetX)
        {
            ((ContextMenuArrowDrawable)backgroundDrawable).anchorX = visibleScreenWidth - offsetX;
            x = visibleScreenWidth - offsetX;
        }
        else if((visibleScreenWidth - x) <= threshold)
        {
            x = visibleScreenWidth - threshold;
        }
        else
        {
            // Only this middle case clamps x into the content view's visible area, using the width
            // capped at the maximum width.
            if(x < visibleScreenArea.left)
            {
                x = visibleScreenArea.left;
            }
            else if(x > (visibleScreenArea.right - width))
            {
                x = visibleScreenArea.right - width;
            }
            
            x = x - threshold;
        }
        return x;
    }
    
    /**
     * Reserves room for the arrow by setting a margin equal to the arrow height on the side given
     * by direction, and zero on the other sides; any other direction gives no margins. The content
     * view's layout params are replaced by wrap-content FrameLayout params.
     */
    protected final void applyArrowMargins(int direction)
    {
        int arrowWidth = (int)DimenUtil.getDimension(activity, R.dimen.contextmenu_arrow_height_pixel);
        int marginLeft = 0;
        int marginTop = 0;
        int marginRight = 0;
        int marginBottom = 0;
        
        switch(direction)
        {
            case 1:
                marginTop = arrowWidth;
                break;
            
            case 2:
                marginBottom = arrowWidth;
                break;
            
            case 3:
                marginLeft = arrowWidth;
                break;
            
            case 4:
                marginRight = arrowWidth;
                break;
        }
        
        FrameLayout.LayoutParams params;
        params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(marginLeft, marginTop, marginRight, marginBottom);
        popupWindow.getContentView().setLayoutParams(params);
    }
    
    public final void addItem(View item)
    {
        // Null items are ignored.
        if(item != null)
        {
            items.add(item);
        }
    }
    
    public final Vector getItems()
    {
        // This returns the live vector, so changes made by the caller alter what the next showing
        // lays out.
        return items;
    }
    
    public final void scheduleDismiss()
    {
        // Relies on alarmManager and closePendingIntent, which showAtLocation creates, so it may
        // run only after a first showing. The alarm fires dismissDelay (3500 ms) from now in
        // wall-clock time and wakes the device if needed.
        showTime = System.currentTimeMillis();
        alarmManager.set(AlarmManager.RTC_WAKEUP, showTime + dismissDelay, closePendingIntent);
    }
    
    public final void unregisterCloseReceiver()
    {
        try
        {
            // Called from the dismiss listener; an IllegalArgumentException for a receiver that is
            // not registered, as on a second dismissal, is logged as a warning.
            activity.unregisterReceiver(closeReceiver);
        }
        catch(IllegalArgumentException ex)
        {
            Log.w("TFContextMenu", "Receiver not registered");
        }
    }
}
