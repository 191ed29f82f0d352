/*
 * Cuts a slide by chaining two registered actions, copy-slide and then delete-slide, with the same
 * extras; the copy runs first, while the slide still exists.
 */
package com.fendavio.office.dislikeshow.action;

import com.estrong.office.document.editor.global.R;
import com.fendavio.office.dislikeshow.ShowEditorActivity;
import com.tf.thinkdroid.common.app.ActionExtras;

public final class CutSlideAction extends ShowAction {

    public CutSlideAction(ShowEditorActivity activity, int displayNameID) {
        super(activity, R.id.show_action_cut);
    }

    @Override
    protected final void doIt(ActionExtras extras) {
        ShowEditorActivity showActivity = (ShowEditorActivity) getShowActivity();
        showActivity.getAction(R.id.show_action_copy_slide).action(extras);
        showActivity.getAction(R.id.show_action_delete_slide).action(extras);
    }
}
