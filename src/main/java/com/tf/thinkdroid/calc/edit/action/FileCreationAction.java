/*
 * New-document action for the spreadsheet editor, always created under the file-creation menu id.
 * It keeps its enabled state tied to four factory controls that it listens to. It also reports
 * whether the open document has unsaved changes and stores a chosen int in the activity's context
 * for the save flow.
 */
package com.tf.thinkdroid.calc.edit.action;

import com.estrong.office.document.editor.global.R;
import com.tf.common.framework.context.ContextManager;
import com.tf.common.framework.context.ContextValue;
import com.tf.common.framework.context.DocumentContext;
import com.tf.thinkdroid.calc.ctrl.CalcControl;
import com.tf.thinkdroid.calc.ctrl.CalcControlListener;
import com.tf.thinkdroid.calc.ctrl.ControlFactory;
import com.tf.thinkdroid.calc.edit.CalcEditorActivity;
import com.tf.thinkdroid.common.action.NewDocumentAction;
import com.tf.thinkdroid.common.app.ActionFrameWorkActivity;
import com.tf.thinkdroid.common.app.TFActivity;

public final class FileCreationAction extends NewDocumentAction
        implements CalcControlListener {

    private CalcControl controls[];

    public FileCreationAction(ActionFrameWorkActivity activityframeworkactivity,
                              int i, ControlFactory controlFactory) {
        super(activityframeworkactivity, R.id.calc_menu_file_creation);
        // The four controls are registered only when the id matches; otherwise controls stays
        // null, and updateActionState then simply enables the action.
        if (getActionID() == R.id.calc_menu_file_creation) {
            controls = new CalcControl[4];
            controls[0] = controlFactory.getControl(0);
            controls[1] = controlFactory.getControl(1);
            controls[2] = controlFactory.getControl(7);
            controls[3] = controlFactory.getControl(38);
            for (int j = 0; j < controls.length; j++) {
                controls[j].addListener(this);
            }

        }
    }

    @Override
    public final void updateActionState() {
        CalcEditorActivity activity = (CalcEditorActivity) getActivity();
        if (controls != null) {
            for (int i = 0; i < controls.length; i++) {
                if (!controls[i].isAvailable()) {
                    activity.setActionEnabled(getActionID(), false);
                    return;
                }
            }

        }
        activity.setActionEnabled(getActionID(), true);
    }

    @Override
    public final boolean isDocumentModified() {
        // The modified flag is read from the DocumentContext of the activity's current document.
        return DocumentContext.get(((TFActivity) getActivity()).getDocument()).isModified();
    }

    @Override
    public final void putProperty(int i) {
        // The int is wrapped and stored under "action.save.file_creation" in the activity's
        // context manager, where later save logic can read it.
        ContextManager.get((TFActivity) getActivity()).put("action.save.file_creation", new ContextValue(Integer.valueOf(i)));
    }
}
