/*
 * A vertical popup panel with a tab-name strip (TabContainer) on top and a scrollable content area
 * below, whose height onMeasure caps. The constructor derives a height and minimum width from the
 * screen size and class, then builds both parts. addTab stores each tab view in tabViews under its
 * number and shows the first. TabNameItem clicks and setContent later swap the scroll view's
 * single child, and each swap goes through updateTabVisibility to decide whether the strip and its
 * OK button show.
 */
package com.tf.thinkdroid.spopup.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.estrong.office.document.editor.global.R;
import com.tf.common.util.algo.SparseArray;
import com.tf.thinkdroid.common.spopup.SPopupContentView;
import com.tf.thinkdroid.common.spopup.SPopupViewProvider;
import com.tf.thinkdroid.common.util.DisplayUtils2;
import com.tf.thinkdroid.spopup.SPopupUtils;

/**
 * A view component to show tab menus.
 */
public class TabView extends LinearLayout
{

    /**
     * Minimum width set in the constructor from the screen size.
     */
    int minWidth;
    ScrollView scrollView;
    TabView$TabContainer tabContainer;
    /**
     * Tab views keyed by the number passed to addTab; read by TabNameItem.onClick.
     */
    SparseArray tabViews;
    boolean tabNameVisible;

    /**
     * @param context
     */
    public TabView(Context context)
    {
        // The public constructor passes false through both private ones, so tabNameVisible starts
        // false and the container builds no close button.
        this(context, false);
    }

    /**
     * @param context
     */
    private TabView(Context context, boolean showTabNames)
    {
        this(context, false, false);
    }

    /**
     * Builds the tab name container and the scrollable content area.
     */
    private TabView(Context context, boolean tabVisible, boolean needToHideTab)
    {
        super(context);
        tabNameVisible = tabVisible;
        // Set before the height logic below reads it.
        singleTab = false;
        Context context1 = getContext();
        setOrientation(VERTICAL);
        float ai[] = SPopupUtils.getScreenSize(context1);
        float height = 0;
        // Medium screens subtract a 25 dp top padding and two 40 dp margins from the second
        // screen-size value; e.g. 800 px at density 1 gives 800 - 25 - 80 = 695. Other screens use
        // a fixed 460 dp.
        if (DisplayUtils2.isMediumScreen(context1))
        {
            height = ai[1];
            int margin = DisplayUtils2.dipToPx(context1, 40);
            int paddingTop = (int) DisplayUtils2.dipToPxFloat(context1, 25);
            height -= paddingTop;
            height -= margin * 2;
        }
        else
        {
            height = DisplayUtils2.dipToPxFloat(context1, 460);
        }

        ai = SPopupUtils.getScreenSize(context1);
        if (DisplayUtils2.isMediumScreen(context1))
        {
            // Medium screens use the same screen value as minimum width; others use 462 dp.
            minWidth = (int) ai[1];
            setMinimumWidth(minWidth);
        }
        else
        {
            minWidth = (int) DisplayUtils2.dipToPxFloat(context1, 462);
            setMinimumWidth(minWidth);
        }

        // Except on large screens, the action-bar height is taken off so tab names and content
        // together fit the computed height.
        if (singleTab || DisplayUtils2.isLargeScreen(context1))
        {
            setTabViewHeight(height);
        }
        else
        {
            int tabNamesHeight = SPopupUtils.getDimenPixels(context1, R.dimen.spopup_actionbar_height);
            setTabViewHeight(height - tabNamesHeight);
        }
        // Built after tabNameVisible is set, because the container reads it to decide whether to
        // add a close button.
        tabContainer = new TabView$TabContainer(this, context1);
        int tabContainerHeight = SPopupUtils.getDimenPixels(context1, R.dimen.spopup_tab_name_container_height);
        if (tabContainerHeight == 0)
        {
            tabContainerHeight = LayoutParams.WRAP_CONTENT;
        }
        // -1 is MATCH_PARENT; a zero dimension falls back to WRAP_CONTENT.
        LayoutParams params = new LayoutParams(-1, tabContainerHeight);
        if (DisplayUtils2.isLargeScreen(context1))
        {
            params.height = LayoutParams.WRAP_CONTENT;
            int paddingLeft = DisplayUtils2.dipToPx(context1, 20);
            int paddingTop = 0;
            int paddingRight = paddingLeft;
            int paddingBottom = 0;
            params.setMargins(paddingLeft, paddingTop, paddingRight, paddingBottom);
        }
        // Hidden at first, but addTab and updateTabVisibility can make it visible again.
        if (!tabNameVisible)
        {
            tabContainer.setVisibility(View.GONE);
        }
        addView(tabContainer, params);
        scrollView = new TabView$LimitedScrollView(this, context1);
        // The same params object, full width and wrapped height, is given to this view and to the
        // scroll view.
        params = new LayoutParams(-1, -2);
        setLayoutParams(params);        
        addView(scrollView, params);
        tabViews = new SparseArray();
        // Content top padding follows the container's visibility at construction only; later
        // visibility changes do not update it.
        if (tabContainer.getVisibility() == View.GONE)
        {
            scrollView.setPadding(0, SPopupUtils.getDimenPixels(context1, R.dimen.spopup_tab_view_top_padding_notab), 0, 0);
        }
        else
        {
            scrollView.setPadding(0, SPopupUtils.getDimenPixels(context1, R.dimen.spopup_tab_view_top_padding), 0, 0);
        }
    }

