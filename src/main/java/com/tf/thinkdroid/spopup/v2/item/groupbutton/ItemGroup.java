/*
 * A node of a singly linked list: next points to the following group, and items holds this group's
 * buttons.
 */
package com.tf.thinkdroid.spopup.v2.item.groupbutton;

import java.util.ArrayList;

/** The buttons of a GroupButtonContainer that share one group id; groups are chained. */
final class ItemGroup {

    final int groupId;

    ArrayList items;

    ItemGroup next;

    ItemGroup(int groupId) {
        this.groupId = groupId;
    }
}
