/*
 * Hands out comment positions on a square grid of counters so new comments avoid landing on top of
 * each other. findFreePosition builds the grid once from the paper's shorter side and rebuilds the
 * counts whenever it is called for a different slide. It then claims the first cell whose count is
 * 0, failing that 1, then 2. moveOccupancy keeps the counts in step when a comment on the cached
 * slide is moved, added or removed.
 */
package com.fendavio.office.dislikeshow.comment;

import com.tf.show.doc.ShowComment;
import com.tf.show.doc.Slide;

import java.awt.Dimension;
import java.awt.Point;
import java.util.List;

/**
 * comment가 겹쳐보이지 않도록 대충 규칙을 정해서 관리한다.
 * 이 class는 occupancy를 유지 관리하다가 새로 알맞은 위치를 제공해 주는 역할을 한다.
 */
public final class CommentPlacementGrid {
    private int         cachedSlideId;
    private byte[][]    occupancy;
    private final int   spacing;

    public final Point findFreePosition(Slide slide) {
        if (occupancy == null) {
            Dimension dimension = slide.document.getPageSetup()._paperSize;
            int side = (dimension.width < dimension.height) ? dimension.width : dimension.height;
            side -= 25;

            // Example: spacing 50 and a shorter side of 540 give 515 / 50 = 10, minus one, so a 9
            // by 9 grid.
            int size = side / spacing;
            size--;

            occupancy = new byte[size][size];
        }

        if (cachedSlideId != slide.slideId) {
            int limit = 0;
            int start = 0;
            for (int i = 0; i < occupancy.length; i++, limit++) {
                // Only the cells on or below the diagonal are reset, the same cells the search
                // below visits.
                for (int j = start; j <= limit; j++) {
                    occupancy[i][j] = 0;
                }
            }

            List<ShowComment> commentList = slide.commentList;
            for (int i = commentList.size() - 1; i >= 0; i--) {
                ShowComment comment = commentList.get(i);
                markOccupied(comment.anchor, true);
            }

            cachedSlideId = slide.slideId;
        }

        Point location = null;
        loop: for (int i = 0; i < 3; i++) {
            int size = occupancy.length;
            // Each pass walks diagonals from the main one outward, cells (j+k, k), and returns a
            // point with x as the column and y as the row.
            outer: for (int j = 0; j < size; j++) {
                int limit = size - j;
                for (int start = j, end = 0; start < limit; start++, end++) {
                    if (occupancy[start][end] == i) {
                        occupancy[start][end]++;
                        location = new Point(end, start);
                        break outer;
                    }
                }
            }

            if (location != null) {
                // Cell column 1, row 2 with spacing 50 becomes (75, 125).
                location.x = location.x * spacing + 25;
                location.y = location.y * spacing + 25;
                break loop;
            }
        }

        return location;
    }

    CommentPlacementGrid(int spacing) {
        this.spacing = spacing;
    }

    private void markOccupied(Point point, boolean value) {
        int x = point.x;
        int y = point.y;

        // Only points whose coordinates are positive and leave 25 after dividing by spacing are
        // counted, as are only cells inside the grid; any other anchor leaves the counts
        // unchanged.
        if ((x <= 0 || y <= 0)
                || (((x % spacing) != 25) || ((y % spacing) != 25))) {
            return;
        }

        x = x / spacing;
        y = y / spacing;
        int size = occupancy.length - 1;
        if ((size >= x) && (size >= y)) {
            if (value) {
                occupancy[y][x]++;
            } else {
                occupancy[y][x]--;
            }
        }
    }

    public final void moveOccupancy(ShowComment comment, Point oldValue, Point newValue) {
        Slide slide = comment.slide;
        // Changes on a slide other than the cached one are ignored, since that slide's counts are
        // rebuilt on its next findFreePosition call.
        if (cachedSlideId != slide.slideId) {
            return;
        }

        if (oldValue != null) {
            markOccupied(oldValue, false);
        }

        if (newValue != null) {
            markOccupied(newValue, true);
        }
    }
}
