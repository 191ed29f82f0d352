/*
 * Marks the hyperlink as visited for the given document, opens its target through an ACTION_VIEW
 * intent, then tells the activity it is hidden. Unlike OpenHyperlinkTask, it takes the document
 * type and id as arguments and does not check the activity state first.
 */
package com.tf.thinkdroid.write.ni.edit;

import android.content.Intent;
import android.net.Uri;

import com.tf.ni.HyperlinkInfo;
import com.tf.thinkdroid.common.util.IntentHelper;
import com.tf.thinkdroid.write.ni.util.WriteUtils;
import com.tf.thinkdroid.write.ni.viewer.AbstractWriteActivity;

class OpenHyperlinkAndHideTask implements Runnable {

	final WriteEditEventHandler owner;
	final int docType;
	final int docId;
	final HyperlinkInfo hyperlinkInfo;
	final AbstractWriteActivity writeActivity;

	OpenHyperlinkAndHideTask(WriteEditEventHandler theOwner, int docType, int docId, HyperlinkInfo hyperlinkInfo, AbstractWriteActivity abstractWriteActivity) {
		owner = theOwner;
		this.docType = docType;
		this.docId = docId;
		this.hyperlinkInfo = hyperlinkInfo;
		writeActivity = abstractWriteActivity;
	}



	@Override
	public void run() {
		owner.writeInterface.visitHyperlink(docType, docId);

		Intent intent = new Intent(Intent.ACTION_VIEW);
		// The link data goes through the URL conversion before Uri.parse builds the intent data.
		String convertedURL = WriteUtils.convertToURLString(hyperlinkInfo.data);
		Uri uri = Uri.parse(convertedURL);
		intent.setData(uri);
		IntentHelper.startActivityChecked(writeActivity, intent);
		owner.context.SetActivityHided(true);
	}

}
