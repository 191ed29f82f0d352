/*
 * Notepad action registered under the fixed line size id; running it forwards the extras' selected
 * value, cast to a string, with code 15 to the show activity's onNotepadAction.
 */
package com.fendavio.office.dislikeshow.notepad.action;

import com.estrong.office.document.editor.global.R;
import com.fendavio.office.dislikeshow.ShowActivity;
import com.fendavio.office.dislikeshow.action.ShowAction;
import com.tf.thinkdroid.common.app.ActionExtras;

public final class LineSizeAction extends ShowAction {

    public LineSizeAction(ShowActivity showActivity, int resId) {
        super(showActivity, R.id.notepad_action_line_size);
    }

    @Override
    protected final void doIt(ActionExtras actionExtras) {
        // A selected value that is not a String throws ClassCastException at this cast.
        String selected = (String)actionExtras.get("thinkdroid.action.selected");
        getShowActivity().onNotepadAction(15, selected);
    }
}
