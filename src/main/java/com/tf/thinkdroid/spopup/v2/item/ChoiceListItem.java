package com.tf.thinkdroid.spopup.v2.item;

import android.content.Context;

import com.tf.thinkdroid.common.util.FontEntry;
import com.tf.thinkdroid.common.util.FontList;
import com.tf.thinkdroid.spopup.v2.item.spinner.FontSpinnerItem;

/**
 * Spinner of fonts; the boolean argument is not used.
 */
public final class ChoiceListItem extends SpinnerItem
{

    public ChoiceListItem(Context paramContext, FontList paramList, int paramInt, boolean paramBoolean, String announceText) {
        super(paramContext, 8888059, false, announceText);
        // Default entries share the spinner's action id; extra entries get -1 so they can be told
        // apart.
        addItems(paramContext, paramList.defaultEntries, 8888059);
        addItems(paramContext, paramList.extraEntries, -1);
    }

    private void addItems(Context paramContext, FontEntry[] paramArrayOfFontEntry, int paramInt) {
        int i = items.size();
        // A null array adds nothing.
        if (paramArrayOfFontEntry == null)
            return;

        for (int j = i; j < i + paramArrayOfFontEntry.length; j++) {
            FontSpinnerItem localFontSpinnerItem = new FontSpinnerItem(paramContext, paramArrayOfFontEntry[(j - i)].name, paramArrayOfFontEntry[(j - i)].defaultFont, paramInt);

            items.add(localFontSpinnerItem);
        }
    }
}
