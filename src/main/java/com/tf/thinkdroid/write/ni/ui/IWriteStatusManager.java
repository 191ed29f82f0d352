/*
 * Contract for switching edit mode and refreshing UI status, where mode may be a negative constant
 * such as UPDATE_ALL.
 */
package com.tf.thinkdroid.write.ni.ui;

public interface IWriteStatusManager {
	int UPDATE_ALL = -1;
	int UPDATE_EDIT = -2;
	int UPDATE_UP = -3;
	
	void setEditMode(boolean editMode);
	void updateUIStatus(int mode);
	void updateUIStatus(int mode, boolean updateUI);
	void updateDefaultUI();
	FormatStatus getFormatStatus();
}
