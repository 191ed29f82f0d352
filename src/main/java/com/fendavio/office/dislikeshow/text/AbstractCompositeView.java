/*
 * Lays out an ordered list of child boxes along one axis and answers size, drawing, hit-testing
 * and caret queries by delegating to children. Along the axis extents add up and across it the
 * largest child wins, so two stacked children 10 and 20 high give 30 in height but only the wider
 * child's width. Drawing and rectangle lookups first shift the origin by this box's offset times
 * the owner's scale in device units. Caret navigation asks the child holding the position and, at
 * its edge, steps into the neighbouring child. Every structural change asks the owner to redo
 * layout.
 */
package com.fendavio.office.dislikeshow.text;

import com.fendavio.office.dislikeshow.ShowUtils;
import com.tf.show.doc.text.TextBias;
import com.tf.show.doc.text.TextElement;

import java.awt.geom.Rectangle2D;
import java.util.ArrayList;

public abstract class AbstractCompositeView extends LayoutBox {

    /**
     * Child boxes in layout order.
     */
    protected ArrayList childViews = new ArrayList();

    /**
     * Defaults to vertical stacking until setLayout supplies another axis.
     */
    protected Axis axis = Axis.topToBottom;

    @Override
    public final float getExtentY() {
        float tot = 0;
        for (int i = 0; i < childViews.size(); i++) {
            if (getChild(i) == null)
                continue;
            // Vertical axes sum child heights; horizontal axes take the tallest child. Null
            // children are skipped here.
            if (axis.vertical) {
                tot += getChild(i).getExtentY();
            } else {
                tot = Math.max(tot, getChild(i).getExtentY());
            }
        }
        return tot;
    }

    @Override
    public final float getExtentX() {
        float tot = 0;
        for (int i = 0; i < childViews.size(); i++) {
            if (axis.vertical) {
                tot = Math.max(getChild(i).getExtentX(), tot);
            } else {
                tot += getChild(i).getExtentX();
            }
        }
        return tot;
    }

    @Override
    public final LayoutBox findChildAt(int docOffset) {

        // Returns the first child containing the offset with side 0, or null if none does.
        for (int i = 0; i < childViews.size(); i++)
            if (getChild(i).contains(docOffset, 0))
                return getChild(i);
        return null;
    }

    @Override
    public final void draw(DrawContext ctx, Rectangle2D invalidRect, float orgX, float orgY) {
        float x = orgX;
        float y = orgY;

        float ew = getOwner().getScale();
        x += ShowUtils.toDeviceUnits(offsetX * ew);
        y += ShowUtils.toDeviceUnits(offsetY * ew);

        for (int i = 0; i < childViews.size(); i++) {
            // Children with zero or negative width are not drawn.
            if (getChild(i).getExtentX() > 0) {
                getChild(i).draw(ctx, invalidRect, x, y);
            }
        }
    }

    @Override
    public final Rectangle2D.Float getRect(float orgX, float orgY, int docOffset, TextBias bias, int side) {

        float x = orgX;
        float y = orgY;
        float ew = getOwner().getScale();
        x += ShowUtils.toDeviceUnits(offsetX * ew);
        y += ShowUtils.toDeviceUnits(offsetY * ew);

        // The first child that contains the offset for the given side answers, using the already
        // shifted origin.
        for (int i = 0; i < childViews.size(); i++)
            if (getChild(i).contains(docOffset, side))
                return getChild(i).getRect(x, y, docOffset, bias, side);
        return null;
    }

    @Override
    public final TextSelection locate(float orgX, float orgY, float searchX, float searchY, boolean preferPrevious) {

        if (childViews.size() == 0) {
            return null;
        }

        float ew = getOwner().getScale();
        for (int i = 0; i < childViews.size(); i++) {

            // Child origin is this origin plus the child's offset times scale; with orgY 0, scale
            // 2 and offsetY 5 the child starts at 10, and with height 8 it is hit for searchY from
            // 10 up to but not including 18.
            float x = orgX + getChild(i).offsetX * ew;
            float y = orgY + getChild(i).offsetY * ew;
            float w = getChild(i).getWidth();
            float h = getChild(i).getHeight();
            if (this.axis.vertical && y <= searchY && h + y > searchY
                    || this.axis.horizontal && x <= searchX && w + x > searchX) {
                return getChild(i).locate(x, y, searchX, searchY, preferPrevious);
            }
        }

        // Nothing hit: fall back to the first or last child when the point lies before or after this box.
        if (!preferPrevious) {

            // The point lies before this box on its axis, so the first child is searched from this
            // box's own origin.
            if (axis.vertical && orgY > searchY || axis.horizontal && orgX > searchX) {
                return getChild(0).locate(orgX, orgY, searchX, searchY, preferPrevious);
            }

            else if (axis.vertical && orgY + getHeight() < searchY || axis.horizontal
                    && orgX + getWidth() < searchX) {
                // The point lies past this box's end, so the search goes to the last child
                // instead.
                return getChild(childViews.size() - 1).locate(orgX, orgY, searchX, searchY,
                        preferPrevious);
            }
        }

        // Also reached when preferPrevious is set, or the point is inside the box but between
        // children.
        return null;
    }

