/*
 * Notepad action registered under the fixed notepad delete id, whatever id is passed in; running
 * it asks the show activity to show its notepad page.
 */
package com.fendavio.office.dislikeshow.notepad.action;

import com.estrong.office.document.editor.global.R;
import com.fendavio.office.dislikeshow.ShowActivity;
import com.fendavio.office.dislikeshow.action.ShowAction;
import com.tf.thinkdroid.common.app.ActionExtras;

public final class DeleteAction extends ShowAction {

    public DeleteAction(ShowActivity showActivity, int resId) {
        super(showActivity, R.id.notepad_action_delete);
    }

    @Override
    protected final void doIt(ActionExtras actionExtras) {
        getShowActivity().showNotepadPage();
    }
}
