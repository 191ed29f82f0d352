/*
 * An image button standing for one GroupButtonItem: it shows that item's icon over the group's
 * selected-state background and reports the item's index through getIndex.
 */
package com.tf.thinkdroid.spopup.v2.item;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.estrong.office.document.editor.global.R;
import com.tf.thinkdroid.spopup.v2.util.SpopupResources;

public class GroupButtonItem$GroupButtonItemView extends ImageButton {
    public final GroupButtonItem item;

    public GroupButtonItem$GroupButtonItemView(GroupButtonItem item, Context context) {
        super(context);

        this.item = item;
        // One dimension sets both width and height, so the button is square.
        int bubbleBts_width = (int) item.resources.getDimension(R.dimen.sp_group_item_button_size);
        setImageDrawable(item.resources.getDrawable(item.iconResId));
        setBackgroundResource(SpopupResources.getGroupSelectedBg());
        setLayoutParams(new ViewGroup.LayoutParams(bubbleBts_width, bubbleBts_width));
    }

    public final int getIndex() {
        return item.index;
    }
}
