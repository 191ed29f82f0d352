/*
 * Forwards the pager's page-change events to the pager's pageListener when one is set. On each
 * scroll-state change it also marks the slot in selectedIndex as focused again, but only while
 * that index is not negative.
 */
package com.fendavio.office.namager.content;

final class PagerPageChangeListener implements androidx.viewpager.widget.ViewPager.OnPageChangeListener {
    final RecentPreviewViewPager pager;

    PagerPageChangeListener(RecentPreviewViewPager mRecentPreviewViewPager) {
        pager = mRecentPreviewViewPager;
    }

    @Override
    public void onPageScrollStateChanged(int dragState) {
        // selectedIndex is -1 while the pager lacks focus, so no slot is marked then.
        if (pager.selectedIndex >= 0) {
            pager.setPageFocused(pager.selectedIndex, true);
        }
        if (pager.pageListener != null) {
            pager.pageListener.onPageScrollStateChanged(dragState);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (pager.pageListener != null) {
            pager.pageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        if (pager.pageListener != null) {
            pager.pageListener.onPageSelected(position);
        }
    }
}
