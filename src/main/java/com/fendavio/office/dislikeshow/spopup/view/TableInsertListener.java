package com.fendavio.office.dislikeshow.spopup.view;

import com.tf.thinkdroid.spopup.v2.DepthContent;

/**
 * The table insert page: the rows and columns typed in its input are inserted as a table when the
 * input reports them (the caption and the input share the insert action's id).
 */
final class TableInsertListener extends SpopupItemListener {

    /** The id of the page's caption, which a tap on runs nothing. */
    private final int captionId;

    /** @param input the page's input item, whose value arrives through onValueChanged */
    TableInsertListener(EditorSpopup host, DepthContent content, int captionId, Object input) {
        super(host, content);
        this.captionId = captionId;
    }

    @Override
    public void onItemSelected(int index, int id) {
        if (id != captionId) {
            super.onItemSelected(index, id);
        }
    }
}
