/*
 * Marks the hyperlink as visited for the owner's current document and opens its target through an
 * ACTION_VIEW intent started by the checked helper. Unlike OpenHyperlinkAndHideTask, it does not
 * mark the activity as hidden.
 */
package com.tf.thinkdroid.write.ni.edit;

import android.content.Intent;
import android.net.Uri;

import com.tf.ni.HyperlinkInfo;
import com.tf.thinkdroid.common.util.IntentHelper;
import com.tf.thinkdroid.write.ni.util.WriteUtils;
import com.tf.thinkdroid.write.ni.viewer.AbstractWriteActivity;

class OpenHyperlinkTask implements Runnable {

	final WriteEditEventHandler owner;
	final HyperlinkInfo hyperlinkInfo;
	final AbstractWriteActivity writeActivity;

	OpenHyperlinkTask(WriteEditEventHandler theOwner, HyperlinkInfo theHyperlinkInfo, AbstractWriteActivity abstractWriteActivity) {
		owner = theOwner;
		hyperlinkInfo = theHyperlinkInfo;
		writeActivity = abstractWriteActivity;
	}



	@Override
	public void run() {
		// Document type and id come from the owner at run time, not from the constructor.
		owner.writeInterface.visitHyperlink(owner.document.getDocType(), owner.document.getDocId());

		Intent intent = new Intent(Intent.ACTION_VIEW);
		String convertedURL = WriteUtils.convertToURLString(hyperlinkInfo.data);
		Uri uri = Uri.parse(convertedURL);
		intent.setData(uri);
		IntentHelper.startActivityChecked(writeActivity, intent);
	}

}
