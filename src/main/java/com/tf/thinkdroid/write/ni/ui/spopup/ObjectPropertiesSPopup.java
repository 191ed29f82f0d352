/*
 * Wraps one popup from the manager, which cannot be moved or docked, together with its
 * object-properties tab. show records the requested tab, hides the soft keyboard and initializes
 * the manager if needed. Then, 100 ms later on the activity's handler, it opens the popup either
 * plainly or on that tab. isShown compares the manager's shown popup id with the id cached at
 * construction. A main-looper handler replays show with the last recorded tab when it receives a
 * SHOW_SPOPUP message.
 */
package com.tf.thinkdroid.write.ni.ui.spopup;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tf.thinkdroid.spopup.v2.BasePopupView;
import com.tf.thinkdroid.spopup.v2.SPopupManager;
import com.tf.thinkdroid.write.ni.ui.spopup.tab.ObjectPropertiesTab;
import com.tf.thinkdroid.write.ni.viewer.AbstractWriteActivity;

public class ObjectPropertiesSPopup {
	
	AbstractWriteActivity mWriteActivity;
	SPopupManager mSPopupManager;
	private BasePopupView mSPopup;
	
	private ObjectPropertiesTab mObjectPropertiesTab;
	int mSpopUpId;
	/**
	 * Last tab passed to show; the message handler reads it back when it replays show.
	 */
	int mTabId;
	
	public static final int SHOW_SPOPUP = 0x58976849; //show sPopup
	
	public ObjectPropertiesSPopup(AbstractWriteActivity writeActivity, SPopupManager manager){
		mWriteActivity = writeActivity;
		mSPopupManager = manager;
		mSPopup = mSPopupManager.createSPopup(false);
		mObjectPropertiesTab = new ObjectPropertiesTab(mWriteActivity, mSPopupManager, mSPopup);
		mSPopup.setMovable(false);
        mSPopup.setDockable(false);
        mSpopUpId = mSPopup.getId();
	}
	
	public ObjectPropertiesTab getObjectPropertiesTab(){
		return mObjectPropertiesTab;
	}

	public BasePopupView getSPopUp() {
		return mSPopup;
	}

	public int getSpopUpId() {
		return mSpopUpId;
	}
	
	public boolean isShown() {
		return mSPopupManager.getShownSPopupId() == mSpopUpId;
	}
	
	public void setSelectedTab(int id, boolean announce) {
		mSPopupManager.setSelectedTab(id, announce);
	}
	
	public void show(){
		// -100 shows the popup without selecting a tab
		show(-100);
	}
	
	public void show(final int tabId){
		mTabId = tabId;
		mWriteActivity.hideSoftKeyboard();
		// With no manager there is nothing to initialize or show, so the call only records the tab
		// and hides the keyboard.
		if (mSPopupManager != null) {
			if(!mSPopupManager.isInitialized()){
				mSPopupManager.initialize();
			}
			mWriteActivity.getHandler().postDelayed(new Runnable() {
				@Override
				public void run() {
					// The keyboard is hidden a second time inside the delayed task, just before
					// the popup opens, because 100 ms pass after the first hide.
					mWriteActivity.hideSoftKeyboard();
					if (tabId == -100) {
						mSPopupManager.showSPopup(mSpopUpId, true);
					}else{
						mSPopupManager.showSPopupWithTab(mSpopUpId, tabId, true);
					}
				}
				
			}, 100);
		}
	}
	
	private Handler mMessageHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			// Messages are dropped once the activity is finishing or destroyed, so show is not
			// replayed on it.
			if(mWriteActivity.isFinishing() || mWriteActivity.isDestroyed()) {
				return false;
			}
			
			switch (msg.what) {
				case SHOW_SPOPUP:
					show(mTabId);
					break;
			}
			return false;
		}

	});
	
}
