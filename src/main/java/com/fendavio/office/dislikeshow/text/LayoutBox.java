/*
 * Defines the common base for the boxes of a text layout tree, each covering a half-open offset
 * range and placed relative to its parent in base units. Subclasses supply extents, drawing, caret
 * rectangles, hit tests and caret moves. The child methods here do nothing, so leaf boxes need not
 * override them. getWidth and getHeight turn extents into screen size through the owner view's
 * scale, so owner must be set before they are called.
 */
package com.fendavio.office.dislikeshow.text;

import com.tf.show.doc.text.TextBias;
import com.tf.show.doc.text.TextElement;

import java.awt.geom.Rectangle2D;

/**
 * A box of a text layout: the root, a paragraph or a line. It covers the document offsets
 * [getStartOffset(), getEndOffset()), sits at (offsetX, offsetY) in base units inside its parent and
 * answers drawing, caret rectangles, hit tests and caret moves for its range.
 * A caret's side (state) 2 stands at the end of a line rather than at the start of the next.
 */
public abstract class LayoutBox {

    /** The position in the parent, in base units. */
    public float offsetX;
    public float offsetY;

    /** The box that formats this one (the paragraph box for a line). */
    protected LayoutBox layoutInfo;

    /** The document element the box shows. */
    protected TextElement element;

    protected RootView owner;

    protected int startOffset;
    protected int endOffset;

    public RootView getOwner() {
        return owner;
    }

    public int getStartOffset() {
        return startOffset;
    }

    public int getEndOffset() {
        return endOffset;
    }

    /** Whether a caret at the offset on the given side stands in this box. */
    public boolean contains(int docOffset, int side) {
        // Side 2 shifts the range one to the right: a box covering 10 to 20 takes offsets 11
        // through 20, so a caret at 20 stays at this line's end rather than the next line's start.
        if (side == 2) {
            return docOffset > startOffset && docOffset <= endOffset;
        }
        return docOffset >= startOffset && docOffset < endOffset;
    }

    /** The width on the screen, in scaled base units. */
    public float getWidth() {
        // Extents are in base units; multiplying by the owner's scale, which includes its zoom,
        // gives the size on screen.
        return getExtentX() * owner.getScale();
    }

    public float getHeight() {
        return getExtentY() * owner.getScale();
    }

    public abstract float getExtentX();

    public abstract float getExtentY();

    public abstract LayoutBox findChildAt(int docOffset);

    public abstract void draw(DrawContext ctx, Rectangle2D invalidRect, float orgX, float orgY);

    /** The caret rectangle at the offset, in device pixels from the origin. */
    public abstract Rectangle2D.Float getRect(float orgX, float orgY, int docOffset, TextBias bias, int side);

    /** The caret position nearest to the point; coordinates in scaled base units. */
    public abstract TextSelection locate(float orgX, float orgY, float searchX, float searchY, boolean preferPrevious);

    /** The caret moved one step (0 back, 1 forward, 2 up, 3 down); null if it leaves the box. */
    public abstract TextSelection navigate(int dir, TextSelection p, TextSelection cache);

    public abstract TextSelection firstPosition();

    public abstract TextSelection lastPosition();

    /** The position in the first line under the x of the cached position. */
    public abstract TextSelection firstPositionFrom(TextSelection cache);

    public abstract TextSelection lastPositionFrom(TextSelection cache);

    /**
     * A leaf has no children: a null child and a count of 0. Container boxes override these.
     */
    public LayoutBox getChild(int index) {
        return null;
    }

    public int getChildCount() {
        return 0;
    }

    public void removeChild(int nth) {
    }

    public void addChildren(int nth, LayoutBox[] lb) {
    }

    public void addChild(LayoutBox lb) {
    }

    /**
     * Drops the element and the formatting box, so a cleared box holds no document; offsets and
     * owner stay as they were.
     */
    public void clear() {
        element = null;
        layoutInfo = null;
    }
}
