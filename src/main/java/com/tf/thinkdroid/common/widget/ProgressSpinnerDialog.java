package com.tf.thinkdroid.common.widget;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;

/** A {@link ProgressDialog} that hides and re-shows its progress view when started. */
public final class ProgressSpinnerDialog extends ProgressDialog {
	/**
	 * Creates ProgressDialog.
	 * @param context instance of {@link Context}.
	 */
	public ProgressSpinnerDialog(Context context) {
		super(context);
	}

	/** {@inheritDoc} */
	@Override
	public void onStart() {
		super.onStart();
		
		// Looked up by the framework id. It can be null before the layout is inflated, and nothing
		// is done then.
		View progress = findViewById(android.R.id.progress);
		if (progress != null) {
			// hide and show the progress view again
			progress.setVisibility(View.GONE);
			// GONE then VISIBLE forces the view to re-layout and restart, where just staying
			// visible would not.
			progress.setVisibility(View.VISIBLE);
		}
	}

}
