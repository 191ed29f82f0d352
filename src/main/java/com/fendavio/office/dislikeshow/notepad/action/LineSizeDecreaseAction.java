/*
 * Notepad action registered under the fixed line-size-decrease id; running it forwards code 12
 * with no argument to the show activity's onNotepadAction and ignores the extras it is given.
 */
package com.fendavio.office.dislikeshow.notepad.action;

import com.estrong.office.document.editor.global.R;
import com.fendavio.office.dislikeshow.ShowActivity;
import com.fendavio.office.dislikeshow.action.ShowAction;
import com.tf.thinkdroid.common.app.ActionExtras;

public final class LineSizeDecreaseAction extends ShowAction {

    public LineSizeDecreaseAction(ShowActivity showActivity, int resId) {
        super(showActivity, R.id.notepad_action_line_size_decrease);
    }

    @Override
    protected final void doIt(ActionExtras actionExtras) {
        getShowActivity().onNotepadAction(12, null);
    }
}
