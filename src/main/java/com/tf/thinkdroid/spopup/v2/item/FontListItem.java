/*
 * Builds a font list panel from a FontList. Each default entry becomes a FontItem bound to the
 * panel's action id, and each extra entry a FontItem with action id -1; all are appended to the
 * inherited items list.
 */
package com.tf.thinkdroid.spopup.v2.item;

import android.content.Context;

import com.tf.thinkdroid.common.util.FontEntry;
import com.tf.thinkdroid.common.util.FontList;

/**
 * Fills the list with default font entries under the given action id, then extra entries under -1.
 */
public final class FontListItem extends ListItemPanel
{

    public FontListItem(Context context, FontList fontList, int actionId) {
        super(context, actionId);
        // Defaults are added first, so they take the lower indexes.
        addItems(context, fontList.defaultEntries, actionId);
        addItems(context, fontList.extraEntries, -1);
    }

    private void addItems(Context context, FontEntry[] entries, int actionId) {
        // Indexes start at the current size so the second batch follows the first.
        int startIndex = items.size();
        // A null array adds nothing.
        if (entries != null)
            for (int i = startIndex; i < startIndex + entries.length; i++) {
                // i - startIndex maps the running index back into the array. With 3 items already
                // present and a 2-entry array, i runs from 3 to 4 and reads entries 0 and 1.
                FontItem fontItem = new FontItem(context, entries[(i - startIndex)].name, entries[(i - startIndex)].defaultFont, actionId);

                items.add(fontItem);
            }
    }
    
    @Override
    public final void setSelected(Object selection) {
        // The base selection logic runs first; the check below can then only override
        // selectedIndex.
        super.setSelected(selection);
        // A "-" value clears the selection; a non-String value throws on this cast.
        if ("-".equals((String) selection))
            selectedIndex = -1;
    }
}
