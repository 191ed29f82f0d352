/*
 * Toggles the editor's search-and-replace mode. Search mode is requested unless the editor is both
 * editing and selecting: editing with a selection gives false, and every other combination gives
 * true. The value goes to setEditMode with true as its second argument.
 */
package com.tf.thinkdroid.calc.edit.action;

import com.estrong.office.document.editor.global.R;
import com.tf.thinkdroid.calc.edit.BaseEditorAction;
import com.tf.thinkdroid.calc.edit.CalcEditPresenter;
import com.tf.thinkdroid.calc.edit.CalcEditorActivity;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.app.TFActivity;

/**
 * 搜索and替换action
 */
public final class ReplaceAction extends BaseEditorAction {
    public ReplaceAction(TFActivity activity, int id) {
        super(activity, R.id.calc_menu_replace);
    }

    @Override
    protected final void doIt(ActionExtras extras) {
        CalcEditorActivity activity = getEditorActivity();
        CalcEditPresenter state = activity.getEditorState();
        boolean searchMode = !state.isEditing() || !state.isSelecting();
        state.setEditMode(searchMode, true);
    }

}
