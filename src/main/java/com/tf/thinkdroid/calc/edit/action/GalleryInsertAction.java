/*
 * Lets the user pick images from the gallery for insertion. createIntent ends any cell edit and
 * launches a multi-pick intent. getSelectedUris then reads the result as a list extra on Samsung
 * devices that are not Nexus models, or as the single data Uri on other devices.
 */
package com.tf.thinkdroid.calc.edit.action;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.estrong.office.document.editor.global.R;
import com.tf.thinkdroid.common.app.TFActivity;
import com.tf.thinkdroid.common.util.DeviceUtils;
import com.tf.thinkdroid.common.util.IntentHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Select images from Gallery and insert into document
 */
public final class GalleryInsertAction extends ImagePickAction {

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected final Intent createIntent() {
		getEditorActivity().getEditController().cellEditor.stopEditing();
		return IntentHelper.createMultiPickImageIntent();
	}

	/**
	 * @param activity the context
	 * @param actionId an action-id
	 */
	public GalleryInsertAction(TFActivity activity, int actionId) {
		super(activity, R.id.calc_act_insert_pic_gallery);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected final List getSelectedUris(Intent data) {
		List list = null;
		// On Samsung devices whose model name lacks "Nexus", the picked URIs arrive in the
		// "selectedItems" list extra.
		if (DeviceUtils.isSamsung() && !Build.MODEL.contains("Nexus")) {
			list = data.getParcelableArrayListExtra("selectedItems");
		} else {
			Uri uri = data.getData();
			// A result without data yields a null list rather than an empty one.
			if (uri != null) {
				list = new ArrayList<Uri>();
				list.add(uri);
			}
		}
		return list;
	}
}
