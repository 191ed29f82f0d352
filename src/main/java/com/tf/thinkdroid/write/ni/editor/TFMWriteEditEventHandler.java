/*
 * An edit handler that, after the base handler updates the shape tracker, also asks the editor
 * activity to update its own tracker.
 */
package com.tf.thinkdroid.write.ni.editor;

import com.tf.thinkdroid.write.ni.WriteDocument;
import com.tf.thinkdroid.write.ni.WriteInterface;
import com.tf.thinkdroid.write.ni.edit.WriteEditEventHandler;
import com.tf.thinkdroid.write.ni.view.WriteView;
import com.tf.thinkdroid.write.ni.viewer.AbstractWriteActivity;

/** The editing handler of this app's editor activity. */
public class TFMWriteEditEventHandler extends WriteEditEventHandler {
	private final AbstractWriteActivity editor;

	public TFMWriteEditEventHandler(WriteInterface writeInterface, AbstractWriteActivity activity,
			WriteDocument document, WriteView writeView) {
		super(writeInterface, activity, document, writeView);
		this.editor = activity;
	}

	/** The editor promotes the candidate to the target and shows the trackers. */
	@Override
	protected void updateShapeTracker() {
		// The base update runs first. The cast requires the activity to be a
		// WriteBufferedBitmapEditorActivity, otherwise it throws ClassCastException.
		super.updateShapeTracker();
		((WriteBufferedBitmapEditorActivity) editor).updateShapeTracker();
	}
}
