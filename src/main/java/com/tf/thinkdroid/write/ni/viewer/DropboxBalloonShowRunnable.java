/*
 * Shows the balloon through SamsungUtils: the editor variant with the current orientation when
 * isEditor() is true, otherwise the viewer variant. Unlike the refresh runnable, it dismisses
 * nothing first and passes false last.
 */
package com.tf.thinkdroid.write.ni.viewer;

import com.tf.thinkdroid.common.util.samsung.SamsungUtils;

class DropboxBalloonShowRunnable implements Runnable
{
	final AbstractWriteActivity owner;
	
	DropboxBalloonShowRunnable(AbstractWriteActivity owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void run() {
        if (owner.isEditor()) {
            SamsungUtils.showDropboxBalloonForEditor(
            		owner, owner.isDropBoxLogin(), 0, owner.fullScreener, owner.getResources().getConfiguration().orientation, false);
        }
        else {
        	SamsungUtils.showDropboxBalloon(
            		owner, owner.isDropBoxLogin(), 3, owner.fullScreener, false);
        }
		}
}
