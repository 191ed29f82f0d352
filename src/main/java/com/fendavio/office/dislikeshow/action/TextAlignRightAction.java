/*
 * Applies alignment flag 4 without a dialog; TextAlignAction.computeResult maps that flag to index
 * 2.
 */
package com.fendavio.office.dislikeshow.action;

import android.content.Context;

import com.estrong.office.document.editor.global.R;
import com.fendavio.office.dislikeshow.ShowEditorActivity;

public final class TextAlignRightAction extends TextAlignAction {
    public TextAlignRightAction(ShowEditorActivity activity, int viewId) {
        // The viewId argument is ignored in favour of the fixed right-align action id.
        super(activity, R.id.show_action_format_text_align_right);
    }

    @Override
    protected final void showDialog(Context context, Object preSelection) {
        applyResult(4);
    }
}
