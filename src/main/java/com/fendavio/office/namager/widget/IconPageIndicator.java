/*
 * Keeps one icon view per adapter page and marks the current page's icon selected. Once attached,
 * it becomes the pager's page listener. Page changes update the icons and are then forwarded to
 * the optional listener set here.
 */
package com.fendavio.office.namager.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.estrong.office.document.editor.global.R;

/**
 * One icon per page of a ViewPager, the current page's marked; page events go on to the listener.
 */
public class IconPageIndicator extends LinearLayout implements ViewPager.OnPageChangeListener {
    private ViewPager pager;
    private ViewPager.OnPageChangeListener listener;

    public IconPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public void setViewPager(ViewPager viewPager) {
        pager = viewPager;
        // Replaces any listener already on the pager, so other code must listen through this view
        // instead.
        pager.setOnPageChangeListener(this);
        // With no adapter yet there are no icons; call notifyDataSetChanged after setting one.
        notifyDataSetChanged();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener pageListener) {
        listener = pageListener;
    }

    /**
     * Call this after the page count changes. It needs setViewPager first, since pager is read
     * without a null check.
     */
    public void notifyDataSetChanged() {
        removeAllViews();
        int count = pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
        for (int i = 0; i < count; i++) {
            ImageView icon = new ImageView(getContext());
            icon.setImageResource(R.drawable.page_indicator);
            // Raw pixels, not density-scaled.
            icon.setPadding(4, 4, 4, 4);
            addView(icon);
        }
        // This also tells the listener the current page.
        onPageSelected(pager.getCurrentItem());
    }

    @Override
    public void onPageSelected(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            // Example: with three pages and position 1, icons 0 and 2 are unselected and icon 1 is
            // selected. A position past the last icon selects none.
            getChildAt(i).setSelected(i == position);
        }
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }
}
