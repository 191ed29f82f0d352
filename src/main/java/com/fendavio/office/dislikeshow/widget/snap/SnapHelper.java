/*
 * Snaps a page point to nearby snap points, each stored as a fraction of the paper width or
 * height, and records which points won. Subclasses fill snapPoints. snap converts each point to
 * page units and keeps, per axis, the nearest one within a threshold scaled by zoom. It stores the
 * winners in snappedPoints, which getSnappedPoints exposes until the next snap call clears it. The
 * slide view supplies both the document, which gives the paper size, and the zoom.
 */
package com.fendavio.office.dislikeshow.widget.snap;

import com.fendavio.office.dislikeshow.widget.SlideView;
import com.tf.show.doc.ShowDoc;

import java.awt.Dimension;
import java.awt.Point;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

public class SnapHelper
{
    /**
     * Maps each SnapPoint applied by the last snap call to its distance; cleared at the start of
     * every call, including calls that return null.
     */
    protected HashMap snappedPoints = new HashMap();
    public boolean enabled = true;
    protected SlideView slideView;
    /**
     * Must be assigned by a subclass before snap is called, since snap iterates it.
     */
    protected HashSet snapPoints;

    public final HashMap getSnappedPoints()
    {
        return snappedPoints;
    }


    protected final Dimension getPaperSize()
    {
        ShowDoc showDoc = this.slideView.getShowDoc();

        // Null when the view has no document, which makes snap return null and leaves the shape
        // snap set empty.
        return showDoc != null ? showDoc.getPageSetup()._paperSize : null;
    }

    public SnapHelper(SlideView slideView)
    {
        this.slideView = slideView;
    }


    /**
     * Returns a copy of the point with x and/or y moved onto the nearest snap line in reach, or
     * null when disabled, when there is no paper size, or when nothing is in reach; the argument
     * itself is not changed.
     */
    public final Point snap(Point point)
    {
        this.snappedPoints.clear();
        if (!this.enabled)
        {
            return null;
        }
        else
        {
            Point snapped = new Point(point);
            Dimension paperSize = this.getPaperSize();
            if (paperSize == null)
            {
                return null;
            }
            else
            {
                float zoom = this.slideView.zoom;
                // The reach shrinks as zoom grows: 60 / 2.0 gives 30 page units, and 60 / 0.5
                // gives 120.
                int threshold = Math.round(60.0F / zoom);
                HashMap candidates = new HashMap();
                Iterator iterator = this.snapPoints.iterator();

                SnapPoint snapPoint;
                // Running minimum per axis, seeded with the threshold so only points within it are
                // taken.
                int minDistanceY = threshold;
                int minDistanceX = threshold;
                int distance;
                int coordinate;
                while (iterator.hasNext())
                {
                    snapPoint = (SnapPoint)iterator.next();
                    if (snapPoint.orientation == 0)
                    {
                        // y축에 대한 스냅포인트를 적용한다.
                        coordinate = (int)Math.round(snapPoint.position * (double)paperSize.height);
                        distance = Math.abs(point.y - coordinate);
                        // Because of <=, a later point at the same distance overrides the
                        // coordinate. Candidates may keep earlier, farther points, which are
                        // filtered out below.
                        if (distance <= minDistanceY)
                        {
                            snapped.y = coordinate;
                            candidates.put(snapPoint, distance);
                            minDistanceY = distance;
                        }
                    }
                    else
                    {
                        // x축에 대한 스냅포인트를 적용한다.
                        coordinate = (int)Math.round(snapPoint.position * (double)paperSize.width);
                        distance = Math.abs(point.x - coordinate);
                        if (distance <= minDistanceX)
                        {
                            snapped.x = coordinate;
                            candidates.put(snapPoint, distance);
                            minDistanceX = distance;
                        }
                    }
                }

                // A result needs at least one axis strictly closer than the threshold; a match
                // exactly at the threshold moves the coordinate but on its own still yields null.
                if (minDistanceX != threshold || minDistanceY != threshold)
                {
                    // 스냅이 적용된 point를 스냅처리된 snappedPoints에 등록한다.
                    Iterator keyIterator = candidates.keySet().iterator();

                    while (keyIterator.hasNext())
                    {
                        snapPoint = (SnapPoint)keyIterator.next();
                        Integer candidateDistance = (Integer)candidates.get(snapPoint);
                        // Only candidates equal to their axis's final minimum are recorded. For
                        // example, with y distances 20 then 10, only the second is kept, and equal
                        // ties are all kept.
                        if (snapPoint.orientation == 0)
                        {
                            if (candidateDistance.intValue() == minDistanceY)
                            {
                                this.snappedPoints.put(snapPoint, candidateDistance);
                            }
                        }
                        else if (candidateDistance.intValue() == minDistanceX)
                        {
                            this.snappedPoints.put(snapPoint, candidateDistance);
                        }
                    }

                    return snapped;
                }
                else
                {
                    return null;
                }
            }
        }
    }
}
