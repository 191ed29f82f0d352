package com.tf.thinkdroid.write.ni.editor;

import com.tf.thinkdroid.write.ni.WriteDocument;
import com.tf.thinkdroid.write.ni.WriteInterface;
import com.tf.thinkdroid.write.ni.edit.WriteEditEventHandler;
import com.tf.thinkdroid.write.ni.view.WriteView;
import com.tf.thinkdroid.write.ni.viewer.AbstractWriteActivity;

/** The editing handler of this app's editor activity. */
public class TFMWriteEditEventHandler extends WriteEditEventHandler {

	public TFMWriteEditEventHandler(WriteInterface writeInterface, AbstractWriteActivity activity,
			WriteDocument document, WriteView writeView) {
		super(writeInterface, activity, document, writeView);
	}
}
