/*
 * Reads ContextMenuData from the extras under the key thinkdroid.action.cxtmenu and has the editor
 * state show a menu of its type with its extras.
 */
package com.tf.thinkdroid.calc.edit.action;

import com.estrong.office.document.editor.global.R;
import com.tf.thinkdroid.calc.edit.BaseEditorAction;
import com.tf.thinkdroid.calc.edit.view.ContextMenuData;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.app.TFActivity;

/** Builds and shows the context menu that an event asked for ("thinkdroid.action.cxtmenu"). */
public final class CreateContextMenuAction extends BaseEditorAction {

	public CreateContextMenuAction(TFActivity activity, int actionId) {
		super(activity, R.id.calc_act_create_context_menu);
	}

	@Override
	protected final void doIt(ActionExtras extras) {
		Object data = extras.get("thinkdroid.action.cxtmenu");
		// Anything else under the key, including nothing at all, leaves the action without effect.
		if (data instanceof ContextMenuData)
			getEditorActivity().getEditorState().showMenu(((ContextMenuData) data).type, ((ContextMenuData) data).extras);
	}
}
