package com.fendavio.office.namager.content;

/**
 * Forwards page events to the pager's outside listener after reapplying the pager's focus state.
 */
final class PagerPageChangeListener implements org.harmony.http.view.d {
    final RecentPreviewViewPager pager;

    PagerPageChangeListener(RecentPreviewViewPager mRecentPreviewViewPager) {
        pager = mRecentPreviewViewPager;
    }

    @Override
    public void a(int dragState) {
        // On a drag-state change, the focus highlight is applied again to the selected page, only
        // while the pager holds focus.
        if (pager.selectedIndex >= 0) {
            pager.setPageFocused(pager.selectedIndex, true);
        }
        if (pager.pageListener != null) {
            pager.pageListener.a(dragState);
        }
    }

    @Override
    public void a(int position, float positionOffset, int positionOffsetPixels) {
        if (pager.pageListener != null) {
            pager.pageListener.a(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void b(int position) {
        if (pager.pageListener != null) {
            pager.pageListener.b(position);
        }
    }
}
