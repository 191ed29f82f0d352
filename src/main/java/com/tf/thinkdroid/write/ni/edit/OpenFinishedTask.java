/*
 * Finishes the open flow once filtering ends: it notifies the activity, redraws the view and shows
 * the opened file path. When LayoutOpenTask has set the open flag, it also rebuilds the font list
 * and reinitialises the object properties tab if the UI manager, popup handler, popup and tab all
 * exist. It then clears the flag, so the reload happens at most once per layout.
 */
package com.tf.thinkdroid.write.ni.edit;

import com.tf.thinkdroid.write.ni.ui.WriteEditorSPopupHandler;
import com.tf.thinkdroid.write.ni.ui.WriteEditorUIManager;
import com.tf.thinkdroid.write.ni.ui.spopup.ObjectPropertiesSPopup;
import com.tf.thinkdroid.write.ni.ui.spopup.tab.ObjectPropertiesTab;
import com.tf.thinkdroid.write.ni.util.WriteEditorUtil;
import com.tf.thinkdroid.write.ni.viewer.AbstractWriteActivity;

class OpenFinishedTask implements Runnable {

	final WriteEditEventHandler owner;
	final AbstractWriteActivity activity;

	OpenFinishedTask(WriteEditEventHandler theOwner, AbstractWriteActivity abstractWriteActivity) {
		owner = theOwner;
		activity = abstractWriteActivity;
	}



	@Override
	public void run() {
		if (owner.context == null || owner.context.isFinishing() || owner.context.isDestroyed()) return;
		
		activity.onPostFilterEnded();
		
		owner.view.invalidate();

		// The flag is cleared even when no tab exists, so later runs skip the font reload.
		if (owner.mIsOpenFlag) {
			if (owner.mWriteUIManager != null) {
				WriteEditorSPopupHandler sPopupHandler = ((WriteEditorUIManager) owner.mWriteUIManager).getSPopupHandler();
				if (sPopupHandler != null) {
					ObjectPropertiesSPopup objectPropertiesSopUp = sPopupHandler.getObjectPropertiesSopUp();
					if (objectPropertiesSopUp != null) {
						// Reload the font list into the object properties tab once the document is open
						ObjectPropertiesTab objectPropertiesTab = objectPropertiesSopUp.getObjectPropertiesTab();
						if (objectPropertiesTab != null) {
							WriteEditorUtil.resetFontList();
							WriteEditorUtil.initAndroidFontList(activity);
							objectPropertiesTab.initObjectPropertiesTab();
						}
					}
				}
			}
			owner.mIsOpenFlag = false;
		}

		owner.showOpenedFilePath();
	}

}
