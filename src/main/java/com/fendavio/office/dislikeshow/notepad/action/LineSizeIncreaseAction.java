/*
 * Notepad action registered under the fixed line-size-increase id; running it forwards code 11
 * with no argument to the show activity's onNotepadAction and ignores the extras it is given.
 */
package com.fendavio.office.dislikeshow.notepad.action;

import com.estrong.office.document.editor.global.R;
import com.fendavio.office.dislikeshow.ShowActivity;
import com.fendavio.office.dislikeshow.action.ShowAction;
import com.tf.thinkdroid.common.app.ActionExtras;

public final class LineSizeIncreaseAction extends ShowAction {

    public LineSizeIncreaseAction(ShowActivity showActivity, int resId) {
        super(showActivity, R.id.notepad_action_line_size_increase);
    }

    @Override
    protected final void doIt(ActionExtras actionExtras) {
        getShowActivity().onNotepadAction(11, null);
    }
}
