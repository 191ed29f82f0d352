/*
 * Panel that lists paragraph styles: a LinearLayout holding a single-column GridView fed by
 * GridAdapter, with taps passed to a GridOnItemClickListener built with this view. The grid's
 * height is not measured but worked out up front from the StyleInfo list, and the layout params
 * are fixed to that height. The activity is stored before the grid is built, because both the
 * adapter and the height loop read it through getActivity.
 */
package com.tf.thinkdroid.write.ni.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.tf.ni.StyleInfo;
import com.tf.thinkdroid.common.util.DisplayUtils2;
import com.tf.thinkdroid.write.ni.viewer.AbstractWriteActivity;

import java.util.ArrayList;

public class StyleGridView extends LinearLayout {
    
    private final static int HEIGHT_TYPE_1 = 10;
    
    private final static int HEIGHT_TYPE_2 = 20;
    
    private final static int HEIGHT_TYPE_3 = 30;
    
    private final static int HEIGHT_TYPE_4 = 40;

    GridAdapter mGridAdapter; 
    
    private GridView mGridItems;
    
    AbstractWriteActivity mActivity;
    
    public StyleGridView(AbstractWriteActivity activity, ArrayList StyleList) {
        super(activity);
        // Must be assigned before initGridItem runs, since getActivity is called from both the
        // GridAdapter constructor and the height loop.
        mActivity = activity;
        initGridItem(activity, StyleList);
    }

    private void initGridItem(Context context, ArrayList StyleList) {
        
        DisplayUtils2.isNotLargeScreen(context);
         
        mGridAdapter = new GridAdapter(this, context, StyleList);
         
        mGridItems = new GridView(context);
        mGridItems.setAdapter(mGridAdapter);
        mGridItems.setOnItemClickListener(new GridOnItemClickListener(this));
        
        mGridItems.setPadding(0, 0, 0, 0);
        // With one column and no spacing, the entries stack directly on top of one another.
        mGridItems.setNumColumns(1);
        mGridItems.setGravity(Gravity.CENTER);
        mGridItems.setVerticalSpacing(0);
        mGridItems.setHorizontalSpacing(0);
        

        // The transparent selector means the GridView draws no pressed or selected highlight of
        // its own.
        ColorDrawable back = new ColorDrawable(Color.TRANSPARENT);
        back.setAlpha(255);
        mGridItems.setSelector(back);
         
     
        // The height is the sum over all entries: 47 dp on a large screen or 37 dp otherwise, plus
        // 20 dp or 10 dp more for an entry whose size is above 20. For example, on a small screen,
        // sizes 11 and 24 give 37 + 47 = 84 dp, converted to pixels.
        int count = mGridAdapter.getCount();
        int h = 0;
         
        for (int i = 0; i < count; i++) {
            int th = 0;
            
            if (DisplayUtils2.isLargeScreen(getActivity())) {
                th += DisplayUtils2.dipToPx(getActivity(), 47);
            } else {
                th += DisplayUtils2.dipToPx(getActivity(), 37);
            }
            
            StyleInfo styleInfo = (StyleInfo) StyleList.get(i);
            if (styleInfo.size > 20) {
            	if (DisplayUtils2.isLargeScreen(getActivity())) {
                    th += DisplayUtils2.dipToPx(getActivity(), HEIGHT_TYPE_2);
                } else {
                    th += DisplayUtils2.dipToPx(getActivity(), HEIGHT_TYPE_1);
                }
            }
            h += th;
        }
        // The width wraps its content, and the height is fixed to the precomputed sum.
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, h);
        addView(mGridItems, lp);
    }

    /**
     * The page opened again attaches the grid built once again, which marks its entries changed (AbsListView)
     * and asks for no layout: a tap finds no entry until one is laid out.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mGridItems.requestLayout();
    }

    public Activity getActivity() {
        return mActivity;
    }
    
    public GridView getGridItems() {
        return mGridItems;
    }

}
