/*
 * A plain text item: the master's name, highlight flag, id and description go straight to
 * TextItem2, which shows the name.
 */
package com.fendavio.office.dislikeshow.spopup.view;

import android.content.Context;

import com.tf.thinkdroid.spopup.v2.item.TextItem2;

/**
 * The name of a slide master heading its layouts in the slide layout popup.
 */
public class LayoutMasterTitleItem extends TextItem2 {

    /** @param owner the editor popup the layouts are shown in */
    public LayoutMasterTitleItem(EditorSpopup owner, Context context, String masterName, boolean highlighted,
            int itemId, String description) {
        super(context, masterName, highlighted, itemId, description);
    }
}
