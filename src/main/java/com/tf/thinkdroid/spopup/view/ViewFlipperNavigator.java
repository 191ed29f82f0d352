/*
 * A centered row of page indicators for a ViewFlipper, one button per flipper child, hidden when
 * there are fewer than two pages. When it is registered with an AnimatedFlipper, that flipper
 * calls show after showNext and hide after showPrevious. Both calls resync the selected indicator
 * with the flipper's current view. setFlipper rebuilds the row for another flipper.
 */
package com.tf.thinkdroid.spopup.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import com.estrong.office.document.editor.global.R;
import com.tf.thinkdroid.common.spopup.SPopupVisibilityListener;
import com.tf.thinkdroid.spopup.SPopupUtils;

public class ViewFlipperNavigator extends LinearLayout implements SPopupVisibilityListener
{

    private ViewFlipper flipper;
    
    public ViewFlipperNavigator(Context context, ViewFlipper flipper)
    {
        super(context);
        
        this.flipper = flipper;
        
        setGravity(Gravity.CENTER);
        
        createIndicators();
        
        updateVisibility();
    }
    
    private void createIndicators()
    {           
        Resources res = getContext().getResources();
        int normal = R.drawable.indicator1;
        int hot = R.drawable.indicator2;
        
        // The first drawable's intrinsic size sets every button's size, and both drawables are
        // handed to each PageButton; one params object is shared by all buttons.
        Drawable icon = res.getDrawable(hot);
        Drawable selectedIcon = res.getDrawable(normal);
        
        LayoutParams lp = new LayoutParams(icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
        int margin = SPopupUtils.getDimenPixels(getContext(), R.dimen.spopup_indicator_padding);
        lp.setMargins(margin, margin, margin, margin);
        
        int count = flipper.getChildCount();
        for (int i = 0; i < count; i++)
        {
            ViewFlipperNavigator$PageButton button = new ViewFlipperNavigator$PageButton(this, getContext(), icon, selectedIcon);
            // Button ids run from 0 to count-1, matching child indices; the first starts selected.
            button.setId(i);
            if (i == 0)
            {
                button.setSelectedBackground();
            }
            else
            {
                button.setNormalBackground();
            }
            addView(button, lp);
        }
    }
    
    public final void setFlipper(ViewFlipper flipper)
    {
        // Existing indicators are removed before new ones are created for the new flipper's
        // children.
        this.flipper = flipper;
        
        removeAllViews();
        createIndicators();
        
        updateVisibility();
    }
    
    private void updateVisibility()
    {
        // A single page or an empty flipper needs no navigator.
        if (flipper.getChildCount() < 2)
        {
            setVisibility(View.GONE);
        }
        else
        {
            setVisibility(View.VISIBLE);
        }
    }
    
    private void updateIndicatorSelection()
    {
        // Expects one indicator per flipper child, so pages added after createIndicators need
        // setFlipper to rebuild the row. With no children the loop is skipped and the null current
        // view is never used.
        int count = flipper.getChildCount();
        View current = flipper.getCurrentView();
        for (int i = 0; i < count; i++)
        {
            ViewFlipperNavigator$PageButton btn = (ViewFlipperNavigator$PageButton) getChildAt(i);
            if (current.equals(flipper.getChildAt(i)))
            {
                btn.setSelectedBackground();
            }
            else
            {
                btn.setNormalBackground();
            }
        }
    }

    @Override
    public final void show()
    {
        updateIndicatorSelection();
    }

    @Override
    public final void hide()
    {
        updateIndicatorSelection();
    }
}
