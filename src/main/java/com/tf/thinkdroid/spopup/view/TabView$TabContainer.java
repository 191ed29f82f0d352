/*
 * The strip above a TabView's content: a weighted inner layout that collects one TabNameItem per
 * tab, followed by an OK button and, when the owning TabView shows tab names, a close button. Tab
 * items are keyed by their tab number in nameItems, so TabView can look them up to change their
 * visibility.
 */
package com.tf.thinkdroid.spopup.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;

import com.estrong.office.document.editor.global.R;
import com.tf.thinkdroid.common.util.DisplayUtils2;
import com.tf.thinkdroid.spopup.SPopupUtils;

import java.util.HashMap;

/**
 * A container for tab name items.
 * 
 */
public class TabView$TabContainer extends LinearLayout
{
    
    /**
     * The owning TabView; its tabNameVisible must already be set when this container is built.
     */
    final TabView    tabView;
    LinearLayout     buttonsLayout;
    TabView$CustomButton okButton;
    private TabView$CustomButton closeButton;
    HashMap          nameItems;
    HashMap          otherViews;
    
    protected TabView$TabContainer(TabView tabView, Context context)
    {
        super(context);
        this.tabView = tabView;
        Context context1 = getContext();
        Resources resources = context1.getResources();
        int height = SPopupUtils.getDimenPixels(context1, R.dimen.spopup_tab_name_container_height);
        // On large screens the container height wraps its content instead of using the fixed
        // dimension.
        if (DisplayUtils2.isLargeScreen(context1))
        {
            setGravity(16);
            height = LayoutParams.WRAP_CONTENT;
        }
        
        buttonsLayout = new LinearLayout(context1);
        buttonsLayout.setGravity(16);
        buttonsLayout.setMinimumHeight(SPopupUtils.getDimenPixels(context1, R.dimen.spopup_tab_name_container_minimum_height));
        
        // Weight 1 lets the tab names take the spare width, pushing the OK and close buttons to
        // the end.
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, height, 1.0F);
        addView(buttonsLayout, params);
        String title = null;
        Drawable bgImage = null;
        
        title = resources.getString(R.string.ok);
        bgImage = resources.getDrawable(R.drawable.spopup_tab_btn_bg);
        // Starts hidden; TabView.updateTabVisibility shows it for SPopupContentView content on
        // medium screens.
        okButton = new TabView$TabContainer$1(this, context1, title, bgImage, null);
        okButton.setVisibility(View.GONE);
        addView(okButton);
        
        // Without tab names, closeButton stays null.
        if(tabView.tabNameVisible){
            title = "X";
            bgImage = resources.getDrawable(R.drawable.spopup_tab_btn_bg);
            closeButton = new TabView$TabContainer$2(this, context1, title, bgImage, null);
            addView(closeButton);
        }
        
        nameItems = new HashMap();
        otherViews = new HashMap();
    }
    
    /**
     * Add a Tab name.
     * 
     * <pre>
     * Make a Tab Name Item for the given name..
     * Add the Item to the container.
     * <pre>
     */
    protected final void addTabName(int tabCount, String tabName)
    {
        Context context1 = getContext();
        TabView$TabNameItem item = new TabView$TabNameItem(tabView, context1, tabCount, tabName);
        // The first tab added starts selected. A repeated tabCount replaces the map entry, yet
        // both items stay in buttonsLayout.
        boolean select = buttonsLayout.getChildCount() == 0;
        if (select)
        {
            item.setSelected(true);
        }
        
        buttonsLayout.addView(item);
        nameItems.put(tabCount, item);
    }
}
