/*
 * Builds a share chooser intent that carries the selected text of the selectable root view as
 * plain text. The int constructor argument is ignored in favour of the share resource id.
 */
package com.fendavio.office.dislikeshow.text.action;

import android.content.Intent;

import com.estrong.office.document.editor.global.R;
import com.fendavio.office.dislikeshow.ShowActivity;
import com.fendavio.office.dislikeshow.action.ShowAction;
import com.fendavio.office.dislikeshow.text.RootView;
import com.fendavio.office.dislikeshow.text.TextSelection;
import com.tf.show.doc.text.StyledDocument;
import com.tf.show.doc.text.TextColorUtils;
import com.tf.thinkdroid.common.util.IntentHelper;

public final class ShareTextAction extends ShowAction {


    public ShareTextAction(ShowActivity showActivity, int charSequence) {
        super(showActivity, R.id.show_action_text_share);

    }

    @Override
    protected final Intent createIntent() {
        RootView view = getShowActivity().getStateManager().getSelectableRootView();
        TextSelection sel = view.getCaret().getSelection();

        int offset = sel.getStart();
        // Length is end minus start, so for example start 4 and end 9 share five characters from
        // offset 4, and a collapsed caret gives length 0.
        int length = sel.getEnd() - offset;
        String text = TextColorUtils.getText((StyledDocument) view.getDocument(), offset, length);

        return IntentHelper.createShareChooserIntent(getShowActivity(), "text/plain", text, null);
    }
}
