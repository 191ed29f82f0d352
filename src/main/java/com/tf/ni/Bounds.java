/*
 * A mutable rectangle stored as four edges, with width and height derived from them. The fields
 * are public and unchecked, so right below left gives a negative width. contains and intersects
 * treat the right and bottom edges as outside. moveTo and moveBy shift all four edges, which keeps
 * the size.
 */
package com.tf.ni;

/** A rectangle in the engine's units (left, top inclusive; right, bottom exclusive). */
public class Bounds {
    public int left;
    public int top;
    public int right;
    public int bottom;

    public Bounds() {
    }

    public Bounds(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public int getLeft() {
        return left;
    }

    public int getTop() {
        return top;
    }

    public int getRight() {
        return right;
    }

    public int getBottom() {
        return bottom;
    }

    public int getWidth() {
        // Bounds(2, 0, 10, 5) is 8 wide.
        return right - left;
    }

    public int getHeight() {
        return bottom - top;
    }

    public void set(Bounds other) {
        left = other.left;
        top = other.top;
        right = other.right;
        bottom = other.bottom;
    }

    public void set(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public boolean compareEqual(Bounds other) {
        // Null is never equal.
        return other != null && left == other.left && top == other.top && right == other.right && bottom == other.bottom;
    }

    public boolean contains(int x, int y) {
        // Bounds(0, 0, 10, 10) contains (9, 9) but not (10, 10).
        return x >= left && x < right && y >= top && y < bottom;
    }

    public boolean intersects(Bounds other) {
        return intersects(other.left, other.top, other.right, other.bottom);
    }

    public boolean intersects(int left, int top, int right, int bottom) {
        // Uses strict comparisons, so boxes that only share an edge, such as (0, 0, 10, 10) and
        // (10, 0, 20, 10), do not intersect.
        return this.left < right && left < this.right && this.top < bottom && top < this.bottom;
    }

    /** Moves the box so that its top-left corner is at the point, keeping its size. */
    public void moveTo(int x, int y) {
        // From (5, 5, 15, 10), moveTo(0, 0) shifts by (-5, -5) to (0, 0, 10, 5).
        moveBy(x - left, y - top);
    }

    public void moveBy(int dx, int dy) {
        left += dx;
        right += dx;
        top += dy;
        bottom += dy;
    }

    @Override
    public String toString() {
        return "Bounds(" + left + ", " + top + ", " + right + ", " + bottom + ")";
    }
}
