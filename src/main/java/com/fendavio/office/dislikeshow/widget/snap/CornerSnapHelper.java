/*
 * Configures the inherited snap logic with the four page edges as targets: orientation 0 at
 * fractions 0 and 1 of the paper height, and orientation 1 at 0 and 1 of the width.
 */
package com.fendavio.office.dislikeshow.widget.snap;

import com.fendavio.office.dislikeshow.widget.SlideView;

import java.util.HashSet;

public final class CornerSnapHelper extends SnapHelper
{
    public CornerSnapHelper(SlideView view)
    {
        super(view);
        // The capacity of 4 matches the four edge points added below.
        this.snapPoints = new HashSet(4);
        this.snapPoints.add(new SnapPoint(0, 0.0D)); // 상단 모서리
        this.snapPoints.add(new SnapPoint(0, 1.0D)); // 하단 모서리
        this.snapPoints.add(new SnapPoint(1, 0.0D)); // 왼쪽 모서리
        this.snapPoints.add(new SnapPoint(1, 1.0D)); // 오른쪽 모서리
        this.enabled = true;
    }
}
