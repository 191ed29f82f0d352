/*
 * Notepad action registered under the fixed line color id; running it takes the selected value
 * from the action extras and forwards it with code 10 to the show activity's onNotepadAction.
 */
package com.fendavio.office.dislikeshow.notepad.action;

import com.estrong.office.document.editor.global.R;
import com.fendavio.office.dislikeshow.ShowActivity;
import com.fendavio.office.dislikeshow.action.ShowAction;
import com.tf.thinkdroid.common.app.ActionExtras;

public final class LineColorAction extends ShowAction {

    public LineColorAction(ShowActivity showActivity, int resId) {
        super(showActivity, R.id.notepad_action_line_color);
    }

    @Override
    protected final void doIt(ActionExtras actionExtras) {
        Object color = getExtraSelected(actionExtras);
        getShowActivity().onNotepadAction(10, color);
    }
}
