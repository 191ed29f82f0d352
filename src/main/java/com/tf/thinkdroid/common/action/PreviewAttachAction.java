/*
 * Closes the activity as an accepted attachment preview.
 */
package com.tf.thinkdroid.common.action;

import com.estrong.office.document.editor.global.R;
import com.tf.thinkdroid.common.app.ActionFrameWorkActivity;
import com.tf.thinkdroid.common.app.Action;
import com.tf.thinkdroid.common.app.ActionExtras;

public final class PreviewAttachAction extends Action {

    public PreviewAttachAction(final ActionFrameWorkActivity act, final int actID) {
        super(act, R.id.common_action_preview_attach);
    }

    @Override
    protected final void doIt(final ActionExtras ext) {
        // Returns RESULT_OK (-1) with the activity's own launch intent as result data, then
        // finishes.
        this.getActivity().setResult(-1, this.getActivity().getIntent());
        this.getActivity().finish();
    }
}
