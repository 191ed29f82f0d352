/*
 * Notepad action registered under the fixed pen id; running it forwards code 1 with no argument to
 * the show activity's onNotepadAction, ignoring the extras.
 */
package com.fendavio.office.dislikeshow.notepad.action;

import com.estrong.office.document.editor.global.R;
import com.fendavio.office.dislikeshow.ShowActivity;
import com.fendavio.office.dislikeshow.action.ShowAction;
import com.tf.thinkdroid.common.app.ActionExtras;

public final class PenAction extends ShowAction {

    public PenAction(ShowActivity showActivity, int resId) {
        super(showActivity, R.id.notepad_action_pen);
    }

    @Override
    protected final void doIt(ActionExtras actionExtras) {
        getShowActivity().onNotepadAction(1, null);
    }
}
