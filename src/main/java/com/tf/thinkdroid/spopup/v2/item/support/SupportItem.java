/*
 * Base for clickable popup rows. layout() builds a horizontal rootLayout sized by fullWidth and
 * wrapHeight, and it routes clicks and long clicks to the onItemClick and onItemLongClick hooks
 * that subclasses override. setSingleEnabled copies the enabled state onto the row and its direct
 * children and dims the row when disabled.
 */
package com.tf.thinkdroid.spopup.v2.item.support;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;

import com.estrong.office.document.editor.global.R;
import com.tf.thinkdroid.layout.rtl.RTLSupportLinearLayout;
import com.tf.thinkdroid.spopup.v2.item.ActionItem;
import com.tf.thinkdroid.spopup.v2.util.SpopupResources;

public abstract class SupportItem extends ActionItem {

    /**
     * When false, the row gets the fixed sp_abstract_selected_text_width width instead of filling
     * its parent.
     */
    protected boolean fullWidth = true;
    public int position = 0;
    /**
     * When true, the height wraps its content instead of using the fixed sub-tab-bar height.
     */
    public boolean wrapHeight = false;
    public boolean visible = true;
    public Resources resources;
    public RTLSupportLinearLayout rootLayout;
    
    protected void onItemClick() {}; // override in child class
    
    protected void onItemLongClick(View v) {}; // override in child class
    
    public SupportItem(Context context, int actionId) {
        super(context, actionId);
        resources = context.getResources();
    }
    
    @Override
    public View getView() {
        return rootLayout;
    }
    
    @Override
    public void layout() {
        // A new rootLayout is built on each call, replacing any earlier one.
        rootLayout = new RTLSupportLinearLayout(mContext);
        rootLayout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(fullWidth ? LayoutParams.MATCH_PARENT : resources.getDimensionPixelSize(R.dimen.sp_abstract_selected_text_width),
                wrapHeight ? LayoutParams.WRAP_CONTENT : resources.getDimensionPixelSize(R.dimen.sp_sub_tabbar_height));
        rootLayout.setLayoutParams(params);
        rootLayout.setBackgroundResource(SpopupResources.getPressedBg());
        rootLayout.setFocusable(true);
        
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick();
            }
        });
        rootLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                onItemLongClick(v);
                // Returning true consumes the long press, so no click follows it.
                return true;
            }
        });
        
        // Runs only after rootLayout and both listeners are set up.
        super.layout();
    }
    
    @Override
    public void setSingleEnabled(boolean isEnabled) {
        if (rootLayout != null) {
            rootLayout.setEnabled(isEnabled);
            // Only direct children are updated, not deeper descendants.
            for (int i = 0; i < rootLayout.getChildCount(); i++)
                rootLayout.getChildAt(i).setEnabled(isEnabled);

            if (isEnabled) {
                rootLayout.setAlpha(1);
            } else {
                rootLayout.setAlpha(0.45f);
            }
        }
        // The superclass is updated even before layout, while rootLayout is still null.
        super.setSingleEnabled(isEnabled);
    }
}
