/*
 * Keeps the head and tail of a singly linked list of ItemGroup. findGroup walks from the head and
 * returns the first group with the id, or null.
 */
package com.tf.thinkdroid.spopup.v2.item.groupbutton;

/** The button groups of a GroupButtonContainer, in the order that their ids were first seen. */
final class ItemGroupChain {

    ItemGroup head;

    ItemGroup tail;

    ItemGroup findGroup(int groupId) {
        for (ItemGroup group = head; group != null; group = group.next) {
            if (group.groupId == groupId) {
                return group;
            }
        }
        return null;
    }
}
