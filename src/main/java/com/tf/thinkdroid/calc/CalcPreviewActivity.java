/*
 * A viewer activity for previews that shows home plus a single attach action in its action bar.
 * registerActions binds that action's id to a PreviewAttachAction. updateActionBarState does
 * nothing, so the attach action keeps the enabled state set when the bar is built.
 */
package com.tf.thinkdroid.calc;

import android.content.res.Resources;
import android.os.Bundle;

import com.estrong.office.document.editor.global.R;
import com.tf.common.framework.context.DocumentContext;
import com.tf.thinkdroid.common.action.PreviewAttachAction;
import com.tf.thinkdroid.common.app.ActionFrameWorkActivity;
import com.tf.thinkdroid.common.widget.ActionBarManager;
import com.tf.thinkdroid.common.widget.actionbar.AbstractActionBar;

/**
 * Activity for document preview.
 */
public class CalcPreviewActivity extends CalcViewerActivity {

	@Override
	protected final void setupActionBarManager() {
		ActionBarManager amgr = AbstractActionBar.create((ActionFrameWorkActivity) this);

		setActionbarManager(amgr);

		amgr.setShowHome(true);
		amgr.setActivity(this);

		// Default type
		amgr.setDocumentType(DocumentContext.getInstance(getBook()).getDocumentType());
		// orientation is not declared in this class, so it comes from the viewer superclass.
		amgr.setOrientation(orientation);

		// attach icon
		Resources r= getResources();
		amgr.addAction(R.id.common_action_preview_attach, 
				r.getString(R.string.calc_preview_attach), 
				r.getDrawable(R.drawable.btn_attach), true);
		amgr.setActionEnabled(R.id.common_action_preview_attach, true);
	}

	@Override
	public final void registerActions() {
		// Uses the same id as the action-bar entry added in setupActionBarManager, which pairs
		// that entry with its handler.
		putAction(R.id.common_action_preview_attach,
				new PreviewAttachAction(this, R.id.common_action_preview_attach));
	}
	@Override
	public final void updateActionBarState() {
		// No action.
	}

	/** @see android.app.Activity#onCreate(android.os.Bundle) */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Reuses the viewer's calc_viewer layout through the three-argument onCreate, passing
		// false.
		onCreate(savedInstanceState, R.layout.calc_viewer, false);
	}
}
