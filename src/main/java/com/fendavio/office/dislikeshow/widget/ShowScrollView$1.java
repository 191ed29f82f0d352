/*
 * Posted from ShowScrollView.onLayout; when the activity has a panel open, it asks the note
 * contents view to lay itself out again.
 */
package com.fendavio.office.dislikeshow.widget;

import com.fendavio.office.dislikeshow.ShowActivity;

final class ShowScrollView$1 implements Runnable
{
    final ShowScrollView scrollView;
    final ShowActivity activity;

    ShowScrollView$1(ShowScrollView showscrollview, ShowActivity activity1)
    {
        this.scrollView = showscrollview;
        this.activity = activity1;
    }

    @Override
    public final void run()
    {
        if (activity.getStateManager().hasOpenPanel())
        {
            activity.findViewById(com.estrong.office.document.editor.global.R.id.show_ui_note_contents).requestLayout();
        }
    }
}
