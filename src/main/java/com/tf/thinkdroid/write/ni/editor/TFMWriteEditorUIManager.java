/*
 * A UI manager that differs from its base only in the popup handler it creates.
 */
package com.tf.thinkdroid.write.ni.editor;

import com.tf.thinkdroid.write.ni.ui.WriteEditorSPopupHandler;
import com.tf.thinkdroid.write.ni.ui.WriteEditorUIManager;
import com.tf.thinkdroid.write.ni.viewer.AbstractWriteActivity;

/** The editor's UI manager whose property popups carry the chart pages (TFMWriteEditorSPopupHandler). */
public class TFMWriteEditorUIManager extends WriteEditorUIManager {

	public TFMWriteEditorUIManager(AbstractWriteActivity activity) {
		super(activity);
	}

	@Override
	public WriteEditorSPopupHandler createSpopupHandler() {
		// mWriteActivity is the activity kept by the base class constructor.
		return new TFMWriteEditorSPopupHandler(mWriteActivity);
	}
}
