/*
 * Applies alignment flag 8 without a dialog; TextAlignAction.computeResult maps that flag to index
 * 3.
 */
package com.fendavio.office.dislikeshow.action;

import android.content.Context;

import com.estrong.office.document.editor.global.R;
import com.fendavio.office.dislikeshow.ShowEditorActivity;

public final class TextAlignJustifyAction extends TextAlignAction {
    public TextAlignJustifyAction(ShowEditorActivity activity, int viewId) {
        // The viewId argument is ignored in favour of the fixed justify action id.
        super(activity, R.id.show_action_format_text_align_justify);
    }

    @Override
    protected final void showDialog(Context context, Object preSelection) {
        applyResult(8);
    }
}
