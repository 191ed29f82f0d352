/*
 * Dismisses the current balloon and shows it again through SamsungUtils. It uses the editor
 * variant, which also receives the screen orientation, when isEditor() is true, and otherwise the
 * viewer variant; both get the login state and fullScreener.
 */
package com.tf.thinkdroid.write.ni.viewer;

import com.tf.thinkdroid.common.util.samsung.SamsungUtils;

class DropboxBalloonRefreshRunnable implements Runnable
{
	final AbstractWriteActivity owner;
	
	DropboxBalloonRefreshRunnable(AbstractWriteActivity owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void run() {
        owner.dropboxBalloon.dismiss();
        if (owner.isEditor()) {
            SamsungUtils.showDropboxBalloonForEditor(
                    owner, owner.isDropBoxLogin(), 1, owner.fullScreener, owner.getResources().getConfiguration().orientation, true);
        }
        else {
            SamsungUtils.showDropboxBalloon(
                    owner, owner.isDropBoxLogin(), 4, owner.fullScreener, true);
   
        }
	}
}
