/*
 * Notepad action registered under the fixed highlighter id; running it forwards code 3 with no
 * argument to the show activity's onNotepadAction, which decides what that code does.
 */
package com.fendavio.office.dislikeshow.notepad.action;

import com.estrong.office.document.editor.global.R;
import com.fendavio.office.dislikeshow.ShowActivity;
import com.fendavio.office.dislikeshow.action.ShowAction;
import com.tf.thinkdroid.common.app.ActionExtras;

public final class HighlighterAction extends ShowAction {

    public HighlighterAction(ShowActivity showActivity, int resId) {
        super(showActivity, R.id.notepad_action_highlighter);
    }

    @Override
    protected final void doIt(ActionExtras actionExtras) {
    	getShowActivity().onNotepadAction(3, null);
    }
}
