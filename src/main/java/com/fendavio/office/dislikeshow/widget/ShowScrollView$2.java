/*
 * Posted from ShowScrollView.onSizeChanged after the aspect ratio changes; calls refresh on the
 * activity's fullScreener.
 */
package com.fendavio.office.dislikeshow.widget;

import com.fendavio.office.dislikeshow.ShowActivity;

final class ShowScrollView$2 implements Runnable
{
    final ShowScrollView scrollView;
    final ShowActivity activity;

    ShowScrollView$2(ShowScrollView showscrollview, ShowActivity activity1)
    {
        this.scrollView = showscrollview;
        this.activity = activity1;
    }

    @Override
    public final void run()
    {
        activity.fullScreener.refresh();
    }
}
