package com.tf.thinkdroid.calc.edit.action;

import android.content.Intent;

import com.estrong.office.document.editor.global.R;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.app.TFActivity;

import java.util.List;

/**
 * Select images from Gallery and insert into document
 */
public final class GalleryItemInsertAction extends ImagePickAction {

	/**
	 * @param activity the context
	 * @param actionId an action-id
	 */
	public GalleryItemInsertAction(TFActivity activity, int actionId) {
		// The actionId argument is ignored in favour of this action's fixed id.
		super(activity, R.id.calc_act_insert_pic_gallery_item);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected final List getSelectedUris(Intent data) {
		return data.getParcelableArrayListExtra("GalleryUri");
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected final void handleAction(ActionExtras extras) {
		// Picks only when the extras carry a selection, which is passed on as the extras for
		// onPicked.
		if (getExtraSelected(extras) != null) {
			onPicked((ActionExtras) getExtraSelected(extras));
		}
	}
}
