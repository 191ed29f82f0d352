/*
 * A tab label in the TabContainer strip that switches the TabView's content when clicked. The
 * constructor builds an optional TextView, styled differently for large and smaller screens, and
 * setSelected(boolean) recolours it. onClick deselects every sibling, selects itself and shows the
 * view that TabView stored under this item's id. The background hooks inherited from SPopupItem
 * are overridden so that pressing changes no background.
 */
package com.tf.thinkdroid.spopup.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.estrong.office.document.editor.global.R;
import com.tf.thinkdroid.common.spopup.SPopupViewProvider;
import com.tf.thinkdroid.common.util.DisplayUtils2;
import com.tf.thinkdroid.spopup.SPopupUtils;
import com.tf.thinkdroid.spopup.item.SPopupItem;

/**
 * A label item for each tab.
 * 
 * 
 */
public class TabView$TabNameItem extends SPopupItem
{
    
    final TabView tabView;
    /**
     * Content shown through TabView.setContent when contentOnClick is set; otherwise the view
     * comes from TabView.tabViews.
     */
    private SPopupViewProvider content;
    private Drawable icon;
    private boolean contentOnClick;
    private TextView label;
    
    /**
     * Constructors for the simple tab item with text only.
     * 
     * <pre>
     * 
     * Make a Tab Name Item for the given name.
     * 
     * <pre>
     */
    protected TabView$TabNameItem(TabView view, Context context, Integer tabCount, String tabName)
    {
        super(context, tabCount, tabName);
        this.tabView = view;
        // A null name leaves label null, so setSelected then changes only the base selection
        // state.
        if (tabName != null)
        {
            label = new TextView(context);
            label.setTextColor(SPopupUtils.getTabNameColor(context));
            label.setTextSize(SPopupUtils.getDimenPixels(context, R.dimen.spopup_selected_tab_name_text_size));
            int padding = SPopupUtils.getDimenPixels(context, R.dimen.spopup_tab_name_side_padding);            
            // Large screens centre the text vertically at full height; smaller ones pad the top by
            // 5 dp and surround the name with spaces.
            if (DisplayUtils2.isLargeScreen(context))
            {
                label.setText(tabName);
                label.setGravity(Gravity.CENTER_VERTICAL);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
                label.setLayoutParams(params);
                label.setPadding(padding, 0, padding, 0);
            }            
            else{                                
                label.setPadding(padding, DisplayUtils2.dipToPx(context, 5), padding, 0);                
                label.setText(" " + tabName + " ");
            }
            addView(label);
        }        
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        setLayoutParams(params);
    }

    /**
     * @see SPopupItem#setSelected(Object)
     */
    @Override
    public void setSelected(Object value)
    {
    }
    
    @Override
    public void setSelected(boolean selected)
    {
        // The base view records selection before the label is restyled; both branches use the same
        // text size, so only the colour differs.
        super.setSelected(selected);
        if (label != null)
        {
            Context context = getContext();
            if (selected)
            {                
                label.setTextSize(SPopupUtils.getDimenPixels(context, R.dimen.spopup_selected_tab_name_text_size));
                // The UI type picks one of three selected-colour resources; unselected labels go
                // back to the common tab-name colour.
                int uiType = SPopupUtils.getUiType(context);
                if (uiType == 139810)
                {
                    label.setTextColor(context.getResources().getColor(R.color.s_tab_name_selected_calc));
                }
                else if (uiType == 209715)
                {                    
                    label.setTextColor(context.getResources().getColor(R.color.s_tab_name_selected_show));
                }
                else
                {                    
                    label.setTextColor(context.getResources().getColor(R.color.s_tab_name_selected));
                }
            }
            else
            {                
                label.setTextSize(SPopupUtils.getDimenPixels(context, R.dimen.spopup_selected_tab_name_text_size));                 
                label.setTextColor(SPopupUtils.getTabNameColor(context));                
            }
        }
    }

    @Override
    public void onClick(View view)
    {
        if (isEnabled())
        {
            // Set 'selected' state
            // 1. All tab names to false
            // 2. Current tab name to true
            TabView$TabContainer container = tabView.tabContainer;
            // The view id serves as the tab number: it is compared with each sibling's id and used
            // as the key into tabViews.
            Integer tabId = (Integer) getId();
            
            View item;
            if (container.buttonsLayout != null)
            {
                // Siblings with the same id as this item are skipped and all others deselected;
                // this item then selects itself.
                for (int i = 0, n = container.buttonsLayout.getChildCount(); i < n; i++)
                {
                    item = container.buttonsLayout.getChildAt(i);
                    if (tabId != null && tabId.intValue() == item.getId())
                    {
                        continue;
                    }
                    item.setSelected(false);
                }
            }
            setSelected(true);
            // Change tab contents
            if (contentOnClick)
            {
                tabView.setContent(content);   
            }
            else
            {
                TabView tabview = tabView;
                Integer tabCount = (Integer) getId();
                // The content area is cleared first; if no view is stored under this id it stays
                // empty.
                tabview.scrollView.removeAllViews();
                // The code treats a negative index as an absent key.
                int pos = tabview.tabViews.indexOfKey(tabCount);                
                if (pos >= 0)
                {
                    View view1 = (View) tabview.tabViews.get(tabCount.intValue());
                    tabview.scrollView.addView(view1);
                    // Refreshes the OK button and strip visibility for the newly shown view.
                    tabview.updateTabVisibility(view1);
                }                
            }
        }
    }
    
    /**
     * Does nothing.
     */
    @Override
    public final void setPressedBackground()
    {
        // do nothing
    }
    
    /**
     * Does nothing.
     */
    @Override
    public final void restoreBackground()
    {
        // do nothing
    }
    
    /**
     * Returns the icon as the pressed background.
     */
    @Override
    public final Drawable getPressedBackground()
    {
        return icon;
    }
    
    /**
     * Always returns null.
     */
    @Override
    public final Drawable getDefaultBackground()
    {
        return null;
    }
}
