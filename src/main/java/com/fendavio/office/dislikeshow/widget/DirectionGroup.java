/*
 * Holds two parallel arrays read index by index, so labelIds and directions must have the same
 * length and defaultIndex must lie inside them; nothing here checks either.
 */
package com.fendavio.office.dislikeshow.widget;

/**
 * The direction choices of one slide transition effect: the labels the direction spinner lists
 * and, at the same index, the direction code each stands for, with the index chosen by default.
 */
final class DirectionGroup {

    final int[] labelIds;

    final int[] directions;

    final int defaultIndex;

    /**
     * With no default given, the first entry, at index 0, is the one chosen.
     */
    DirectionGroup(int[] labelIds, int[] directions) {
        this(labelIds, directions, 0);
    }

    DirectionGroup(int[] labelIds, int[] directions, int defaultIndex) {
        this.labelIds = labelIds;
        this.directions = directions;
        this.defaultIndex = defaultIndex;
    }
}
