package com.fendavio.office.namager.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.estrong.office.document.editor.global.R;
import com.fendavio.office.namager.ManagerUtils;
import com.tf.thinkdroid.common.util.DisplayUtils2;
import com.tf.thinkdroid.common.util.RtlUtil;
import com.tf.thinkdroid.common.util.ViewUtils;

import java.util.ArrayList;

/**
 * A light weight action bar implementation that can add menu items at runtime,
 * and they are arranged in the middle of menu view.
 */
public class FileActionMenuBar extends LinearLayout implements View.OnClickListener, View.OnLongClickListener {
    /** The maximum number of menu items. */
    protected int maxVisibleCount;
    /** Whether the extra menu is visible. */
    protected boolean extMenuVisible;
    
    private boolean tabletMode;
    /** The layout of main menu items. */
    private LinearLayout menuLayout;
    /** The layout of extra menu items. */
    protected FrameLayout extraLayout;
    
    /** Menu items which are temporary overflowed by maximum menu count limit. */
    private ArrayList<View> overflowViews;
    /** The popup layout of overflowed menu items. */
    private PopupWindow morePopup;
    /** The content layout of a menu popup window. */
    private LinearLayout morePopupContent;
    /** The more button which shows overflowed menu items in a popup window. */
    private View moreButton;
    private Activity activity;
    private View spacerView;
    private int paddingLeft;
    private int paddingRight;
    private int menuMargin;
    /** a tip toast */
    private Toast tipToast;
    
    public FileActionMenuBar(Context ctx) {
        this(ctx, null);
    }

    public FileActionMenuBar(Context ctx, AttributeSet attrs) {
        this(ctx, attrs, 0);
    }
    
    public FileActionMenuBar(Context ctx, AttributeSet attrs, int defStyle) {
        super(ctx, attrs, defStyle);
        overflowViews = new ArrayList<>();
        // The context must be an Activity, because onLongClick uses its window for desk mode
        // placement.
        activity = (Activity)ctx;
        ViewUtils.setLocaleLayoutDirection(this);
        
        this.maxVisibleCount = 5;
        
        this.menuLayout = new LinearLayout(ctx);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
        lp.weight = 1f;
        // Children go through super.addView here because this class's own addView overrides send
        // views into menuLayout.
        super.addView(menuLayout, -1, lp);
        
        extraLayout = new FrameLayout(ctx);
        lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        super.addView(extraLayout, -1, lp);
        
        // find out whether the device is a tablet or phone for various layouts
        tabletMode = ctx.getResources().getBoolean(R.bool.isTablet);
        if (tabletMode) {
            // This spacer takes the leftover width between content items and the check and close
            // items on tablets.
            spacerView = new View(ctx);
            spacerView.setId(R.id.file_menu_temp);
            lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
            lp.weight = 1f;
            spacerView.setLayoutParams(lp);
            paddingLeft = DisplayUtils2.dipToPx(ctx, 15);
            paddingRight = DisplayUtils2.dipToPx(ctx, 15);
            menuMargin = DisplayUtils2.dipToPx(ctx, 27);
            menuLayout.setPadding(paddingLeft, 0, paddingRight, 0);
        }
        
    }
    
