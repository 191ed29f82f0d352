/*
 * Coordinates comment placement and editing for the show activity. findFreePosition searches a
 * slide for a free anchor point beside a shape, stepping diagonally by a fixed spacing.
 * onBoundsChanged shifts a comment's anchor when its box moves and records the move in the
 * placement grid. onCommentEdited applies new text and date inside one compound undo edit and then
 * reports the change. The spacing, 340 or 680 depending on screen size, is shared with the
 * placement grid built in the constructor.
 */
package com.fendavio.office.dislikeshow.comment;

import android.graphics.RectF;

import com.fendavio.office.dislikeshow.ShowActivity;
import com.fendavio.office.dislikeshow.SlideStateManager;
import com.fendavio.office.dislikeshow.undo.ShowUndoManager2;
import com.tf.drawing.IShape;
import com.tf.drawing.RectangularBounds;
import com.tf.drawing.ShapeBounds;
import com.tf.drawing.ShapeList;
import com.tf.show.doc.ShowComment;
import com.tf.show.doc.Slide;

import java.awt.Dimension;
import java.awt.Point;
import java.util.Date;
import java.util.List;

/**
 * 管理評註的外觀與行為。
 */
public final class CommentManager implements CommentBoundsListener, CommentEditListener {

    /**
     * {@link ShowActivity}。
     */
    public ShowActivity activity;

    /**
     * 在投影片上放置評註的規劃圖。
     */
    public CommentPlacementGrid layout;

    /**
     * 擺放評註的間距。
     */
    private final int commentWidth;

    /**
     * Takes the first shape in the list; only rectangular bounds are handled, and any other kind
     * gives null. Returns the first point, starting at that shape's top-right corner, at which no
     * comment on the slide is anchored exactly, or null if none fits within the page size.
     */
    public Point findFreePosition(ShapeList slides, RectF bounds) {
        Point result = null;

        IShape slide = slides.getShape(0);
        ShapeBounds slideBounds = slide.getBounds();
        if (slideBounds instanceof RectangularBounds) {
            RectangularBounds rb = (RectangularBounds) slideBounds;
            Slide slide2 = ((Slide) slide.getContainer());
            Dimension sz = slide2.document.getPageSetup()._paperSize;
            int sx = rb.getX();
            int sy = rb.getY();
            int width = rb.getWidth();
            int height = sy;

            // Gives up at once if the comment box would not fit to the right of the shape, or
            // below its top, within the page.
            if (!(sz.width < sx + width + bounds.width()) && !(sz.height < height + bounds.height())) {
                int tmpMax = sx + width;

                /*
                 * 從圖形的右上角沿對角線尋找未被佔用的位置，超出範圍時換到下一列。
                 */
                int x = tmpMax;
                int y = sy;
                int rowY = sy;
                // Each step moves one spacing right and down. When the next box would leave the
                // page, the search restarts at the shape's right edge one row lower, and it stops
                // when even that row start overflows. Example with spacing 340: (1000,200),
                // (1340,540), then a new row at (1000,540).
                do {
                    boolean found = true;
                    List commentList = slide2.commentList;
                    int tmpCount = commentList.size();
                    for (int i = 0; i < tmpCount; ++i) {
                        ShowComment comment = (ShowComment) commentList.get(i);
                        // Only exact anchor equality counts as occupied; a nearby anchor does not
                        // block a point.
                        if (x == comment.anchor.x && y == comment.anchor.y) {
                            found = false;
                            break;
                        }
                    }
                    if (found) {
                        result = new Point(x, y);
                        break;
                    }
                    if ((sz.width < x + commentWidth + bounds.width())
                            || (sz.height < y + commentWidth + bounds.height())) {
                        if (sz.width < tmpMax + commentWidth || sz.height < rowY + commentWidth + bounds.height()) {
                            break;
                        }

                        x = tmpMax;
                        rowY = rowY + commentWidth;
                        y = rowY;
                    } else {
                        x = x + commentWidth;
                        y = y + commentWidth;
                    }

                } while (true);
            }
        }

        return result;
    }

    @Override
    public void onBoundsChanged(ShowComment c, RectF from, RectF to) {
        if (c != null) {
            /*
             * 依邊界的位移按比例移動錨點。
             */
            Point point = c.anchor;
            // The shift is scaled by point.x / from.left; a from.left of zero leaves the shift
            // unscaled.
            float scale = from.left != 0 ? point.x / from.left : 1f;
            // Example: anchor x 200, from.left 100 and to.left 110 give scale 2 and a deltaX of
            // 20.
            float deltaX = scale * (to.left - from.left);
            float deltaY = scale * (to.top - from.top);
            int x = Math.round(point.x + deltaX);
            int y = Math.round(point.y + deltaY);

            // old is the same object as c.anchor; replacing the field with a new Point leaves it
            // intact for the grid update.
            Point old = c.anchor;
            c.anchor = new Point(x, y);
            updateAnchor(c, old, c.anchor);
        }
    }

    void updateAnchor(ShowComment comment, Point old, Point c) {
        // The grid is told to move this comment's occupancy from the old point to the new one.
        layout.moveOccupancy(comment, old, c);
    }

    @Override
    public void onCommentEdited(ShowComment comment, CharSequence text) {
        if (comment == null) {
            return;
        }

        final SlideStateManager stateManager = activity.getController();
        if (stateManager == null) {
            return;
        }

        ShowUndoManager2 undoManager = activity.getUndoManager2();
        // Copies taken before and after the change give the edit its undo and redo states, all
        // inside one compound edit.
        undoManager.createCompoundEdit();
        ShowComment original = comment.copy();
        comment.setText(text);
        // The date is stamped with the current time on each edit.
        comment.setDate(new Date());
        ShowComment modified = comment.copy();
        undoManager.postEdit(new ShowCommentTextEdit(activity, comment, original, modified));
        undoManager.endCompoundEdit();

        // Listeners are notified only after the compound undo edit is closed.
        stateManager.getDocumentHolder().onCommentChanged(3, comment);
    }

    public CommentManager(ShowActivity activity) {
        this.activity = activity;

        // Spacing is halved on small screens, and the grid is built with the same value, so both
        // stay in step.
        this.commentWidth = (activity.isSmallScreen() ? 340 : 680);
        this.layout = new CommentPlacementGrid(commentWidth);
    }

    /**
     * 重設評註輸入的狀態。
     */
    public void resetEditMode() {
        CommentPopupManager panel = activity.getCommentController();
        if (panel == null) {
            return;
        }

        // The field is left alone unless it is currently editing.
        if (panel.contentEdit.isEditing()) {
            panel.contentEdit.setMode(1);
        }
    }

}
