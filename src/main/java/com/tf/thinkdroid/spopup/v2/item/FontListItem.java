package com.tf.thinkdroid.spopup.v2.item;

import android.content.Context;

import com.tf.thinkdroid.common.util.FontEntry;
import com.tf.thinkdroid.common.util.FontList;

/**
 * Fills the list with default font entries under the given action id, then extra entries under -1.
 */
public final class FontListItem extends ListItemPanel
{

    public FontListItem(Context paramContext, FontList paramFontList, int paramInt) {
        super(paramContext, paramInt);
        addItems(paramContext, paramFontList.defaultEntries, paramInt);
        addItems(paramContext, paramFontList.extraEntries, -1);
    }

    private void addItems(Context paramContext, FontEntry[] paramArrayOfFontEntry, int paramInt) {
        // Indexes start at the current size so the second batch follows the first.
        int startIndex = items.size();
        if (paramArrayOfFontEntry != null)
            for (int i = startIndex; i < startIndex + paramArrayOfFontEntry.length; i++) {
                FontItem localFontItem = new FontItem(paramContext, paramArrayOfFontEntry[(i - startIndex)].name, paramArrayOfFontEntry[(i - startIndex)].defaultFont, paramInt);

                items.add(localFontItem);
            }
    }
    
    @Override
    public final void setSelected(Object paramObject) {
        super.setSelected(paramObject);
        // A "-" value clears the selection; a non-String value throws on this cast.
        if ("-".equals((String) paramObject))
            selectedIndex = -1;
    }
}
