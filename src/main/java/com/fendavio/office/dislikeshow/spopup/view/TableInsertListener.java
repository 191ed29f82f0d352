/*
 * Sends the caption's OK button to the table input and every other item, back included, to
 * SpopupItemListener.
 */
package com.fendavio.office.dislikeshow.spopup.view;

import com.tf.thinkdroid.spopup.v2.DepthContent;
import com.tf.thinkdroid.spopup.v2.item.FormulaInputController;

/**
 * The table insert page: the OK button of its caption inserts a table of the rows and columns
 * chosen in its input.
 */
final class TableInsertListener extends SpopupItemListener {

    /** The id of the page's caption, whose OK button applies the input. */
    private final int captionId;

    /**
     * The rows and columns input; its performAction inserts the table.
     */
    private final FormulaInputController input;

    TableInsertListener(EditorSpopup host, DepthContent content, int captionId, FormulaInputController input) {
        super(host, content);
        this.captionId = captionId;
        this.input = input;
    }

    @Override
    public void onItemSelected(int index, int id) {
        // Only the caption's own id triggers the input; back and all other ids keep the base
        // behaviour.
        if (id == captionId) {
            input.performAction();
        } else {
            super.onItemSelected(index, id);
        }
    }
}
