/*
 * Applies the positioning flag to the slide preview, requests a layout and refreshes the visible
 * slides around the controller's current index. It then closes the popup menu if it is open. A
 * null view skips only the preview update.
 */
package com.fendavio.office.dislikeshow;

import com.fendavio.office.dislikeshow.common.view.PreviewSlideView;

final class ShowEditorActivity$4
    implements Runnable
{

    final ShowEditorActivity activity;
    final PreviewSlideView view;
    final boolean positioning;

    @Override
    public final void run()
    {
        if (view != null)
        {
            view.setPositioning(positioning);
            view.requestLayout();
            view.updateVisibleSlides(activity.getController().currentIndex);
        }
        if (activity.getPopupMenu().isShowing())
        {
            activity.getPopupMenu().dismiss();
        }     
    }

    ShowEditorActivity$4(ShowEditorActivity activity, PreviewSlideView view, boolean positioning)
    {
        this.activity = activity;
        this.view = view;
        this.positioning = positioning;
    }
}
