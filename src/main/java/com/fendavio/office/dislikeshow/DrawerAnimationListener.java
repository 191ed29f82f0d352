/*
 * Runs when a drawer animation ends and does nothing unless the activity's hasDrawer flag is
 * false. In that case it hides the drawer, sets the slide thumbnail strip to orientation 1 in
 * portrait or 2 otherwise, refreshes and hides the strip, then has SlideLayoutHelper arrange the
 * editor's views. The start and repeat callbacks are empty.
 */
package com.fendavio.office.dislikeshow;

import android.view.View;
import android.view.animation.Animation;

import com.estrong.office.document.editor.global.R;
import com.fendavio.office.dislikeshow.common.view.PreviewSlideView;
import com.fendavio.office.dislikeshow.view.SlideLayoutHelper;

final class DrawerAnimationListener implements Animation.AnimationListener
{
    ShowEditorActivity editor;
    /**
     * Supplies the drawer flag, orientation and views; the editor reference is used only for the
     * final layout pass.
     */
    final ShowEditorActivity activity;

    public DrawerAnimationListener(ShowEditorActivity activity, ShowEditorActivity editor)
    {
        this.activity = activity;
        this.editor = editor;
    }

    @Override
    public final void onAnimationStart(Animation animation)
    {
    }

    @Override
    public final void onAnimationRepeat(Animation animation)
    {
    }

    @Override
    public final void onAnimationEnd(Animation animation)
    {
        // The flag is read when the animation ends, not when it started.
        boolean hasDrawer = activity.hasDrawer;
        View drawer = activity.findViewById(R.id.show_drawer);

        if (!hasDrawer)
        {
            drawer.setVisibility(View.GONE);

            PreviewSlideView thumbnailView = (PreviewSlideView) activity.findViewById(R.id.show_ui_slidesview);

            if (activity.isPortrait)
            {
                thumbnailView.setOrientation(1);
            }
            else
            {
                thumbnailView.setOrientation(2);
            }
            // The strip is relaid out with its new orientation before it is hidden.
            thumbnailView.refreshLayout();
            thumbnailView.setVisibility(View.GONE);

            SlideLayoutHelper.arrangeViews(editor);
        }
    }
}
