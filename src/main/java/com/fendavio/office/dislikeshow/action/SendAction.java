/*
 * Shares the current document through the common share action, registered under the send action
 * id, using the show app name string as the share title.
 */
package com.fendavio.office.dislikeshow.action;

import com.estrong.office.document.editor.global.R;
import com.fendavio.office.dislikeshow.ShowActivity;
import com.tf.thinkdroid.common.action.ShareDocumentAction;

public final class SendAction extends ShareDocumentAction {
    public SendAction(ShowActivity activity, int attrKey) {
        super(activity, R.id.show_action_send);
    }


    @Override
    public final String getShareTitle() {
        return getActivity().getString(R.string.tfshow);
    }
}
