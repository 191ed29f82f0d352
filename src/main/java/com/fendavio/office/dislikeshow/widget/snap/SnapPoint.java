/*
 * Describes one snap line. In SnapHelper, orientation 0 is matched against y and 1 against x.
 * Position is a fraction of the paper height or width, and rangeStart to rangeEnd is the
 * fractional span along the other axis. equals compares all four fields, so hashed sets drop
 * duplicates.
 */
package com.fendavio.office.dislikeshow.widget.snap;

public final class SnapPoint
{
    public int orientation;
    public double position;
    public double rangeStart;
    public double rangeEnd;

    /**
     * Defaults the span to 0..1, the whole page.
     */
    public SnapPoint(int orientation, double position)
    {
        this(orientation, position, 0.0D, 1.0D);
    }

    public SnapPoint(int orientation, double position, double rangeStart, double rangeEnd)
    {
        this.orientation = orientation;
        this.position = position;
        this.rangeStart = rangeStart;
        this.rangeEnd = rangeEnd;
    }

    @Override
    public final boolean equals(Object other)
    {
        boolean b = false;
        if (other != null && other instanceof SnapPoint)
        {
            SnapPoint pt = (SnapPoint)other;

            if (orientation == pt.orientation &&
                position == pt.position &&
                rangeStart == pt.rangeStart &&
                rangeEnd == pt.rangeEnd)
            {
                b = true;
            }
        }
        return b;
    }

    @Override
    public final int hashCode()
    {
        // Every instance returns the same hash, which agrees with equals for any field values;
        // hashed sets and maps then rely on equals alone to tell points apart.
        return getClass().hashCode();
    }
}
