/*
 * Configures the inherited snap logic with exactly two targets, the middle of the page height
 * (orientation 0) and the middle of the page width (orientation 1).
 */
package com.fendavio.office.dislikeshow.widget.snap;

import com.fendavio.office.dislikeshow.widget.SlideView;

import java.util.HashSet;

public final class CenterSnapHelper extends SnapHelper
{
    public CenterSnapHelper(SlideView view)
    {
        super(view);
        // Both points use the full 0..1 span, so any y near half the height, or any x near half
        // the width, snaps.
        this.snapPoints = new HashSet(16);
        this.snapPoints.add(new SnapPoint(0, 0.5D)); // 세로 방향의 절반 지점
        this.snapPoints.add(new SnapPoint(1, 0.5D)); // 가로 방향의 절반지점
    }
}
