package com.tf.thinkdroid.write.ni.ui;

import com.tf.thinkdroid.common.widget.ActionBarManager;
import com.tf.thinkdroid.write.ni.WriteInterface;
import com.tf.thinkdroid.write.ni.viewer.AbstractWriteActivity;

/**
 * Viewer-side status manager: a UI update, and the default UI once the document is shown, only
 * re-enable fixed action items; the enable/select hooks do nothing here, so subclasses can fill them in.
 */
public class WriteViewerStatusManager implements IWriteStatusManager {
	private final static boolean DEBUG = false;
	private final static String TAG = "WriteViewerStatusManager";

	public AbstractWriteActivity mWriteActivity;
	protected WriteInterface mWriteInterface;
	protected FormatStatus mFormatStatus;

	public WriteViewerStatusManager(AbstractWriteActivity activity, WriteInterface writeInterface) {
	    mWriteActivity = activity;
	    mWriteInterface = writeInterface;
        mFormatStatus = new FormatStatus();
	}


    @Override
    public void updateDefaultUI() {
        updateActionbar();
    }

    /** Enables the fixed action items and refreshes the action bar. */
    private void updateActionbar() {
      ActionBarManager abManager = mWriteActivity.getActionbarManager();
      abManager.setItemEnabled(9999003, true);
      abManager.setItemEnabled(9999057, true);
      abManager.setItemEnabled(9999035, true);
      abManager.invalidateMenu();
    }

    @Override
    public FormatStatus getFormatStatus() {
        return mFormatStatus;
    }

    @Override
    public void setEditMode(boolean mode) {
        mIsEditMode = mode;
    }

    @Override
    public void updateUIStatus(int type) {
        updateUIStatus(type, true);
    }

    @Override
    public void updateUIStatus(int type, boolean forceUpdate) {
        updateActionbar();
    }
    
	protected boolean mIsEditMode = false;
	protected boolean mIsVisiblePrintPreview = false;

	/**
	 * Fills mFormatStatus in place for the activity's current document.
	 */
	protected final void updateFormatStatus() {
		mWriteInterface.updateFormatStatus(mWriteActivity.getDocId(), mFormatStatus);
	}
	
    protected void updateAllEnabled() {
    }

    protected void updateAllSelected() {
    }
}
