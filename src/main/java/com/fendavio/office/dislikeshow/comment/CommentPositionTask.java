/*
 * Runs from a handler message to open a context menu at a tap point: the view-relative coordinates
 * given at construction are added to the view's position on screen.
 */
package com.fendavio.office.dislikeshow.comment;

import android.view.View;

import com.fendavio.office.dislikeshow.ShowActivity;
import com.fendavio.office.dislikeshow.widget.ContextMenuController;

/**
 * Shows the context menu at the given offset from the view's location on screen.
 */
final class CommentPositionTask implements Runnable {
    private ShowActivity    activity;
    private View            view;
    private int             offsetX;
    private int             offsetY;

    CommentPositionTask(ShowActivity activity, View view, int x, int y) {
        this.activity = activity;
        this.view = view;
        this.offsetX = x;
        this.offsetY = y;
    }

    @Override
    public final void run() {
        try {
            if (view != null) {
                ContextMenuController menu = activity.getThumbnailBar();
                int[] screenLocation = new int[2];
                screenLocation[0] = 0;
                screenLocation[1] = 0;
                view.getLocationOnScreen(screenLocation);

                // A view at (40, 200) on screen with a tap at (10, 15) puts the menu at (50, 215).
                menu.showContextMenu(16, view, 2, screenLocation[0] + offsetX, screenLocation[1] + offsetY, null, null);
            }
        } catch (Exception e) {
            // Exceptions from opening the menu are printed and not rethrown.
            e.printStackTrace();
        }
    }
}
