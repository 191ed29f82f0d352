/*
 * After a successful save, posts a task to the editor activity's handler that re-enters the slide
 * show and prints any exception. Unlike the parent's version, it does not call onNotesToggled.
 */
package com.fendavio.office.dislikeshow.action;

import com.fendavio.office.dislikeshow.ShowEditorActivity;
import com.tf.common.api.DocumentHolder;
import com.seltatec.document.DocumentModel;

/**
 * It is the {@link com.tf.common.framework.commonaction.SaveActionDelegator} for an editable document.
 */
public class AndroidShowSaveActionDelegator extends AndroidDefaultShowSaveActionDelegator
{

	@Override
	public final void onSaveFinished(DocumentHolder docHolder, DocumentModel dm)
	{
		if (dm.success)
		{
			final ShowEditorActivity activity = (ShowEditorActivity)docHolder;
			activity.postToHandler(new Runnable() {
				@Override
				public void run()
				{
					try
					{
						activity.onEnterSlideShow();
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}

				}
			});
		}
	}
}