    @Override
    public final TextSelection navigate(int dir, TextSelection p, TextSelection cache) {
        TextSelection ret = null;
        for (int i = 0; i < childViews.size(); i++) {
            // Only the first child holding the dot is consulted; if none holds it the result is
            // null.
            if (getChild(i).contains(p.dotOffset, p.dotState)) {
                ret = getChild(i).navigate(dir, p, cache);
                if (ret != null) {
                    return ret;
                }

                // The child has no further position in this direction: continue in its neighbour.
                switch (dir) {
                // Direction codes 1 and 3 move into the next child, 0 and 2 into the previous one;
                // at the first or last child, or for any other code, the result stays null.
                case 1:
                    if (i + 1 < childViews.size()) {
                        ret = getChild(i + 1).firstPosition();
                    }
                    break;
                case 0:
                    if (i > 0)
                        ret = getChild(i - 1).lastPosition();
                    break;
                case 3:
                    if (i + 1 < childViews.size()) {
                        ret = getChild(i + 1).firstPositionFrom(cache);
                    }
                    break;
                case 2:
                    if (i > 0)
                        ret = getChild(i - 1).lastPositionFrom(cache);
                    break;
                }
                return ret;
            }
        }
        return null;
    }

    @Override
    public final TextSelection lastPosition() {
        // Requires at least one child; with an empty list the index -1 makes ArrayList.get throw.
        return getChild(childViews.size() - 1).lastPosition();
    }

    @Override
    public final TextSelection lastPositionFrom(TextSelection cache) {
        return getChild(childViews.size() - 1).lastPositionFrom(cache);
    }

    @Override
    public final TextSelection firstPositionFrom(TextSelection cache) {
        return getChild(0).firstPositionFrom(cache);
    }

    @Override
    public final LayoutBox getChild(int index) {
        // Every element must be a LayoutBox or the cast throws ClassCastException.
        return (LayoutBox) childViews.get(index);
    }

    @Override
    public final int getChildCount() {
        return childViews.size();
    }

    @Override
    public final void removeChild(int nth) {
        // Later children shift down by one index.
        this.childViews.remove(nth);
        getOwner().invalidateLayout();
    }

    @Override
    public final void addChildren(int nth, LayoutBox[] lb) {
        // Every box of the array is inserted in order.
        for (int i = 0; i < lb.length; i++) {
            // Inserting at nth plus i keeps the array's order; nth must lie between 0 and the
            // current size.
            childViews.add(nth + i, lb[i]);
        }
        getOwner().invalidateLayout();
    }

    @Override
    public final void addChild(LayoutBox lb) {
        childViews.add(lb);
        getOwner().invalidateLayout();
    }

    /**
     * Sets the layout source, element and axis without invalidating layout, unlike the child
     * mutators.
     */
    protected final void setLayout(LayoutBox fmt, TextElement attribute, Axis ax) {
        this.layoutInfo = fmt;
        this.element = attribute;
        this.axis = ax;
    }

    @Override
    public final TextSelection firstPosition() {
        // Like lastPosition, this needs a non-empty child list.
        return getChild(0).firstPosition();
    }

    public enum Axis {
        /**
         * The two horizontal axes stack children left to right in extent terms, the two vertical
         * ones top to bottom; direction within an axis does not affect the sums here.
         */
        leftToRight(true, false), rightToLeft(true, false), topToBottom(false, true), bottomToTop(
                false, true);

        boolean horizontal;
        boolean vertical;

        private Axis(boolean horizontal, boolean vertical) {
            this.horizontal = horizontal;
            this.vertical = vertical;
        }
    }

    @Override
    public void clear() {
        super.clear();
        // Children are dropped after the base state is cleared, leaving an empty box.
        this.childViews.clear();
    }
}
