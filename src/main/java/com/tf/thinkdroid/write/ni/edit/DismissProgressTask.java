/*
 * Closes the owner's progress dialog and clears the shared field, skipping all work once the
 * activity is missing, finishing or destroyed.
 */
package com.tf.thinkdroid.write.ni.edit;

class DismissProgressTask implements Runnable {

	final WriteEditEventHandler owner;

	DismissProgressTask(WriteEditEventHandler theOwner) {
		owner = theOwner;
	}



	@Override
	public void run() {
		if (owner.context == null || owner.context.isFinishing() || owner.context.isDestroyed()) return;
				
		if (owner.progressDialog != null) {
			owner.progressDialog.cancel();
			owner.progressDialog.hide();
			// Cleared so a later show or dismiss starts from no dialog.
			owner.progressDialog = null;
		}
	}

}
