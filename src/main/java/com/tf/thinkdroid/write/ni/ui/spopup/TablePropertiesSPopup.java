/*
 * Builds one popup through the manager, puts the properties tab and the rows and columns tab on
 * it, and fixes it in place. show opens that popup at the rows and columns tab.
 */
package com.tf.thinkdroid.write.ni.ui.spopup;

import com.tf.thinkdroid.spopup.v2.BasePopupView;
import com.tf.thinkdroid.spopup.v2.SPopupManager;
import com.tf.thinkdroid.write.ni.ui.spopup.tab.TableEditRowsColumnsTab;
import com.tf.thinkdroid.write.ni.ui.spopup.tab.TablePropertiesTab;
import com.tf.thinkdroid.write.ni.viewer.AbstractWriteActivity;

/**
 * The table's popup: its properties tab (style, shading, borders) and its rows and columns tab,
 * on one popup made through the manager.
 */
public class TablePropertiesSPopup {
	final AbstractWriteActivity mWriteActivity;
	final SPopupManager mSPopupManager;
	private final BasePopupView mSPopup;
	private final TablePropertiesTab mTablePropertiesTab;
	private final TableEditRowsColumnsTab mTableEditRowsColumnsTab;

	public TablePropertiesSPopup(AbstractWriteActivity writeActivity, SPopupManager manager) {
		mWriteActivity = writeActivity;
		mSPopupManager = manager;
		mSPopup = mSPopupManager.createSPopup(false);
		mTablePropertiesTab = new TablePropertiesTab(writeActivity, manager, mSPopup);
		mTableEditRowsColumnsTab = new TableEditRowsColumnsTab(writeActivity, manager, mSPopup);
		// Once both tabs are on the popup, it is made neither movable nor dockable.
		mSPopup.setMovable(false);
		mSPopup.setDockable(false);
	}

	public BasePopupView getSPopUp() {
		return mSPopup;
	}

	public TablePropertiesTab getTablePropertiesTab() {
		return mTablePropertiesTab;
	}

	public TableEditRowsColumnsTab getTableEditRowsColumnsTab() {
		return mTableEditRowsColumnsTab;
	}

	/**
	 * Shows the popup at its rows and columns tab (8887999), as the context menu's Rows and columns
	 * (8888161, whose status refresh is that tab's) asks, the keyboard put away first.
	 */
	public void show() {
		mWriteActivity.hideSoftKeyboard();
		// The manager is set up only on first use, so later calls to show skip initialize.
		if (!mSPopupManager.isInitialized()) {
			mSPopupManager.initialize();
		}
		// findItem must find that tab on this popup, since its result is used without a check.
		mSPopupManager.showSPopupWithTab(mSPopup.getId(), mSPopup.findItem(8887999).getId(), true);
	}
}
