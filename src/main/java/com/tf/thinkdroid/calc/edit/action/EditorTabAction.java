/*
 * Passes a tab tap to the editor's tab widget together with this action's ID, so the widget can
 * tell which tab was tapped. The widget is fetched from the editor state on the first call and
 * kept in tabWidget for later calls.
 */
package com.tf.thinkdroid.calc.edit.action;

import com.tf.thinkdroid.calc.edit.BaseEditorAction;
import com.tf.thinkdroid.calc.edit.CalcEditorActivity;
import com.tf.thinkdroid.calc.edit.tab.EditorTabWidget;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.app.TFActivity;

/**
 * 탭 바의 탭을 탭할 때 사용한다. 내부적으로 {@link EditorTabWidget}에게 위임 처리 한다.
 *
 */
public final class EditorTabAction extends BaseEditorAction {
	EditorTabWidget tabWidget;
	public EditorTabAction(TFActivity activity, int actionId) {
		super(activity, actionId);
	}

	@Override
	protected final void doIt(ActionExtras extras) {
		if (tabWidget == null) {
			final CalcEditorActivity activity = getEditorActivity();
			tabWidget = activity.getEditorState().getTabWidget();
		}
		tabWidget.handleTabAction(this.getActionID());
	}

}
