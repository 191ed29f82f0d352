/*
 * Applies alignment flag 2 without a dialog; TextAlignAction.computeResult maps that flag to index
 * 1.
 */
package com.fendavio.office.dislikeshow.action;

import android.content.Context;

import com.estrong.office.document.editor.global.R;
import com.fendavio.office.dislikeshow.ShowEditorActivity;

public final class TextAlignCenterAction extends TextAlignAction {
    public TextAlignCenterAction(ShowEditorActivity activity, int viewId) {
        // The viewId argument is ignored in favour of the fixed center-align action id.
        super(activity, R.id.show_action_format_text_align_center);
    }

    @Override
    protected final void showDialog(Context context, Object preSelection) {
        applyResult(2);
    }
}
