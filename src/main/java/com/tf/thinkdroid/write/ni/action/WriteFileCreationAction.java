/*
 * New-document action for the write editor. It reports unsaved changes through the activity's
 * document session manager and stores an integer under "action.save.file_creation" in the
 * activity's context. Both methods cast getActivity() to AbstractWriteActivity, so the action must
 * be built with such an activity or a ClassCastException follows.
 */
package com.tf.thinkdroid.write.ni.action;

import com.tf.common.framework.context.ContextManager;
import com.tf.common.framework.context.ContextValue;
import com.tf.thinkdroid.common.action.NewDocumentAction;
import com.tf.thinkdroid.common.app.ActionFrameWorkActivity;
import com.tf.thinkdroid.write.ni.viewer.AbstractWriteActivity;

public class WriteFileCreationAction
  extends NewDocumentAction
{
  public WriteFileCreationAction(ActionFrameWorkActivity actionFrameWorkActivity, int paramInt)
  {
    super(actionFrameWorkActivity, paramInt);
  }
  
  @Override
  public boolean isDocumentModified()
  {
    return ((AbstractWriteActivity)getActivity()).getDocumentSessionManager().isModified();
  }
  
  @Override
  public void putProperty(int paramInt)
  {
    // The int is boxed and wrapped in a ContextValue before being stored under the key in the
    // context obtained for this activity.
    ContextManager.getContext((AbstractWriteActivity)getActivity()).put("action.save.file_creation", new ContextValue(Integer.valueOf(paramInt)));
  }
}
