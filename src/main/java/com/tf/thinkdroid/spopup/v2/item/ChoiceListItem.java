/*
 * Fills a spinner with one font row per font-list entry. Default entries get action id 8888059,
 * and extra entries get -1. Both groups are appended to the inherited items list in that order,
 * defaults first.
 */
package com.tf.thinkdroid.spopup.v2.item;

import android.content.Context;

import com.tf.thinkdroid.common.util.FontEntry;
import com.tf.thinkdroid.common.util.FontList;
import com.tf.thinkdroid.spopup.v2.item.spinner.FontSpinnerItem;

public final class ChoiceListItem extends SpinnerItem
{

    public ChoiceListItem(Context context, FontList fontList, int paramInt, boolean paramBoolean, String announceText) {
        super(context, 8888059, false, announceText);
        addItems(context, fontList.defaultEntries, 8888059);
        addItems(context, fontList.extraEntries, -1);
    }

    /**
     * Appends after the items already present. j starts at the current size i, so j - i indexes
     * entries from 0; for example, with 3 items and 2 entries, j runs 3..4 and reads
     * entries[0..1]. A null array adds nothing.
     */
    private void addItems(Context context, FontEntry[] entries, int actionId) {
        int i = items.size();
        if (entries == null)
            return;

        for (int j = i; j < i + entries.length; j++) {
            FontSpinnerItem fontSpinnerItem = new FontSpinnerItem(context, entries[(j - i)].name, entries[(j - i)].defaultFont, actionId);

            items.add(fontSpinnerItem);
        }
    }
}
