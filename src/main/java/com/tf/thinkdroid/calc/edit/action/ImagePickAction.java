/*
 * Inserts pictures into the sheet in a few steps. First a picking activity is started with the
 * action id as its request code. When it returns, the action runs again with the result code and
 * intent in its extras. The URIs it gets back go to an ImageLoadTask, and that task then calls
 * insertImages with the loaded binaries. insertImages runs on the UI thread. It places the
 * pictures one after another, each 10 further right and down from the last, starting at the active
 * cell, all as one drawing undo step. Subclasses supply the picking intent and read the returned
 * URIs.
 */
package com.tf.thinkdroid.calc.edit.action;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;

import com.estrong.office.document.editor.global.R;
import com.seltatec.io.RoBinary;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.drawing.IShape;
import com.tf.drawing.undo.DrawingUndoManager;
import com.tf.spreadsheet.doc.SheetSelection;
import com.tf.thinkdroid.calc.edit.BaseEditorAction;
import com.tf.thinkdroid.calc.edit.CalcEditorActivity;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.app.TFActivity;
import com.tf.thinkdroid.drawing.edit.ShapeFactory;

import java.awt.Rectangle;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * Inserts pictures picked in another activity (gallery, camera): the activity is started for a
 * result under the action's id, and the pictures it hands back are loaded (ImageLoadTask) and put
 * at the active cell, one undo step.
 */
public abstract class ImagePickAction extends BaseEditorAction {

	/**
	 * Set up by initProgressDialog, which makes it non-cancelable with a "processing" message.
	 */
	ProgressDialog progressDialog;

	public ImagePickAction(TFActivity activity, int actionId) {
		super(activity, actionId);
	}

	/** The intent that picks the pictures; none where the pictures come with the action. */
	protected Intent createIntent() {
		return null;
	}

	/** The pictures that the picking activity handed back. */
	protected abstract List getSelectedUris(Intent data);

	/** Removes what was made for a pick that was given up. */
	protected void deleteTempImage() {
	}

	@Override
	protected void doIt(ActionExtras extras) {
		handleAction(extras);
	}

	/** Starts the pick, or takes its result when the activity comes back with one, or the pictures that the Insert popup's gallery hands on. */
	protected void handleAction(ActionExtras extras) {
		Integer resultCode = getExtraResultCode(extras);
		// A selected extra, which comes from the Insert popup's gallery, is itself an ActionExtras
		// that carries the intent, so it takes priority over the result code.
		if (getExtraSelected(extras) != null) {
			onPicked((ActionExtras) getExtraSelected(extras));
		} else if (resultCode == null) {
			Intent intent = createIntent();
			if (intent != null)
				getEditorActivity().startActivityForResult(intent, getActionID());
		} else if (resultCode.intValue() == Activity.RESULT_OK) {
			// Activity.RESULT_OK means the picker handed back pictures.
			onPicked(extras);
		} else {
			// Any other result code, such as a cancel, means a pick was given up, so whatever was
			// prepared for it is removed.
			deleteTempImage();
		}
	}

	protected void onPicked(ActionExtras extras) {
		Intent data = getExtraIntent(extras);
		// A "GalleryUri" list in the intent wins over the subclass's own reading of the result. If
		// there is no intent, getSelectedUris gets null.
		List uris = data != null && data.hasExtra("GalleryUri") ? data.getParcelableArrayListExtra("GalleryUri") : getSelectedUris(data);
		// If there are no URIs, or the list is empty, nothing is loaded.
		if (uris != null && !uris.isEmpty())
			new ImageLoadTask(this).execute(uris.toArray(new Uri[uris.size()]));
	}

	final void initProgressDialog() {
		progressDialog = new ProgressDialog(getEditorActivity());
		progressDialog.setMessage(getEditorActivity().getString(R.string.calc_msg_processing));
		progressDialog.setCancelable(false);
	}

	/** The rotation (degrees) that the picture's EXIF data asks for; 0 when it has none. */
	final int getOrientation(String path) {
		// Without a path there is no EXIF data to read, so the result is 0.
		if (path == null)
			return 0;
		try {
			// Only the three pure rotation values are mapped. Every other orientation tag,
			// including a missing one, gives 0, and so does a file that cannot be read (the
			// IOException case below).
			switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				return 90;
			case ExifInterface.ORIENTATION_ROTATE_180:
				return 180;
			case ExifInterface.ORIENTATION_ROTATE_270:
				return 270;
			default:
				return 0;
			}
		} catch (IOException e) {
			return 0;
		}
	}

	/** Puts the pictures (loaded on a worker) on the active sheet at its active cell, on the UI thread. */
	public final void insertImages(final List binaries) {
		final CalcEditorActivity activity = getEditorActivity();
		activity.runOnUiThread(new Runnable() {
			public void run() {
				CVSheet sheet = activity.getBook().getActiveSheet();
				SheetSelection selection = sheet.getSelection();
				// Adds up the widths of the columns before the active column, and the heights of
				// the rows above the active row, which gives the pixel origin of the active cell.
				int x = sheet.getColumnsWidth(0, selection.getActiveCol() - 1);
				int y = sheet.getRowsHeight(0, selection.getActiveRow() - 1);
				DrawingUndoManager undo = activity.getDrawingUndoManager();
				// Opening the undo manager here and closing it after the loop makes all the
				// inserted pictures one undo step. If there is no undo manager, nothing is
				// grouped.
				if (undo != null)
					undo.begin();
				for (Object o : binaries) {
					RoBinary binary = (RoBinary) o;
					BitmapFactory.Options opts = new BitmapFactory.Options();
					// inJustDecodeBounds reads only the picture's width and height into opts; no
					// bitmap is decoded.
					opts.inJustDecodeBounds = true;
					try (InputStream in = binary.openStream()) {
						BitmapFactory.decodeStream(in, null, opts);
					} catch (IOException e) {
						// A picture whose stream cannot be opened or read is skipped, and it does
						// not move the offset for the next one.
						continue;
					}
					// If decoding fails, BitmapFactory leaves outWidth and outHeight at -1, so the
					// max(1, …) keeps the rectangle at least 1 by 1.
					Rectangle rect = new Rectangle(x, y, Math.max(1, opts.outWidth), Math.max(1, opts.outHeight));
					IShape shape = ShapeFactory.createPictureShape(sheet.getDrawingHost(), binary,
							activity.getBookView().scrollState.rectToBounds(rect, true));
					// The next picture is offset by 10 each way. Three pictures from (x, y) land
					// at (x, y), (x+10, y+10) and (x+20, y+20).
					x += 10;
					y += 10;
				}
				// Closes the undo group that was opened before the loop, even when every picture
				// in it was skipped.
				if (undo != null)
					undo.end();
				refreshEditor();
				activity.getEditorBookView().invalidateView();
			}
		});
	}
}
