/*
 * Takes a photo with the camera and passes it to the ImagePickAction insert flow. createIntent
 * ends any cell edit, creates an empty media-store entry and asks the camera to write into its
 * Uri. That Uri is kept in imageUri, which later steps use: getSelectedUris returns it as the
 * single picked image, onPicked rescans it after the base handling, and deleteTempImage removes
 * the entry. createIntent must therefore run before the other methods.
 */
package com.tf.thinkdroid.calc.edit.action;

import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.estrong.office.document.editor.global.R;
import com.tf.thinkdroid.calc.edit.CalcEditorActivity;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.app.TFActivity;
import com.tf.thinkdroid.common.util.IntentHelper;
import com.tf.thinkdroid.common.util.MediaScanner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Take a picture, and insert into document
 */
public final class CameraInsertAction extends ImagePickAction {
	/**
	 * Set by createIntent; it stays null before that, or when the insert returns null.
	 */
	private Uri imageUri;

	@Override
	protected final Intent createIntent() {
		CalcEditorActivity activity = getEditorActivity();
		activity.getEditController().cellEditor.stopEditing();

		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.TITLE, 
				new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(System.currentTimeMillis())) + ".jpg");
		values.put(MediaStore.Images.Media.DESCRIPTION, "Image capture by camera");
		// The entry is created before the capture so the camera has a destination Uri to write to.
		imageUri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		Intent intent = IntentHelper.createImageCaptureIntent(imageUri);

		return intent;
	}

	@Override
	protected final void onPicked(ActionExtras extras) {
		super.onPicked(extras);
		MediaScanner.scanUri(getEditorActivity(), imageUri);
	}

	/**
	 * @param activity the context
	 * @param actionId an action-id
	 */
	public CameraInsertAction(TFActivity activity, int actionId) {
		// The passed actionId is not used; the id is fixed to the camera action.
		super(activity, R.id.calc_act_insert_pic_camera);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected final List getSelectedUris(Intent data) {
		// With no media entry there is nothing to insert, so a null list is returned.
		if (imageUri == null) {
			return null;
		} else {
			List<Uri> list = new ArrayList<Uri>();
			list.add(imageUri);
			return list;
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected final void deleteTempImage() {
		if (imageUri != null) {
			MediaScanner.deleteMediaEntryByUri(getEditorActivity(), imageUri);
		}
	}
}
