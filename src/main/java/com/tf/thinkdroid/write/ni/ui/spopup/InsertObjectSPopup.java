/*
 * Builds one popup through the manager in the constructor and puts the insert tab on that popup.
 * show then asks the same manager to display the popup by its id.
 */
package com.tf.thinkdroid.write.ni.ui.spopup;

import com.tf.thinkdroid.spopup.v2.BasePopupView;
import com.tf.thinkdroid.spopup.v2.SPopupManager;
import com.tf.thinkdroid.write.ni.ui.spopup.tab.InsertObjectTab;
import com.tf.thinkdroid.write.ni.viewer.AbstractWriteActivity;

/** A popup of its own for the insert tab (text box, table, shape, picture, drawing, comment). */
public class InsertObjectSPopup {
	final SPopupManager mSPopupManager;
	private final BasePopupView mSPopup;
	private final InsertObjectTab mInsertObjectTab;

	public InsertObjectSPopup(AbstractWriteActivity writeActivity, SPopupManager manager) {
		mSPopupManager = manager;
		// The tab is built on this popup, so the popup is made first.
		mSPopup = mSPopupManager.createSPopup(false);
		mInsertObjectTab = new InsertObjectTab(writeActivity, manager, mSPopup);
	}

	public BasePopupView getSPopUp() {
		return mSPopup;
	}

	public InsertObjectTab getInsertObjectTab() {
		return mInsertObjectTab;
	}

	public void show() {
		mSPopupManager.showSPopup(mSPopup.getId(), true);
	}
}