    /**
     * Relayout menu items after adding, removing or changing contents.
     * Or menu items are arranged in the center space of the layout by adding empty views and requiring more space.
     */
    public final void relayout() {
        if (tabletMode) { //tablet
            
            View check = menuLayout.findViewById(R.id.file_menu_check);
            View close = menuLayout.findViewById(R.id.file_menu_exit);
            
            // decide space position
            if (check != null && close != null) {
                // The spacer goes right after whichever of check or close comes later, so content
                // items are pushed to the other side.
                int start = Math.max(menuLayout.indexOfChild(check), menuLayout.indexOfChild(close)) + 1;
                // add spacer if not set
                if (menuLayout.findViewById(R.id.file_menu_temp) == null) {
                    // The spacer is found by its id, so relayout can run again without adding it
                    // twice.
                    menuLayout.addView(spacerView, start);
                }
                
                // set layouts for content menu, spacer, check menu, close menu
                
                boolean isRTL = RtlUtil.isRtl(getContext());
                for (int i = 0; i < menuLayout.getChildCount(); ++i) {
                    View view = menuLayout.getChildAt(i);
                    int id = view.getId();
                    if (id == R.id.file_menu_check || id == R.id.file_menu_exit || id == R.id.file_menu_allcheck) {
                        // check, close, menu
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, -1);
                        // Check, close and all-check items get their margin on the end side, and
                        // content items get it on the start side, with sides swapped for RTL.
                        if (!isRTL) {
                            lp.rightMargin = menuMargin;
                        } else {
                            lp.leftMargin = menuMargin;
                        }
                        menuLayout.updateViewLayout(view, lp);
                    } else if (id != R.id.file_menu_temp) {    // exclude the spacer
                        // content
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, -1);
                        if (!isRTL) {
                            lp.leftMargin = menuMargin;
                        } else {
                            lp.rightMargin = menuMargin;
                        }
                        menuLayout.updateViewLayout(view, lp);
                    }
                }
            } else {
                wrapItems(collectVisibleIndexes());
            }
            
        } else {    // phone mode
            
            // collect plain spacer views
            ArrayList<View> initialViews = new ArrayList();
            for (int i = 0; i < menuLayout.getChildCount(); ++i) {
                View view = menuLayout.getChildAt(i);
                Class<?> clazz = view.getClass();
                if (clazz == View.class) {  // plain view
                    initialViews.add(view);
                }
            }
            
            // remove initial views
            for (View view : initialViews) {
                menuLayout.removeView(view);
            }
            
            // reset padding
            menuLayout.setPadding(0, 0, 0, 0);
            
            // set margin
            int count = countVisibleItems();
            // With two or fewer items they are centered with fixed width, and above the limit the
            // extra items move into the more popup.
            if (count <= 2) {
                restoreOverflowItems();
                centerItems(collectVisibleIndexes());
            } else if (count > maxVisibleCount) {
                // restore view
                restoreOverflowItems();
                
                // collect
                int i;
                int visCount = 0;
                for (i = 0; i < menuLayout.getChildCount(); ++i) {
                    View view = menuLayout.getChildAt(i);
                    if (view.getVisibility() == View.VISIBLE) {
                        ++visCount;
                    }
                    // Visible items from the limit onward, and every view after them whether
                    // visible or not, go to the popup, except the more button itself. With a limit
                    // of 5 the first 4 visible items stay and the more button takes the fifth
                    // slot.
                    if (visCount > maxVisibleCount - 1 && view.getId() != R.id.file_menu_more) {
                        overflowViews.add(view);
                    }
                }
                
                // if more button is not created yet
                if (moreButton == null) {
                    // The more button is created only once, and its layout is expected to carry
                    // the file_menu_more id that onClick and countVisibleItems check.
                    moreButton = LayoutInflater.from(getContext()).inflate(
                            R.layout.file_menu_more, null);
                    moreButton.setOnClickListener(this);
                    // This is added after the overflow was collected, so it is not counted in the
                    // pass above.
                    menuLayout.addView(moreButton);
                }

                // if popup is not created yet
                if (morePopup == null) {
                    // create popup container
                    morePopupContent = new LinearLayout(getContext());
                    morePopupContent.setOrientation(LinearLayout.VERTICAL);
                    
                    // create popup
                    morePopup = new PopupWindow(morePopupContent, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                                                true);
                    morePopup.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_border));
                    morePopup.setOutsideTouchable(true);
                    morePopup.setContentView(morePopupContent);
                    morePopup.setAnimationStyle(R.style.MorePopupAnimation);
                }
                // show more button
                moreButton.setVisibility(View.VISIBLE);

                // remove overflowed views from menu to popup
                for (View view : overflowViews) {
                    menuLayout.removeView(view);
                    
                    // A height of 0 with weight 1 splits the popup height evenly. onClick sets
                    // that height to button height times visible item count.
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0);
                    lp.weight = 1f;
                    morePopupContent.addView(view, lp);
                }
                
                // rearrange any remained views
                spreadItems(collectVisibleIndexes());
            } else {
                restoreOverflowItems();
                spreadItems(collectVisibleIndexes());
            }
        }
    }
    
    /**
     * Arranges menu items in the center space of the layout, by adding empty views and requiring more space.
     * @param visibleViews indexes of the visible children
     */
    private void centerItems(final ArrayList visibleViews) {
        // This is 28dp turned into pixels, for example 56 px at density 2.
        int space = (int) (28f * this.getContext().getResources().getDisplayMetrics().density);
        menuLayout.setGravity(Gravity.CENTER);
        for (int i = 0; i < visibleViews.size(); i++) {
            View v = menuLayout.getChildAt((Integer)visibleViews.get(i));
            // use weight to widen empty space of each side (start, end)
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(space,
                     LinearLayout.LayoutParams.MATCH_PARENT, 1f);
            menuLayout.updateViewLayout(v, lp);
        }
        // add empty views to a column
        View startView = new View(this.getContext());
        View endView = new View(this.getContext());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f);
        // The same params object is shared by both spacers, so they get equal weight and the items
        // sit in the middle.
        menuLayout.addView(startView, 0, lp);
        menuLayout.addView(endView, lp);
        // if only one view exists, pad once more, as start view and end view should share the equal space.
        if (visibleViews.size() == 1) {
            startView = new View(this.getContext());
            endView = new View(this.getContext());
            menuLayout.addView(startView, 0, lp);
            menuLayout.addView(endView, lp);
        }
    }
    
    /**
     * Restores any overflow view to the main menu bar.
     */
    private void restoreOverflowItems() {
        if (moreButton != null) {
            moreButton.setVisibility(View.GONE);
        }

        if (morePopupContent != null) {
            morePopupContent.removeAllViews();
        }

        // restore overflow view
        int index = moreButton != null ? menuLayout.getChildCount() - 1 : -1;
        if (index < 0) {
            index = -1;
        }

        // Walking backwards while inserting at a fixed index keeps the original order of the
        // overflow views.
        for (int i = overflowViews.size() - 1; i >= 0; i--) {
            View view = overflowViews.get(i);
            menuLayout.addView(view, index);
        }
        overflowViews.clear();
    }

    /** Rearranges menu items by expanding each child view. */
    private void spreadItems(final ArrayList visibleViews) {
        menuLayout.setGravity(Gravity.CENTER);
        for (int i = 0; i < visibleViews.size(); i++) {
            View v = menuLayout.getChildAt((Integer)visibleViews.get(i));
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f);
            menuLayout.updateViewLayout(v, lp);
        }
    }
    
    /** Counts visible views in this view. */
    private int countVisibleItems() {
        int visCount = 0;
        for (int i = 0; i < menuLayout.getChildCount(); ++i) {
            View view = menuLayout.getChildAt(i);
            // The more button is left out, and hidden overflow items are still counted so the
            // total matches the full menu.
            if (view.getId() != R.id.file_menu_more && view.getVisibility() == View.VISIBLE) {
                ++visCount;
            }
        }
        for (View view : overflowViews) {
            if (view.getVisibility() == View.VISIBLE) {
                ++visCount;
            }
        }
        return visCount;
    }
    
    /**
     * Wraps menu items to the center area of the layout using the WRAP_CONTENT for each child view.
     */
    private void wrapItems(final ArrayList visibleViews) {
        menuLayout.setGravity(Gravity.CENTER);
        for (int i = 0; i < visibleViews.size(); i++) {
            View v = menuLayout.getChildAt((Integer)visibleViews.get(i));
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
            v.setPadding(0,0,0,0);
            menuLayout.updateViewLayout(v, lp);
        }
    }
    
    /**
     * Collects and returns the indexes of visible children in this menu bar.
     */
    private ArrayList collectVisibleIndexes() {
        ArrayList visibleIndexes = new ArrayList();
        final int count = menuLayout.getChildCount();
        for (int i = 0; i < count; i++) {
            if (menuLayout.getChildAt(i).getVisibility() == View.VISIBLE) {
                visibleIndexes.add(i);
            }
        }
        return visibleIndexes;
    }
    
    /**
     * If a target view has a popup window shown, dismiss the popup window.
     */
    public final void dismissPopupForView(final View target) {
        if (overflowViews == null) {
            return;
        }
        final int targetId = target.getId();
        for (int i=0; i<overflowViews.size(); i++) {
            int viewId = overflowViews.get(i).getId();
            if (targetId == viewId) {
                // The popup is only dismissed if the target is one of the overflowed items.
                morePopup.dismiss();
                break;
            }
        }
    }
    
    @Override
    public void addView(View child) {
        // Every added child goes into menuLayout and gets the long-click tooltip.
        menuLayout.addView(child);
        child.setLongClickable(true);
        child.setOnLongClickListener(this);
    }

    @Override
    public void addView(View child, int index) {
        menuLayout.addView(child, index);
        child.setLongClickable(true);
        child.setOnLongClickListener(this);
    }

    @Override
    public void addView(View child, int width, int height) {
        menuLayout.addView(child, width, height);
        child.setLongClickable(true);
        child.setOnLongClickListener(this);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        menuLayout.addView(child, index, params);
        child.setLongClickable(true);
        child.setOnLongClickListener(this);
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        menuLayout.addView(child, params);
        child.setLongClickable(true);
        child.setOnLongClickListener(this);
    }
    
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The layout is worked out again on each attach, once the children have been added.
        relayout();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.file_menu_more) {
            // A second tap on the more button closes an open popup.
            if (morePopup == null || !morePopup.isShowing()) {
                int visCount = 0;
                for (View view : overflowViews) {
                    if (view.getVisibility() == View.VISIBLE) {
                        ++visCount;
                    }
                }
                
                // The popup gets the button's width and one button height for each visible
                // overflow item, for example 3 items at 48 px give 144 px.
                if (visCount != 0) {
                    final int w = v.getWidth();
                    final int h = v.getHeight() * visCount;
                    morePopup.setWidth(w);
                    morePopup.setHeight(h);
                    morePopup.showAsDropDown(v);
                }
            } else {
                morePopup.dismiss();
            }
        }
    }
    
    @Override
    protected void onDetachedFromWindow() {
        // The popup and tooltip are closed here so they do not stay on screen after the bar is
        // detached.
        super.onDetachedFromWindow();
        // dismiss popup
        if (morePopup != null && morePopup.isShowing()) {
            morePopup.dismiss();
        }
        
        //cancel tip toast
        if (tipToast != null) {
            tipToast.cancel();
        }
    }
    
    @Override
    public boolean onLongClick(View v) {
        boolean consumed = false;
        CharSequence text = v.getContentDescription();
        if (!TextUtils.isEmpty(text)) {
            Context context = getContext();
            int[] loc = new int[2];
            Rect visibleRect = new Rect();
            v.getLocationOnScreen(loc);
            v.getWindowVisibleDisplayFrame(visibleRect);
            
            // This is the vertical center of the view on screen, and it decides whether the tip
            // goes above or below.
            int bottom = loc[1] + v.getHeight()/2;
            Point sc = ManagerUtils.getScreenSize(context);
            int statusBarHeight = ManagerUtils.getStatusBarHeight(context);
            
            // cancel previous toast
            if (tipToast != null) {
                // Only one tooltip is kept at a time; a new long press replaces the old one.
                tipToast.cancel();
            }
            
            tipToast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
            
            int gravity = Gravity.TOP | Gravity.LEFT;
            int x = loc[0];
            
            if (DisplayUtils2.isDeskMode(context)) {
                // in desk mode, position the toast relative to the decor view
                int[] loc2 = new int[2];
                activity.getWindow().getDecorView().getLocationOnScreen(loc2);
                // In desk mode the offsets are taken relative to the decor view, and the tip is
                // placed one view height above.
                tipToast.setGravity(Gravity.TOP | Gravity.LEFT, loc[0] - loc2[0], loc[1] - loc2[1] - v.getHeight());
            } else {
                // if the view's center lies within the visible frame height
                if (bottom < visibleRect.height()) {
                    int y = loc[1];
                    tipToast.setGravity(gravity, x, y - v.getHeight()); // show toast at top of the location
                } else {
                    gravity = Gravity.BOTTOM | Gravity.LEFT;
                    // The bottom offset only accounts for space below the visible frame, such as a
                    // keyboard or navigation bar, when the frame plus status bar is shorter than
                    // the screen; otherwise it is 0.
                    int y = visibleRect.height() + statusBarHeight < sc.y && visibleRect.bottom < sc.y ?
                            sc.y - visibleRect.bottom : 0;
                    tipToast.setGravity(gravity, x, y + v.getHeight()); // show toast at bottom of the location
                }
            }
            tipToast.show();
            // The long press is consumed only when there is a description to show.
            consumed = true;
        }
        return consumed;
    }
    
    /**
     * Sets the state of the extra menu bar.
     *
     * @param visible whether the extra menu bar is visible or not
     */
    public void setExtMenuVisible(boolean visible){
        this.extMenuVisible = visible;
    }
}
