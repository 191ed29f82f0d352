package com.fendavio.office.dislikeshow.comment;

import android.graphics.Point;
import android.graphics.RectF;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Recomputes the position of the shown comment popup and applies it.
 */
final class AnchorPositionRunnable implements Runnable {

  /**
   * The manager which holds this instance.
   */
  final CommentPopupManager outer;

  /**
   * The bounds of the selected comment button.
   */
  final RectF bounds;

  /**
   * Constructs the callback.
   * 
   * @param outer     the manager of the comment popup
   * @param bounds    The bounds of the selected comment button.
   */
  AnchorPositionRunnable(CommentPopupManager outer, RectF bounds) {
    this.outer = outer;
    this.bounds = bounds;
  }

  @Override
  public void run() {
    // Runs later, so the screen may have gone away; it quietly does nothing then.
    FrameLayout layout = this.outer.getScreenLayout();
    if (layout == null) {
      return;
    }
    
    final FrameLayout sreollerLayout = outer.getScrollerLayout();
    final RectF viewPort = CommentPopupManager.findBounds(sreollerLayout, layout.getChildAt(0));
    if (viewPort == null) {
      return;
    }
    // The same placement as show, applied again with the stored button bounds; the popup is only
    // moved, never re-added.
    Point pos = this.outer.computePosition(viewPort, bounds);
    ViewGroup.MarginLayoutParams commentContainerParams = (ViewGroup.MarginLayoutParams) this.outer.container.getLayoutParams();
    if (commentContainerParams != this.outer.containerParams) {
      commentContainerParams = this.outer.containerParams;
    }
    int padding = Math.round(CommentDimens.getContentPadding());
    commentContainerParams.setMargins(pos.x, pos.y, padding, 0);
    this.outer.container.setLayoutParams(commentContainerParams);
  }
}
