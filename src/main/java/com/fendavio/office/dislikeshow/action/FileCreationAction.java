package com.fendavio.office.dislikeshow.action;

import com.estrong.office.document.editor.global.R;
import com.tf.common.framework.context.ContextManager;
import com.tf.common.framework.context.ContextValue;
import com.tf.common.framework.context.DocumentContext;
import com.tf.thinkdroid.common.action.NewDocumentAction;
import com.tf.thinkdroid.common.app.ActionFrameWorkActivity;
import com.tf.thinkdroid.common.app.TFActivity;

/**
 * {@link FileCreationAction} is an action to create a new presentation.
 */
public final class FileCreationAction extends NewDocumentAction {

    public FileCreationAction(ActionFrameWorkActivity actionFrameWorkActivity, int commandID) {
        // The given command ID is ignored in favour of the file creation command ID.
        super(actionFrameWorkActivity, R.id.show_action_file_creation);

    }

    @Override
    public final boolean isDocumentModified() {
        // 새 문서를 생성할 때, 기존에 문서를 수정한 경우에만 저장 여부를 묻도록 한다.
        return DocumentContext.of(((TFActivity)getActivity()).getDocument()).isModified();
    }

    /**
     * The triggering command is stored so the save flow can continue with it after prompting.
     */
    @Override
    public final void putProperty(int command) {
        ContextManager.getInstance((TFActivity)getActivity()).put("action.save.file_creation", new ContextValue(Integer.valueOf(command)));
    }
}
