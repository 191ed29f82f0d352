/*
 * Contract for the writer screen's UI: setting up views and popup contents, the options menu,
 * progress dialogs, the context-menu handler, the finder view and toast messages. Implementations
 * also react once a document has loaded and when the configuration changes.
 */
package com.tf.thinkdroid.write.ni.ui;

import android.content.res.Configuration;

import com.tf.thinkdroid.spopup.v2.SPopupManager;
import com.tf.thinkdroid.common.widget.FinderView;
import com.tf.thinkdroid.common.widget.ActionBarManager;

public interface IWriteUIManager {
	void initializeUI();
	void initializeSPopupContents(int contentId);
	boolean createOptionsMenu();
	boolean onPrepareOptionsMenu(ActionBarManager menu);
	void setAllOptionsMenuItemEnabled();
	/**
	 * This overload takes a Boolean object, so callers can pass null; the meaning of null is left
	 * to implementations.
	 */
	void setAllOptionsMenuItemEnabled(Boolean isEnable);
	boolean isShowSPopup();
	
	void handleProgressDlg(int type, int state, String filePath, boolean isIme);
	
	void handleAfterDocumentLoaded();
	int getSPopupDepthViewId(int depth);
	SPopupManager getSPopupManager();
	
	IWriteContextMenuHandler getContextMenuHandler();
	void setSupportContextMenu(boolean contextMenuEnabled);
	
	void initFontList();
	
	void onConfigurationChanged(Configuration newConfig);
	
	FinderView getFinderView();
	boolean isFinderView();
	
	
	// Toast
	void showCustomToastMessage(String message);
	void showToastMessage(String message);
	void showToastMessage(String message, int duration);
	void showToastMessage(String message, int duration, int gravity, int xOffset, int yOffset);
	void showToastMessage(String message, int duration, int gravity);
	void showPageToastMessage(int index, int total);
	void showZoomToast(float zoom);
	void cancelToast();
}
