/*
 * Notepad action registered under the fixed sign pen id; running it forwards code 2 with no
 * argument to the show activity's onNotepadAction, ignoring the extras.
 */
package com.fendavio.office.dislikeshow.notepad.action;

import com.estrong.office.document.editor.global.R;
import com.fendavio.office.dislikeshow.ShowActivity;
import com.fendavio.office.dislikeshow.action.ShowAction;
import com.tf.thinkdroid.common.app.ActionExtras;

public final class SignPenAction extends ShowAction {

    public SignPenAction(ShowActivity showActivity, int resId) {
        super(showActivity, R.id.notepad_action_signpen);
    }

    @Override
    protected final void doIt(ActionExtras actionExtras) {
    	getShowActivity().onNotepadAction(2, null);
    }
}
