/*
 * Tracks which slot of the pager has focus through its selectedIndex, then forwards the same event
 * to the pager's own focusListener when one is set.
 */
package com.fendavio.office.namager.content;

import android.view.View;

final class PagerFocusListener implements View.OnFocusChangeListener {
    final RecentPreviewViewPager pager;

    PagerFocusListener(RecentPreviewViewPager viewPager) {
        pager = viewPager;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            pager.selectedIndex = 0;
            pager.setPageFocused(pager.selectedIndex, true);
        } else {
            pager.setPageFocused(pager.selectedIndex, false);
            // -1 marks that no slot has focus; PagerPageChangeListener then skips marking a slot.
            pager.selectedIndex = -1;
        }
        if (pager.focusListener != null) {
            pager.focusListener.onFocusChange(v, hasFocus);
        }
    }
}
