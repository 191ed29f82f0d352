/*
 * Applies alignment flag 1 without a dialog; TextAlignAction.computeResult maps it to index 0
 * through its final else branch.
 */
package com.fendavio.office.dislikeshow.action;

import android.content.Context;

import com.estrong.office.document.editor.global.R;
import com.fendavio.office.dislikeshow.ShowEditorActivity;

public final class TextAlignLeftAction extends TextAlignAction {
    public TextAlignLeftAction(ShowEditorActivity activity, int viewId) {
        // The viewId argument is ignored in favour of the fixed left-align action id.
        super(activity, R.id.show_action_format_text_align_left);
    }

    @Override
    protected final void showDialog(Context context, Object preSelection) {
        applyResult(1);
    }
}