    private boolean singleTab;

    public void setTabNameVisibility(int id, int visibility)
    {
        if(tabContainer != null)
        {
            TabView$TabContainer cntnr = tabContainer;
            
            // Ids with no matching name item or other view are ignored.
            if(cntnr.nameItems.containsKey(id))
            {
                View v = (View) cntnr.nameItems.get(id);
                v.setVisibility(visibility);
            }
            if(cntnr.otherViews.containsKey(id))
            {
                View v = (View) cntnr.otherViews.get(id);
                v.setVisibility(visibility);
            }
        }
    }
    
    /**
     * Add a tab.
     * 
     * <pre>
     * 
     *  Add the view to TabContents(ScrollView).
     *  Add the tab name to Tab Name Contaier(TabContainer).
     * 	Check TabContainer has more than 1 tab. Yes: Make TabContainer visible.
     * <pre>
     */
    public final void addTab(int tabCount, String tabName, View view)
    {
        // Only the first tab's view goes into the scroll view; later ones wait in tabViews until
        // their name is clicked. A repeated tabCount replaces the stored view.
        if (tabContainer.nameItems.size() == 0)
        {
            scrollView.addView(view);
            updateTabVisibility(view);
        }
        // Every tab name and view is stored under the tabCount that is passed in.
        tabContainer.addTabName(tabCount, tabName);
        tabViews.put(tabCount, view);
        // A second tab name makes the strip visible whatever tabNameVisible was.
        if (tabContainer.nameItems.size() > 1)
        {
            tabContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // Clamps only the height, to the maxHeight set by setTabViewHeight; the width stays as
        // measured.
        if (height > maxHeight)
        {
            height = maxHeight;
        }
        setMeasuredDimension(width, height);
    }

    void updateTabVisibility(View view)
    {        
        // The OK button shows only for SPopupContentView content on medium screens.
        boolean visible =  view instanceof SPopupContentView && DisplayUtils2.isMediumScreen(getContext());        
        tabContainer.okButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        
        // The strip shows with more than one tab, with singleTab, or whenever the OK button shows;
        // e.g. one tab holding an SPopupContentView on a medium screen still shows it.
        visible = (tabContainer.nameItems.size() > 1 || singleTab || visible) ;
        
        tabContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
    
    public final boolean setContent(SPopupViewProvider contentProvider)
    {
        boolean rc = false;

        // Old content is removed before the provider is asked, so a failing provider leaves the
        // area empty.
        if (scrollView.getChildCount() > 0)
        {
            scrollView.removeAllViews();
        }

        View view;
        try
        {
            view = contentProvider.getView();
            if (view == null)
            {
                return rc;
            }
        }
        catch (Exception e)
        {
            // Any exception, including a NullPointerException from a null provider, is printed and
            // reported as false.
            e.printStackTrace();
            return rc;
        }

        scrollView.addView(view);
        rc = true;
        updateTabVisibility(view);

        return rc;
    }

    int maxHeight;

    public void setOkButtoClickable(boolean enable)
    {
        tabContainer.okButton.setClickable(enable);
    }

    public void setTabNameContainerBackgroud(Drawable d)
    {
        if (tabContainer != null)
            tabContainer.setBackgroundDrawable(d);
    }

    public void setTabNameContainerMinimunHeight(int height)
    {
        if (tabContainer != null)
            tabContainer.setMinimumHeight(height);
    }

    public void setTabViewHeight(float t)
    {
        // Fractions are truncated; the value is both the minimum height and the cap used by
        // onMeasure.
        setMinimumHeight((int) t);
        maxHeight = (int) t;
    }

}
