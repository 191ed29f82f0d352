/*
 * Base activity that splits creation in two steps. onCreate does the platform part and then runs
 * onCreateBeWraped straight away, unless a subclass turns on the create-time check and the storage
 * permissions are not yet held. In that case creation waits for the permission answer.
 * onRequestPermissionsResult clears the dialog flag and passes the answer to the subclass. It runs
 * onCreateBeWraped, with a null bundle, only when every permission was granted and the request was
 * the create-time one.
 */
package com.tf.thinkdroid.common.app;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.tf.thinkdroid.common.util.PermissionUtils;

import java.util.ArrayList;

/**
 * Base of the program's activities. onCreate runs onCreateBeWraped, after asking for the storage
 * permission first where the activity supports that check at create time; the grant then runs
 * onCreateBeWraped.
 */
public class LordedorActivity extends Activity {

	/** Request code of the storage permission asked for at create time. */
	private static final int REQUEST_PERMISSION_ON_CREATE = 0;

	/** Whether the system's permission dialog is showing. */
	protected boolean isDialogShowing;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When ensurePermissions returns false, creation stops here and is left to
		// onRequestPermissionsResult.
		if (supportedCheckPermissionOnCreateTime()
				&& !PermissionUtils.ensurePermissions(this,
						new ArrayList<String>(PermissionUtils.storagePermissions), REQUEST_PERMISSION_ON_CREATE)) {
			return;
		}
		onCreateBeWraped(savedInstanceState);
	}

	/**
	 * The activity's own creation, run by onCreate (or once the permissions it needs are granted).
	 */
	protected void onCreateBeWraped(Bundle savedInstanceState) {
	}

	/**
	 * Whether this activity shows as a dialog.
	 */
	protected boolean isDialogActivity() {
		return false;
	}

	/**
	 * Whether onCreate asks for the storage permission before onCreateBeWraped.
	 */
	protected boolean supportedCheckPermissionOnCreateTime() {
		return false;
	}

	/**
	 * Asks the user for the given permissions; the answer comes to onRequestPermissionsResult.
	 */
	public void updateMessage(ArrayList<String> permissions, int requestCode) {
		isDialogShowing = true;
		requestPermissions(permissions.toArray(new String[permissions.size()]), requestCode);
	}

	/**
	 * Called with the answer to a permission request, before the request's own work runs.
	 */
	protected void notifyPermissionsAreGranted(boolean answered, String[] permissions, int[] grantResults) {
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		isDialogShowing = false;
		notifyPermissionsAreGranted(true, permissions, grantResults);
		// One denied permission is enough to return here, so for that request onCreateBeWraped
		// does not run and the activity gets no further than super.onCreate.
		for (int result : grantResults) {
			if (result != PackageManager.PERMISSION_GRANTED) {
				return;
			}
		}
		if (requestCode == REQUEST_PERMISSION_ON_CREATE) {
			// The grant arrives after onCreate has returned, so the saved state is not available
			// here and null is passed in its place.
			onCreateBeWraped(null);
		}
	}
}
