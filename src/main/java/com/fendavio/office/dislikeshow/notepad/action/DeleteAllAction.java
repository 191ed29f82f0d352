/*
 * Notepad action registered under the fixed notepad delete-all id, whatever id is passed in;
 * running it asks the show activity to reset the notepad and reads no extras.
 */
package com.fendavio.office.dislikeshow.notepad.action;

import com.estrong.office.document.editor.global.R;
import com.fendavio.office.dislikeshow.ShowActivity;
import com.fendavio.office.dislikeshow.action.ShowAction;
import com.tf.thinkdroid.common.app.ActionExtras;

public final class DeleteAllAction extends ShowAction {

    public DeleteAllAction(ShowActivity showActivity, int resId) {
        super(showActivity, R.id.notepad_action_delete_all);
    }

    @Override
    protected final void doIt(ActionExtras actionExtras) {
        ShowActivity activity = getShowActivity();
        activity.resetNotepad();
    }
}
