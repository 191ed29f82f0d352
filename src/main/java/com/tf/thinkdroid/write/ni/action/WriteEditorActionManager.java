/*
 * Turns editor commands, each named by an integer action id, and the results of started activities
 * into calls on the native write interface for the open document, adding editing to the viewer's
 * action manager. performAction first caches the UI, status and format toolbar managers, then
 * sends tablet viewer-mode actions and unhandled ids to the superclass; after most ids it handles,
 * it refreshes the status for that id. Camera and gallery requests come back through
 * onActivityResult and are inserted on picture threads behind one shared progress dialog. Saving
 * checks storage permission, may write a backup and upload, then saves on a background task.
 * Hyperlink and memo dialogs, the last link text and mFormatStatus are kept in fields and reused
 * between calls.
 */
package com.tf.thinkdroid.write.ni.action;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.URLUtil;
import android.widget.ToggleButton;

import com.estrong.office.document.editor.global.R;
import com.tf.common.i18n.LanguageUtils;
import com.tf.common.util.MathUtils;
import com.tf.io.FileCheck;
import com.tf.ni.HyperlinkInfo;
import com.tf.ni.Range;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.dialog.HyperlinkDialog;
import com.tf.thinkdroid.common.toolbar.FormatToolbarManager;
import com.tf.thinkdroid.common.util.ActionUtils;
import com.tf.thinkdroid.common.util.DeviceUtils;
import com.tf.thinkdroid.common.util.DisplayUtils2;
import com.tf.thinkdroid.common.util.FileUtils;
import com.tf.thinkdroid.common.util.ImageSizeReader;
import com.tf.thinkdroid.common.util.IntentHelper;
import com.tf.thinkdroid.common.util.MediaScanner;
import com.tf.thinkdroid.common.util.NetworkDialogHelper;
import com.tf.thinkdroid.common.util.PermissionUtils;
import com.tf.thinkdroid.common.util.UploadUtils;
import com.tf.thinkdroid.common.widget.ActionBarManager;
import com.tf.thinkdroid.common.widget.FinderView;
import com.tf.thinkdroid.common.widget.SizeDialog;
import com.tf.thinkdroid.spopup.v2.BasePopupView;
import com.tf.thinkdroid.spopup.v2.DepthContent;
import com.tf.thinkdroid.spopup.v2.SPopupManager;
import com.tf.thinkdroid.spopup.v2.item.ColorRowItem;
import com.tf.thinkdroid.spopup.v2.item.ListItemPanel;
import com.tf.thinkdroid.spopup.v2.item.ListenableItem;
import com.tf.thinkdroid.spopup.v2.item.NumberGalleryItem;
import com.tf.thinkdroid.write.ni.WriteDocument;
import com.tf.thinkdroid.write.ni.WriteEventHandler;
import com.tf.thinkdroid.write.ni.WriteInterface;
import com.tf.thinkdroid.write.ni.dialog.MemoDialog;
import com.tf.thinkdroid.write.ni.dialog.SplitCellsDialog;
import com.tf.thinkdroid.write.ni.edit.WriteInputConnection;
import com.tf.thinkdroid.write.ni.ui.FormatStatus;
import com.tf.thinkdroid.write.ni.ui.IWriteContextMenuHandler;
import com.tf.thinkdroid.write.ni.ui.PageInfo;
import com.tf.thinkdroid.write.ni.ui.ShapeInfo;
import com.tf.thinkdroid.write.ni.ui.WriteEditorPreferences;
import com.tf.thinkdroid.write.ni.ui.WriteEditorSPopupHandler;
import com.tf.thinkdroid.write.ni.ui.WriteEditorStatusManager;
import com.tf.thinkdroid.write.ni.ui.WriteEditorUIManager;
import com.tf.thinkdroid.write.ni.ui.spopup.tab.TablePropertiesTab;
import com.tf.thinkdroid.write.ni.util.WriteEditorClipboardUtils;
import com.tf.thinkdroid.write.ni.util.WriteUtils;
import com.tf.thinkdroid.write.ni.view.WriteEditorView;
import com.tf.thinkdroid.write.ni.view.WritePrintPreviewView;
import com.tf.thinkdroid.write.ni.viewer.AbstractWriteActivity;
import com.tf.thinkdroid.write.ni.viewer.DocumentSessionManager;
import com.tf.thinkdroid.write.ni.widget.WriteCropTracker;
import com.seltatec.io.DocumentSession;
import com.seltatec.io.FileRoBinary;
import com.seltatec.io.RoBinary;
import com.seltatec.io.StreamUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

@SuppressWarnings("rawtypes")
public class WriteEditorActionManager 
		extends WriteViewerActionManager
{
	private static final boolean DEBUG = false;
	private static final String TAG = "WriteEditorActionManager";
	/**
	 * Handed unchanged to the file creation action on every fileCreation call, so the same extras
	 * object is reused each time.
	 */
	public ActionExtras mExtras = new ActionExtras();
	WriteFileCreationAction mCreationAction;
	/**
	 * Filled by updateFormatStatus before each toggle reads it, so its values reflect the caret's
	 * formatting only right after that call.
	 */
	protected FormatStatus mFormatStatus = new FormatStatus();
	/**
	 * Same length as the literal 60 that initHyperlinkDialog compares against to lock the link
	 * text field.
	 */
	private static final int EDIT_TEXT_MAX_CHAR_NUM = 60;
	private WriteEditorStatusManager mWriteEditorStatusManager = null;
	private WriteEditorUIManager mWriteEditorUIManager = null;
	private FormatToolbarManager mFormatToolbarManager = null;
	private HyperlinkDialog mHyperlinkDialog;
	/**
	 * Holds the link text as it was when the hyperlink dialog opened; confirmHyperlink compares
	 * the dialog's text with it to decide whether the text was left unchanged.
	 */
	private StringBuilder mLinkText;
	MemoDialog mMemoDialog;
	private InsertShapeWithFreeDrawingAction mFreeDrawingAction;
	/**
	 * Set by runCamera to the MediaStore entry the camera writes into, and read back in
	 * onActivityResult to insert the picture or delete the entry on cancel.
	 */
	private Uri mImageUri;
	/**
	 * The last single-picture thread started; insertPicture stops it if it is still alive before
	 * starting another.
	 */
	private WriteEditorActionManager$InsertPictureThread mPictureThead;
	/**
	 * Shared by both insertPicture overloads; it is created once and cannot be cancelled by touch
	 * or back, so a second insert is ignored while it is showing.
	 */
	ProgressDialog mProgressDialog;
	/**
	 * Underline type used by the single-underline toggle (8888111); it starts at 2 and is set back
	 * to 2 if it ever holds 0 or -1.
	 */
	private int mUnderlineType = 2;

	public WriteEditorActionManager(AbstractWriteActivity activity, WriteInterface wi) {
		super(activity, wi);
	}

	/**
	 * Sends the style index straight to the native image style change for the current document,
	 * with no intent to unpack, unlike the private changeImageStyle.
	 */
	@Override
	public void applyStyle(final int styleindex) {
		this.mNativeInterface.changeImageStyle(this.mWriteActivity
				.getDocType(), this.mWriteActivity.getDocId(), styleindex);
	}

	// Images larger than 512px are downsampled, rotated according to their
	// EXIF orientation and re-encoded as PNG.
	public static RoBinary convertSamplingBimap(AbstractWriteActivity activity,
			RoBinary data) {
		// Starts as the input, so a small image or any failure below returns the caller's data
		// unchanged.
		RoBinary sampledData = data;
		DocumentSession docSession = activity.getDocumentSessionManager()
				.getDocumentSession();
		// readSize fills bounds[0] with the width and bounds[1] with the height.
		int[] bounds = new int[2];
		ImageSizeReader.readSize(data, bounds);
		Log.d("HWriteGallerHandler", "Bitmap size = width : " + bounds[0]
				+ ", height : " + bounds[1]);
		// Only images whose width or height exceeds 512 go through sampling; for example 600x400
		// is processed and 500x500 is returned as is.
		if (bounds[0] > 512 || bounds[1] > 512) {
			String filepath;
			File sampledFile;
			// ExifInterface is built from a file path, so data held in memory or streams is first
			// copied to a session temp file; file-backed data uses its source file's path
			// directly.
			if (!(data instanceof FileRoBinary)) {
				sampledFile = activity
						.getDocumentSessionManager().getDocumentSession()
						.createTempFile("imgtemp", (String) null);
				filepath = sampledFile.getAbsolutePath();
				BufferedInputStream bpis = null;
				BufferedOutputStream bpos = null;

				try {
					bpos = new BufferedOutputStream(new FileOutputStream(
							sampledFile));
					bpis = new BufferedInputStream(data.createInputStream());
					StreamUtils.copy(bpis, bpos);
				} catch (Throwable e) {
					e.printStackTrace();
				} finally {
					StreamUtils.closeQuietly(bpos);
					StreamUtils.closeQuietly(bpis);
				}
			} else {
				File sourceFile = ((FileRoBinary) data).srcFile;
				filepath = sourceFile.getAbsolutePath();
			}

			// The sampled bitmap is decoded from the original data, not from the temp copy, which
			// serves only for reading EXIF.
			Bitmap sampledBitmap = ImageSizeReader.decodeSampledBitmap(data, 512, 512);
			ExifInterface exif = null;
			
			try {
				exif = new ExifInterface(filepath);
			} catch (IOException e) {
				Log.e("HwriteGalleryHandler", "cannot read exif", e);
			}

			// With no EXIF or an Orientation tag of -1 the bitmap is kept unrotated.
			if (exif != null) {
				int orientation = exif
						.getAttributeInt("Orientation", -1);
				if (orientation != -1) {
					Bitmap rotatedBitmap;
					Canvas canvas;

					switch (orientation) {
					// 180 degrees: the canvas is moved by the full width and height, so a point
					// (x, y) lands at (w - x, h - y) inside a bitmap of the same size.
					case 3:
						rotatedBitmap = Bitmap.createBitmap(
								sampledBitmap.getWidth(),
								sampledBitmap.getHeight(), Bitmap.Config.ARGB_8888);
						canvas = new Canvas(rotatedBitmap);
						canvas.translate((float) sampledBitmap.getWidth(),
								(float) sampledBitmap.getHeight());
						canvas.rotate(180.0F);
						canvas.drawBitmap(sampledBitmap, 0.0F, 0.0F, null);
						sampledBitmap.recycle();
						sampledBitmap = rotatedBitmap;
						break;
					// 90 degrees clockwise swaps the sides; for a 400x300 bitmap the target is
					// 300x400 and, after moving by the old height 300, a point (x, y) lands at
					// (300 - y, x).
					case 6:
						rotatedBitmap = Bitmap.createBitmap(
								sampledBitmap.getHeight(),
								sampledBitmap.getWidth(), Bitmap.Config.ARGB_8888);
						canvas = new Canvas(rotatedBitmap);
						canvas.translate((float) sampledBitmap.getHeight(), 0.0F);
						canvas.rotate(90.0F);
						canvas.drawBitmap(sampledBitmap, 0.0F, 0.0F, null);
						sampledBitmap.recycle();
						sampledBitmap = rotatedBitmap;
						break;
					// 270 degrees also swaps the sides; moving down by the old width maps a point
					// (x, y) to (y, w - x), which keeps the result inside the swapped bitmap.
					case 8:
						rotatedBitmap = Bitmap.createBitmap(
								sampledBitmap.getHeight(),
								sampledBitmap.getWidth(), Bitmap.Config.ARGB_8888);
						canvas = new Canvas(rotatedBitmap);
						canvas.translate(0.0F, (float) sampledBitmap.getWidth());
						canvas.rotate(270.0F);
						canvas.drawBitmap(sampledBitmap, 0.0F, 0.0F, null);
						sampledBitmap.recycle();
						sampledBitmap = rotatedBitmap;
						break;
					default:
						break;
					}
				}
			}

			// The re-encoded image goes to a fixed name in the session temp directory, so each
			// call overwrites the previous one's file.
			sampledFile = new File(docSession.getTempDir(), "sampledBitmap");
			ByteArrayOutputStream baos = null;
			FileOutputStream fos = null;

			try {
				sampledFile.createNewFile();
				baos = new ByteArrayOutputStream();
				// PNG is lossless, so Android ignores the quality value 0 here.
				sampledBitmap.compress(Bitmap.CompressFormat.PNG, 0, baos);
				byte[] bytes = baos.toByteArray();
				fos = new FileOutputStream(sampledFile);
				fos.write(bytes);
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				try {
					if (fos != null) {
						fos.close();
					}
					if (baos != null) {
						baos.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}

			}

			// Only if the PNG file exists is it reopened through the content resolver and copied
			// into a new RoBinary in the document session; the temp file is deleted after that
			// copy.
			if (sampledFile.exists()) {
				Uri uri = Uri.fromFile(sampledFile);
				InputStream stream = null;

				try {
					stream = activity.getContentResolver()
							.openInputStream(uri);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}

				try {
					// If opening or copying fails, sampledData keeps the original input.
					sampledData = RoBinary.fromStream(stream, docSession, (String) null);
				} catch (IOException e) {
					e.printStackTrace();
				}
				sampledFile.delete();
			}

		}
		return sampledData;
	}

	public void changeChartStyle(final Object data) {
	}

	public void changeChartType(final Object data) {
	}

	@Override
	protected void changeZoom(float origZoom) {
		// The superclass changes the zoom first; the multi-shape tracker is then updated so the
		// selection handles match the new scale.
		super.changeZoom(origZoom);
		((WriteEditorView) this.mWriteActivity.getWriteView())
				.getMultiShapeBoundsHandler().updateTracker();
	}

	/**
	 * Returns the id unchanged; performAction switches on this result, so an override can remap
	 * ids before dispatch.
	 */
	public int convertChartActionID(int actionId) {
		return actionId;
	}

	@Override
	protected Intent createPreferenceIntent() {
		Intent preferencesActivity = new Intent(this.mWriteActivity,
				WriteEditorPreferences.class);
		return preferencesActivity;
	}

	public void deleteBackward() {
		// Removes text at the caret or selection natively, then hides the property popup unless it
		// is locked or kept open.
		this.mNativeInterface.removeText(this.mWriteActivity.getDocType(),
				this.mWriteActivity.getDocId());
		this.hideSPopUp();
	}

	public void editChartData() {
	}

	public void editChartData(int resultCode, Intent data) {
	}

	/**
	 * The creation action is created on first use with id 9999020, the same id performAction
	 * routes here, and reused afterwards.
	 */
	protected void fileCreation() {
		if (this.mCreationAction == null) {
			this.mCreationAction = new WriteFileCreationAction(
					this.mWriteActivity, 9999020);
		}

		this.mCreationAction.action(this.mExtras);
	}

	public InsertShapeWithFreeDrawingAction getFreeDrawingAction() {
		return this.mFreeDrawingAction;
	}

	public void insertChart(Object data) {
	}

	@Override
	public void onActivityResult(final int requestCode, final int resultCode,
			final Intent data) {
		
		// handleSpecificResultCode returns false in this class, so every result reaches the switch
		// below.
		if (this
				.handleSpecificResultCode(requestCode, resultCode, data)) {
			return;
		}
		// Cleared for picture results, because the picture threads finish the insertion later and
		// the status would otherwise refresh before it.
		boolean updateStatus = true;

		switch (requestCode) {
		// Camera result: any non-zero result code goes on to insertPictureFromCamera, which itself
		// acts only on -1; a result of 0 deletes the MediaStore entry runCamera created.
		case 8888212:
			if (resultCode != 0) {
				updateStatus = false;
				this.insertPictureFromCamera(resultCode, data);
			} else if (this.mImageUri != null) {
				MediaScanner.deleteMediaEntryByUri(this.mWriteActivity, this.mImageUri);
			}
			break;
		// Gallery result: devices with multi-pick whose model name does not contain "Nexus" read a
		// list of URIs; the rest read the single picked URI.
		case 8888213:
			updateStatus = false;
			if ((DeviceUtils.supportsMultiPickGallery()) && !android.os.Build.MODEL.contains("Nexus")) {
				this.insertPicturesFromGallery(requestCode, resultCode, data);
			} else {
				this.insertPictureFromGallery(resultCode, data);
			}
			break;
		// Auto shape and chart data results are handled and then refresh the status for their
		// request code.
		case 8888218:
			this.insertAutoShape(resultCode, data);
			break;
		case 8888229:
			this.editChartData(resultCode, data);
			break;
		// Unknown request codes go to the superclass and return at once, so this class does no
		// status update for them.
		default:
			super.onActivityResult(requestCode, resultCode, data);
			return;
		}

		if (updateStatus) {
			this.updateStatus(requestCode);
		}

	}

	@Override
	public void performAction(final int actionId, final Object data) {
		boolean needUpdateStatus = true;
		// The three managers are fetched from the activity on first use and cached, so the switch
		// below can assume they are set.
		if (this.mWriteEditorUIManager == null) {
			this.mWriteEditorUIManager = (WriteEditorUIManager) this.mWriteActivity
					.getWriteUIManager();
		}

		if (this.mWriteEditorStatusManager == null) {
			this.mWriteEditorStatusManager = (WriteEditorStatusManager) this.mWriteActivity
					.getWriteStatusManager();
		}

		// If the activity has no format toolbar manager yet, the UI manager's getter is called
		// first; the activity's value is then read and cached.
		if (this.mFormatToolbarManager == null) {
			if (this.mWriteActivity.getFormatToolbarManager() == null) {
				this.mWriteEditorUIManager.getFormatToolbarManager();
			}

			this.mFormatToolbarManager = this.mWriteActivity
					.getFormatToolbarManager();
		}

		// One PageInfo per call, filled only by the page orientation cases.
		PageInfo pageInfo = new PageInfo();
		// On tablets in viewer mode, editing is left to the superclass; 8888269 is exempt because
		// it switches the editor/viewer mode and must work in viewer mode.
		if (DisplayUtils2.isTablet((Context) this.mWriteActivity)
				&& this.mWriteEditorStatusManager != null
				&& this.mWriteEditorStatusManager.editorViewerMode == WriteEditorStatusManager.EditorViewerMode.VIEWER
				&& actionId != 8888269) {
			super.performAction(actionId, data);
		} else {
			// Every case below switches on the converted id, and the status update at the end also
			// uses it.
			int convertActionId = this.convertChartActionID(actionId);
			WriteEditorView view = (WriteEditorView) this.mWriteActivity
					.getWriteView();
			switch (convertActionId) {
			// no editing work for these; only the status is refreshed
			case 8888000:
			case 8888001:
			case 8888002:
			case 8888003:
			case 8888005:
			case 8888007:
			case 8888008:
			case 8888009:
			case 8888010:
			case 8888011:
			case 8888012:
			case 8888013:
			case 8888016:
			case 8888018:
			case 8888020:
			case 8888021:
			case 8888025:
			case 8888026:
			case 8888027:
			case 8888028:
			case 8888031:
			case 8888032:
			case 8888033:
			case 8888034:
			case 8888035:
			case 8888037:
			case 8888038:
			case 8888041:
			case 8888053:
			case 8888058:
			case 8888060:
			case 8888067:
			case 8888077:
			case 8888080:
			case 8888105:
			case 8888106:
			case 8888151:
			case 8888152:
			case 8888153:
			case 8888256:
			case 8888257:
				break;
			// Both ids delete backward, which also hides the popup.
			case 8888017:
			case 8888219:
				deleteBackward();
				break;
			case 8888019:
				this.mWriteActivity.toggleSoftInput();
				break;
			// Copies natively and confirms with a toast; the block only scopes the local variable.
			case 8888022: {
				AbstractWriteActivity copyContents = this.mWriteActivity;
				this.mNativeInterface.copyContents(
						copyContents.getDocType(),
						copyContents.getDocId());
				copyContents.showToastMessage(copyContents.getResources()
						.getString(R.string.msg_copy_completed));
			}
				break;
			case 8888023:
				this.cutContents();
				break;
			case 8888024:
				this.pasteContents();
				break;
			case 8888029:
				this.undo();
				break;
			case 8888030:
				this.redo();
				break;
			case 8888036:
				this.selectWord();
				break;
			case 8888039:
			case 8888040:
				this.selectTable(convertActionId);
				break;
			case 8888042:
				// The font size arrives as a String; parseFloat throws on text that is not a
				// number, and any other type of data is ignored.
				if (data != null && data instanceof String) {
					float fontSizeFloat = Float.parseFloat((String) data);
					Log.d("WriteEditorActionManager", "writeEditorActionManager fontSize" + fontSizeFloat);
					this.mNativeInterface.changeFontSize(
							this.mWriteActivity.getDocType(),
							this.mWriteActivity.getDocId(), fontSizeFloat);
					view.getMultiShapeBoundsHandler().updateTracker();
				}
				break;
			// Increase and decrease pass fixed values to native calls; after either change the
			// shape tracker is updated because text size can change a shape's bounds.
			case 8888043:
				this.mNativeInterface.increaseFontSize(
						this.mWriteActivity.getDocType(),
						this.mWriteActivity.getDocId(), 320.0F);
				view.getMultiShapeBoundsHandler().updateTracker();
				break;
			case 8888044:
				this.mNativeInterface.decreaseFontSize(
						this.mWriteActivity.getDocType(),
						this.mWriteActivity.getDocId(), 1.0F);
				view.getMultiShapeBoundsHandler().updateTracker();
				break;
			// Toggle pattern used by the text effects below: refresh mFormatStatus, then pass
			// whether the flag is currently not 1, so a value of 1 turns the effect off and any
			// other value (0 or mixed) turns it on.
			case 8888045:
				this.mNativeInterface.updateFormatStatus(
						this.mWriteActivity.getDocId(), this.mFormatStatus);
				this.mNativeInterface.changeBold(
						this.mWriteActivity.getDocType(),
						this.mWriteActivity.getDocId(),
						this.mFormatStatus.bold != 1);
				break;
			case 8888046:
				this.mNativeInterface.updateFormatStatus(
						this.mWriteActivity.getDocId(), this.mFormatStatus);
				this.mNativeInterface.changeItalic(
						this.mWriteActivity.getDocType(),
						this.mWriteActivity.getDocId(),
						this.mFormatStatus.italic != 1);
				break;
			// Vertical align toggles between 1 and 0: from 1 it becomes 0, from 0 or 2 it becomes
			// 1.
			case 8888047:
				this.mNativeInterface.updateFormatStatus(
						this.mWriteActivity.getDocId(), this.mFormatStatus);
				this.mNativeInterface.changeVertAlign(
						this.mWriteActivity.getDocType(),
						this.mWriteActivity.getDocId(),
						this.mFormatStatus.vertAlign != 1 ? 1 : 0);
				break;
			// Same toggle for 2: from 2 it becomes 0, from 0 or 1 it becomes 2.
			case 8888048:
				this.mNativeInterface.updateFormatStatus(
						this.mWriteActivity.getDocId(), this.mFormatStatus);
				this.mNativeInterface.changeVertAlign(
						this.mWriteActivity.getDocType(),
						this.mWriteActivity.getDocId(),
						this.mFormatStatus.vertAlign != 2 ? 2 : 0);
				break;
			// An Integer of 1 is passed as the automatic flag; the same integer is also passed as
			// the color value.
			case 8888049:
				if (data != null && data instanceof Integer) {
					boolean isAutomatic = (Integer) data == 1;
					this.mNativeInterface.changeFontColor(
							this.mWriteActivity.getDocType(),
							this.mWriteActivity.getDocId(), isAutomatic,
							(Integer) data);
				}
				break;
			case 8888050:
				this.mNativeInterface.updateFormatStatus(
						this.mWriteActivity.getDocId(), this.mFormatStatus);
				this.mNativeInterface.changeAllCaps(
						this.mWriteActivity.getDocType(),
						this.mWriteActivity.getDocId(),
						this.mFormatStatus.allCaps != 1);
				break;
			case 8888051:
				this.mNativeInterface.updateFormatStatus(
						this.mWriteActivity.getDocId(), this.mFormatStatus);
				this.mNativeInterface.changeSmallCaps(
						this.mWriteActivity.getDocType(),
						this.mWriteActivity.getDocId(),
						this.mFormatStatus.smallCaps != 1);
				break;
			case 8888052:
				this.mNativeInterface.updateFormatStatus(
						this.mWriteActivity.getDocId(), this.mFormatStatus);
				this.mNativeInterface.changeStrike(
						this.mWriteActivity.getDocType(),
						this.mWriteActivity.getDocId(),
						this.mFormatStatus.strike != 1);
				break;
			case 8888054:
				this.mNativeInterface.updateFormatStatus(
						this.mWriteActivity.getDocId(), this.mFormatStatus);
				this.mNativeInterface.changeOutline(
						this.mWriteActivity.getDocType(),
						this.mWriteActivity.getDocId(),
						this.mFormatStatus.outline != 1);
				break;
			case 8888055:
				this.mNativeInterface.updateFormatStatus(
						this.mWriteActivity.getDocId(), this.mFormatStatus);
				this.mNativeInterface.changeShadow(
						this.mWriteActivity.getDocType(),
						this.mWriteActivity.getDocId(),
						this.mFormatStatus.shadow != 1);
				break;
			case 8888056:
				this.mNativeInterface.updateFormatStatus(
						this.mWriteActivity.getDocId(), this.mFormatStatus);
				this.mNativeInterface.changeImprint(
						this.mWriteActivity.getDocType(),
						this.mWriteActivity.getDocId(),
						this.mFormatStatus.imprint != 1);
				break;
			case 8888057:
				this.mNativeInterface.updateFormatStatus(
						this.mWriteActivity.getDocId(), this.mFormatStatus);
				this.mNativeInterface.changeEmboss(
						this.mWriteActivity.getDocType(),
						this.mWriteActivity.getDocId(),
						this.mFormatStatus.emboss != 1);
				break;
			// A font name of "-" is skipped, so only real names reach the native call and the
			// tracker update.
			case 8888059:
				if (data != null && data instanceof String) {
					String fontName = (String) data;
					if (!fontName.equals("-")) {
						this.mNativeInterface.changeFontName(
								this.mWriteActivity.getDocType(),
								this.mWriteActivity.getDocId(), fontName);
						view.getMultiShapeBoundsHandler().updateTracker();
					}
				}
				break;
			// Only bidi decides here: both branches for bidi == 1 pass 2, whatever the UI
			// language, and other paragraphs get 0.
			case 8888061:
				this.mNativeInterface.updateFormatStatus(
						this.mWriteActivity.getDocId(), this.mFormatStatus);
				if (this.mFormatStatus.bidi == 1
						&& (LanguageUtils.getLanguage().equals("ar") || LanguageUtils
								.getLanguage().equals("he"))) {
					this.mNativeInterface.changeParagraphAlign(
							this.mWriteActivity.getDocType(),
							this.mWriteActivity.getDocId(), 2);
				} else if (this.mFormatStatus.bidi == 1) {
					this.mNativeInterface.changeParagraphAlign(
							this.mWriteActivity.getDocType(),
							this.mWriteActivity.getDocId(), 2);
				} else {
					this.mNativeInterface.changeParagraphAlign(
							this.mWriteActivity.getDocType(),
							this.mWriteActivity.getDocId(), 0);
				}
				break;
			case 8888062:
				this.mNativeInterface.changeParagraphAlign(
						this.mWriteActivity.getDocType(),
						this.mWriteActivity.getDocId(), 1);
				break;
			// The mirror of 8888061: bidi paragraphs get 0, others get 2.
			case 8888063:
				this.mNativeInterface.updateFormatStatus(
						this.mWriteActivity.getDocId(), this.mFormatStatus);
				if (this.mFormatStatus.bidi == 1
						&& (LanguageUtils.getLanguage().equals("ar") || LanguageUtils
								.getLanguage().equals("he"))) {
					this.mNativeInterface.changeParagraphAlign(
							this.mWriteActivity.getDocType(),
							this.mWriteActivity.getDocId(), 0);
				} else if (this.mFormatStatus.bidi == 1) {
					this.mNativeInterface.changeParagraphAlign(
							this.mWriteActivity.getDocType(),
							this.mWriteActivity.getDocId(), 0);
				} else {
					this.mNativeInterface.changeParagraphAlign(
							this.mWriteActivity.getDocType(),
							this.mWriteActivity.getDocId(), 2);
				}
				break;
			case 8888064:
				this.mNativeInterface.changeParagraphAlign(
						this.mWriteActivity.getDocType(),
						this.mWriteActivity.getDocId(), 3);
				break;
			// The two direction ids pass true and false respectively to the same native call.
			case 8888065:
				this.mNativeInterface.changeParagraphDirection(
						this.mWriteActivity.getDocType(),
						this.mWriteActivity.getDocId(), true);
				break;
			case 8888066:
				this.mNativeInterface.changeParagraphDirection(
						this.mWriteActivity.getDocType(),
						this.mWriteActivity.getDocId(), false);
				break;
			case 8888068:
				this.mNativeInterface.applyList(
						this.mWriteActivity.getDocId(), 0, null, null);
				break;
			case 8888069:
				this.mNativeInterface.applyList(
						this.mWriteActivity.getDocId(), 0x040b15ec, null, null);
				break;
			case 8888070:
				this.mNativeInterface.applyList(
						this.mWriteActivity.getDocId(), 0x040b15ee, null, null);
				break;
			case 8888071:
				this.mNativeInterface.applyList(
						this.mWriteActivity.getDocId(), 0x040b15f5, null, null);
				break;
			case 8888072:
				this.mNativeInterface.applyList(
						this.mWriteActivity.getDocId(), 0x040b1621, null, null);
				break;
			case 8888073:
				this
						.mNativeInterface.applyList(
								this.mWriteActivity.getDocId(), 0x040b1632,
								null, null);
				break;
			case 8888074:
				this.mNativeInterface.applyList(
						this.mWriteActivity.getDocId(), 0x040b15f6, null, null);
				break;
			case 8888075:
				this.mNativeInterface.applyList(
						this.mWriteActivity.getDocId(), 0x040b1648, null, null);
				break;
			case 8888076:
				this.mNativeInterface.applyList(
						this.mWriteActivity.getDocId(), 0x040b165c, null, null);
				break;
			// data must be a String array of at least two entries; both are passed to the native
			// list call with the value -16.
			case 8888078:
				this.mNativeInterface.applyList(
						this.mWriteActivity.getDocId(), -16,
						((String[]) data)[0],
						((String[]) data)[1]);
				break;
			case 8888079:
				this.mNativeInterface.applyList(
						this.mWriteActivity.getDocId(), 0, null, null);
				break;
			case 8888081:
				this.mNativeInterface.applyList(
						this.mWriteActivity.getDocId(), 0x040b15d7, null, null);
				break;
			case 8888082:
				this.mNativeInterface.applyList(
						this.mWriteActivity.getDocId(), 0x6f324626, null, null);
				break;
			case 8888083:
				this.mNativeInterface.applyList(
						this.mWriteActivity.getDocId(), 0x040b15d9, null, null);
				break;
			case 8888084:
				this.mNativeInterface.applyList(
						this.mWriteActivity.getDocId(), 0x4389200c, null, null);
				break;
			case 8888085:
				this.mNativeInterface.applyList(
						this.mWriteActivity.getDocId(), 0x3e7104d6, null, null);
				break;
			case 8888086:
				this.mNativeInterface.applyList(
						this.mWriteActivity.getDocId(), 0x040b15db, null, null);
				break;
			case 8888087:
				this.mNativeInterface.applyList(
						this.mWriteActivity.getDocId(), 0x040b15e3, null, null);
				break;
			case 8888088:
				this.mNativeInterface.applyList(
						this.mWriteActivity.getDocId(), -3, null, null);
				break;
			case 8888089:
				this.mNativeInterface.applyList(
						this.mWriteActivity.getDocId(), -2, null, null);
				break;
			case 8888090:
				this.mNativeInterface.applyList(
						this.mWriteActivity.getDocId(), -1, null, null);
				break;
			// The grid picker returns an Intent; its "selectedGridItem" extra (0 if missing) is
			// dispatched again through the one-argument performAction. A null data does nothing
			// here but the status is still refreshed.
			case 8888091:
			case 8888092:
				if (data != null) {
					int index = ((Intent) data).getExtras().getInt(
							"selectedGridItem", 0);
					this.performAction(index);
				}
				break;
			// Free-draw mode is switched on only for the native indent call and off right after;
			// outdent follows the same order.
			case 8888093:
				view.setFreedrawMode(true);
				this.mNativeInterface.indent(this.mWriteActivity.getDocType(),
						this.mWriteActivity.getDocId());
				view.setFreedrawMode(false);
				break;
			case 8888094:
				view.setFreedrawMode(true);
				this.mNativeInterface.outdent(this.mWriteActivity.getDocType(),
						this.mWriteActivity.getDocId());
				view.setFreedrawMode(false);
				break;
			// The four line spacing ids, and 8888268 further down, differ only in the first
			// spacing value; each updates the tracker afterwards because spacing can resize
			// shapes.
			case 8888095:
				this.mNativeInterface.changeParagraphSpacingLine(
						this.mWriteActivity.getDocType(),
						this.mWriteActivity.getDocId(), 240, 0);
				view.getMultiShapeBoundsHandler().updateTracker();
				break;
			case 8888096:
				this.mNativeInterface.changeParagraphSpacingLine(
						this.mWriteActivity.getDocType(),
						this.mWriteActivity.getDocId(), 360, 0);
				view.getMultiShapeBoundsHandler().updateTracker();
				break;
			case 8888097:
				this.mNativeInterface.changeParagraphSpacingLine(
						this.mWriteActivity.getDocType(),
						this.mWriteActivity.getDocId(), 480, 0);
				view.getMultiShapeBoundsHandler().updateTracker();
				break;
			case 8888098:
				this.mNativeInterface.changeParagraphSpacingLine(
						this.mWriteActivity.getDocType(),
						this.mWriteActivity.getDocId(), 720, 0);
				view.getMultiShapeBoundsHandler().updateTracker();
				break;
			// The paragraph style name is passed as a String; null data leaves the style
			// untouched.
			case 8888099:
				if (data != null) {
					this.mNativeInterface.changeParagraphStyle(
							this.mWriteActivity.getDocId(), (String) data);
				}
				break;
			// The five column ids pass 1 to 5 columns with the same remaining arguments.
			case 8888100:
				this.mNativeInterface.changeColumnProperties(
						this.mWriteActivity.getDocId(), 1, false, 3, false);
				break;
			case 8888101:
				this.mNativeInterface.changeColumnProperties(
						this.mWriteActivity.getDocId(), 2, false, 3, false);
				break;
			case 8888102:
				this.mNativeInterface.changeColumnProperties(
						this.mWriteActivity.getDocId(), 3, false, 3, false);
				break;
			case 8888103:
				this.mNativeInterface.changeColumnProperties(
						this.mWriteActivity.getDocId(), 4, false, 3, false);
				break;
			case 8888104:
				this.mNativeInterface.changeColumnProperties(
						this.mWriteActivity.getDocId(), 5, false, 3, false);
				break;
			// The keyboard is shown in every case, but the footnote is inserted only with the
			// caret in the body and outside a table; 8888108 does the same for endnotes.
			case 8888107:
				this.mWriteActivity.showSoftKeyboard();
				if (this.mNativeInterface.isCaretInBody(this.mWriteActivity
						.getDocId())
						&& !this.mNativeInterface
								.isCaretInTable(this.mWriteActivity.getDocId())) {
					this.mNativeInterface.insertFootnote(this.mWriteActivity
							.getDocId());
				}
				break;
			case 8888108:
				this.mWriteActivity.showSoftKeyboard();
				if (this.mNativeInterface.isCaretInBody(this.mWriteActivity
						.getDocId())
						&& !this.mNativeInterface
								.isCaretInTable(this.mWriteActivity.getDocId())) {
					this.mNativeInterface.insertEndnote(this.mWriteActivity
							.getDocId());
				}
				break;
			// Unlike 8888091, data is not checked here and must be an Intent carrying extras.
			case 8888109:
				int style = ((Intent) data).getExtras().getInt(
						"selectedGridItem", 0);
				this.performAction(style);
				break;
			// Colors the underline while keeping its current type; an Integer of 1 is treated as
			// automatic color.
			case 8888110:
				if (data != null && data instanceof Integer) {
					boolean isAutomatic = ((Integer) data) == 1;
					this.changeUnderline(isAutomatic, (Integer) data);
				}
				break;
			// Single-underline toggle; mUnderlineType normally holds 2.
			case 8888111:
				this.mNativeInterface.updateFormatStatus(
						this.mWriteActivity.getDocId(), this.mFormatStatus);
				int singleUnderline = this.mUnderlineType;
				// Current type 0 or -1 (none): mUnderlineType is forced back to 2, so
				// singleUnderline becomes 2 and the underline is turned on.
				if (this.mFormatStatus.underlineType == 0
						|| this.mFormatStatus.underlineType == -1) {
					if (singleUnderline == 0 || singleUnderline == -1) {
						this.mUnderlineType = 2;
						singleUnderline = 2;
					}
				} else if (this.mFormatStatus.underlineType == this.mUnderlineType) {
					singleUnderline = 0;
				}

				// Turning it on uses automatic color with a fixed color value; turning it off
				// keeps the color flag and value read from mFormatStatus.
				if (singleUnderline == 2) {
					this.changeUnderline(2, true, 267386880);
				} else {
					this.changeUnderline(0,
							this.mFormatStatus.underlineColorFlag != 0,
							this.mFormatStatus.underlineColorValue);
				}
				break;
			// Ids 8888112 to 8888129 set underline types 0 to 17 in order, each keeping the
			// current underline color flag and value.
			case 8888112:
				this.mNativeInterface.updateFormatStatus(
						this.mWriteActivity.getDocId(), this.mFormatStatus);
				this.changeUnderline(0,
						this.mFormatStatus.underlineColorFlag != 0,
						this.mFormatStatus.underlineColorValue);
				break;
			case 8888113:
				this.mNativeInterface.updateFormatStatus(
						this.mWriteActivity.getDocId(), this.mFormatStatus);
				this.changeUnderline(1,
						this.mFormatStatus.underlineColorFlag != 0,
						this.mFormatStatus.underlineColorValue);
				break;
			case 8888114:
				this.mNativeInterface.updateFormatStatus(
						this.mWriteActivity.getDocId(), this.mFormatStatus);
				this.changeUnderline(2,
						this.mFormatStatus.underlineColorFlag != 0,
						this.mFormatStatus.underlineColorValue);
				break;
			case 8888115:
				this.mNativeInterface.updateFormatStatus(
						this.mWriteActivity.getDocId(), this.mFormatStatus);
				this.changeUnderline(3,
						this.mFormatStatus.underlineColorFlag != 0,
						this.mFormatStatus.underlineColorValue);
				break;
			case 8888116:
				this.mNativeInterface.updateFormatStatus(
						this.mWriteActivity.getDocId(), this.mFormatStatus);
				this.changeUnderline(4,
						this.mFormatStatus.underlineColorFlag != 0,
						this.mFormatStatus.underlineColorValue);
				break;
			case 8888117:
				this.mNativeInterface.updateFormatStatus(
						this.mWriteActivity.getDocId(), this.mFormatStatus);
				this.changeUnderline(5,
						this.mFormatStatus.underlineColorFlag != 0,
						this.mFormatStatus.underlineColorValue);
				break;
			case 8888118:
				this.mNativeInterface.updateFormatStatus(
						this.mWriteActivity.getDocId(), this.mFormatStatus);
				this.changeUnderline(6,
						this.mFormatStatus.underlineColorFlag != 0,
						this.mFormatStatus.underlineColorValue);
				break;
			case 8888119:
				this.mNativeInterface.updateFormatStatus(
						this.mWriteActivity.getDocId(), this.mFormatStatus);
				this.changeUnderline(7,
						this.mFormatStatus.underlineColorFlag != 0,
						this.mFormatStatus.underlineColorValue);
				break;
			case 8888120:
				this.mNativeInterface.updateFormatStatus(
						this.mWriteActivity.getDocId(), this.mFormatStatus);
				this.changeUnderline(8,
						this.mFormatStatus.underlineColorFlag != 0,
						this.mFormatStatus.underlineColorValue);
				break;
			case 8888121:
				this.mNativeInterface.updateFormatStatus(
						this.mWriteActivity.getDocId(), this.mFormatStatus);
				this.changeUnderline(9,
						this.mFormatStatus.underlineColorFlag != 0,
						this.mFormatStatus.underlineColorValue);
				break;
			case 8888122:
				this.mNativeInterface.updateFormatStatus(
						this.mWriteActivity.getDocId(), this.mFormatStatus);
				this.changeUnderline(10,
						this.mFormatStatus.underlineColorFlag != 0,
						this.mFormatStatus.underlineColorValue);
				break;
			case 8888123:
				this.mNativeInterface.updateFormatStatus(
						this.mWriteActivity.getDocId(), this.mFormatStatus);
				this.changeUnderline(11,
						this.mFormatStatus.underlineColorFlag != 0,
						this.mFormatStatus.underlineColorValue);
				break;
			case 8888124:
				this.mNativeInterface.updateFormatStatus(
						this.mWriteActivity.getDocId(), this.mFormatStatus);
				this.changeUnderline(12,
						this.mFormatStatus.underlineColorFlag != 0,
						this.mFormatStatus.underlineColorValue);
				break;
			case 8888125:
				this.mNativeInterface.updateFormatStatus(
						this.mWriteActivity.getDocId(), this.mFormatStatus);
				this.changeUnderline(13,
						this.mFormatStatus.underlineColorFlag != 0,
						this.mFormatStatus.underlineColorValue);
				break;
			case 8888126:
				this.mNativeInterface.updateFormatStatus(
						this.mWriteActivity.getDocId(), this.mFormatStatus);
				this.changeUnderline(14,
						this.mFormatStatus.underlineColorFlag != 0,
						this.mFormatStatus.underlineColorValue);
				break;
			case 8888127:
				this.mNativeInterface.updateFormatStatus(
						this.mWriteActivity.getDocId(), this.mFormatStatus);
				this.changeUnderline(15,
						this.mFormatStatus.underlineColorFlag != 0,
						this.mFormatStatus.underlineColorValue);
				break;
			case 8888128:
				this.mNativeInterface.updateFormatStatus(
						this.mWriteActivity.getDocId(), this.mFormatStatus);
				this.changeUnderline(16,
						this.mFormatStatus.underlineColorFlag != 0,
						this.mFormatStatus.underlineColorValue);
				break;
			case 8888129:
				this.mNativeInterface.updateFormatStatus(
						this.mWriteActivity.getDocId(), this.mFormatStatus);
				this.changeUnderline(17,
						this.mFormatStatus.underlineColorFlag != 0,
						this.mFormatStatus.underlineColorValue);
				break;
			// Each line style id passes a fixed style value with border and corner values; only
			// 8888131 uses border 0.
			case 8888130:
				this.changeShapeLineStyle(0, 2, 2);
				break;
			case 8888131:
				this.changeShapeLineStyle(5, 0, 2);
				break;
			case 8888132:
				this.changeShapeLineStyle(2, 2, 2);
				break;
			case 8888133:
				this.changeShapeLineStyle(6, 2, 2);
				break;
			case 8888134:
				this.changeShapeLineStyle(8, 2, 2);
				break;
			case 8888135:
				this.changeShapeLineStyle(7, 2, 2);
				break;
			case 8888136:
				this.changeShapeLineStyle(9, 2, 2);
				break;
			case 8888137:
				this.changeShapeLineStyle(10, 2, 2);
				break;
			// Line end ids pass a fixed head and tail arrow type pair.
			case 8888138:
				this.changeShapeLineEnd(0, 0);
				break;
			case 8888139:
				this.changeShapeLineEnd(0, 1);
				break;
			case 8888140:
				this.changeShapeLineEnd(1, 0);
				break;
			case 8888141:
				this.changeShapeLineEnd(1, 1);
				break;
			case 8888142:
				this.changeShapeLineEnd(0, 5);
				break;
			case 8888143:
				this.changeShapeLineEnd(5, 0);
				break;
			case 8888144:
				this.changeShapeLineEnd(5, 5);
				break;
			case 8888145:
				this.changeShapeLineEnd(3, 5);
				break;
			case 8888146:
				this.changeShapeLineEnd(4, 5);
				break;
			case 8888147:
				this.changeShapeLineEnd(3, 3);
				break;
			case 8888148:
				this.changeShapeLineEnd(4, 4);
				break;
			// data must be an Integer here; a null would fail on unboxing.
			case 8888149:
				this.changeShapeFillColor((Integer) data);
				break;
			case 8888150:
				this.changeShapeLineColor((Integer) data);
				break;
			// The width arrives as a String and is parsed; 8888155 and 8888156 pass the fixed
			// values -1 and -2 instead.
			case 8888154:
				String lineWidthString = (String) data;
				float lineWidthFloat = Float.parseFloat(lineWidthString);
				this.changeShapeLineWidth(lineWidthFloat);
				break;
			case 8888155:
				this.changeShapeLineWidth(-1.0F);
				break;
			case 8888156:
				this.changeShapeLineWidth(-2.0F);
				break;
			// A null Intent means the style gallery was left without a choice, so the status is
			// not refreshed.
			case 8888157:
				if (data != null) {
					int index = ((Intent) data).getExtras().getInt(
							"selectedGridItem", 0);
					this.mNativeInterface.changeShapeStyle(
							this.mWriteActivity.getDocType(),
							this.mWriteActivity.getDocId(), index);
				} else {
					needUpdateStatus = false;
				}
				break;
			case 8888158:
				this.changeImageStyle(data);
				break;
			// data must be an int array of at least two values, both passed to the native table
			// insertion.
			case 8888159:
				this.insertTable(((int[]) data));
				break;
			case 8888160:
				this.mNativeInterface.deleteTable(this.mWriteActivity
						.getDocId());
				this.hideSPopUp();
				break;
			// The status is refreshed for 8888206 before the table properties popup is shown; the
			// action id is recorded so later presses can compare against the popup already
			// showing.
			case 8888161:
				this.updateStatus(8888206);
				this.mWriteEditorUIManager.getSPopupHandler()
						.getTablePropertiesSopUp().show();
				this.mWriteEditorUIManager.setShownSPopupActionId(convertActionId);
				break;
			// These ids update popup controls (shade color, border weight, style icons) via
			// changeCellFormat; only 8888162 also applies a shade color to the cells.
			case 8888162:
			case 8888164:
			case 8888165:
			case 8888166:
			case 8888167:
			case 8888168:
			case 8888169:
			case 8888170:
			case 8888171:
			case 8888172:
			case 8888173:
			case 8888174:
			case 8888175:
			case 8888176:
			case 8888177:
			case 8888178:
			case 8888179:
			case 8888180:
			case 8888181:
			case 8888182:
			case 8888183:
				this.changeCellFormat(convertActionId, data);
				break;
			// Applies a border to the side named by the id, using the weight, color and style
			// currently chosen in the popup.
			case 8888184:
			case 8888185:
			case 8888186:
			case 8888187:
			case 8888188:
			case 8888189:
			case 8888190:
			case 8888191:
				this.changeCellBorder(convertActionId);
				break;
			case 8888193:
				this.mNativeInterface.changeTableStyle(this.mWriteActivity.getDocId(), (String) data);
				break;
			// Each id flips one table style option bit; see changeTblLook.
			case 8888196:
			case 8888197:
			case 8888198:
			case 8888199:
			case 8888200:
			case 8888201:
				this.changeTblLook(convertActionId);
				break;
			case 8888202:
				this.mNativeInterface.mergeCells(this.mWriteActivity
						.getDocId());
				break;
			// The split dialog is a fragment shown under the tag "SplitCellsDialog"; the split
			// itself runs in the action object given to it.
			case 8888203:
				SplitCellsDialog spliteCellsDialog = SplitCellsDialog
						.newInstance(new WriteEditorActionManager$SplitCellsAction(this, this.mWriteActivity
								.getDocId(), this.mNativeInterface));
				spliteCellsDialog.show(this.mWriteActivity.getFragmentManager(),
						"SplitCellsDialog");
				break;
			case 8888204:
			case 8888205:
			case 8888206:
			case 8888207:
				this.insertRowAOrColumn(convertActionId);
				break;
			case 8888208:
			case 8888209:
				this.deleteRowOrColumn(convertActionId);
				break;
			case 8888210:
				this.mNativeInterface.changeTableDirection(
						this.mWriteActivity.getDocId(), true);
				break;
			case 8888211:
				this.mNativeInterface.changeTableDirection(
						this.mWriteActivity.getDocId(), false);
				break;
			// Starting the camera and the gallery skips the status update; the inserted picture
			// arrives later through onActivityResult.
			case 8888212:
				this.runCamera();
				this.hideSPopUp();
				needUpdateStatus = false;
				break;
			case 8888213:
				this.showGallery();
				needUpdateStatus = false;
				break;
			// data must be ActionExtras holding an Intent under "thinkdroid.action.intent"; it is
			// handled as a successful result with -1 and action id 8888214, so the "GalleryUri"
			// list is read.
			case 8888214:
				ActionExtras extras = (ActionExtras) data;
				this
						.insertPicturesFromGallery(8888214, -1,
								(Intent) extras.get("thinkdroid.action.intent"));
				needUpdateStatus = false;
				break;
			case 8888215:
				this.showScribblePadActivity();
				needUpdateStatus = false;
				break;
			case 8888216:
				this.insertShapeWithFreeDrawing();
				needUpdateStatus = false;
				break;
			// Any running multi-selection is ended and its menu flag cleared before the native
			// auto shape insert.
			case 8888218:
				int idx = ((Intent) data).getExtras().getInt("selectedGridItem", 0);
				view.getMultiShapeBoundsHandler().endMultiSelection();
				view.setOption("KEY_MULTI_SELECTION_BY_MENU", Boolean.FALSE);
				this.mNativeInterface.insertAutoShape(this.mWriteActivity
						.getDocType(), this.mWriteActivity.getDocId(), idx );
				break;
			case 8888220:
				this.showHyperlinkDialog();
				break;
			case 8888221:
				AbstractWriteActivity delLinkActivity = this.mWriteActivity;
				this.mNativeInterface.deleteHyperlink(delLinkActivity.getDocType(), delLinkActivity.getDocId());
				break;
			case 8888222:
				this.openHyperlink();
				// With no active shape nothing is drawn; otherwise a bitmap the size of the shape
				// plus its extent, for example 100 + 20 by 50 + 10 giving 120x60, is drawn into
				// natively.
				break;
			case 8888223:
				ShapeInfo shapeRange = view.getMultiShapeBoundsHandler().getActiveTarget();
				if (shapeRange == null) {
					break;
				}
				float dw = shapeRange.mW + shapeRange.mExtentW;
				float dh = shapeRange.mH + shapeRange.mExtentH;

				Bitmap bitmap = Bitmap.createBitmap((int) (dw), (int) (dh), Bitmap.Config.ARGB_8888);
				this.mNativeInterface.drawShape(this.mWriteActivity.getDocId(), bitmap, shapeRange.mId, dw , dh);
				break;
			case 8888224:
				this.insertChart((Object) null);
				break;
			case 8888225:
				if (data != null) {
					this.insertChart(data);
					this.hideSPopUp();
				}
				break;
			case 8888226:
				this.changeChartType(data);
				break;
			case 8888227:
				this.changeChartStyle(data);
				break;
			case 8888229:
				this.editChartData();
				break;
			case 8888230:
				this.switchChartRowColumn();
				break;
			// Pressing the same id while its popup is showing closes the popup and returns,
			// skipping the status update; otherwise only a word still composing is finished.
			case 8888231:
			case 8888239:
				SPopupManager spopupMgr;
				WriteInputConnection inputCon;
				int actionIdx;

				spopupMgr = this.mWriteEditorUIManager.getSPopupManager();
				actionIdx = this.mWriteEditorUIManager.getShownSpopupActionId();
				if (spopupMgr.isShowing() && actionIdx == convertActionId) {
					spopupMgr.dismiss();
					return;
				}
				inputCon = view.getInputConnection();
				if (inputCon.isComposing()) {
					inputCon.finishComposingText();
					InputMethodManager mgr = this.mWriteActivity
							.getInputMethodManager();
					mgr.restartInput(view);
				}
				break;
			case 8888233:
				this.mNativeInterface.applyList(this.mWriteActivity.getDocId(),
						2, (String) null, (String) null);
				break;
			case 8888234:
				this.mNativeInterface.applyList(this.mWriteActivity.getDocId(),
						1, (String) null, (String) null);
				break;
			// Handled, but nothing is done and the status is not refreshed.
			case 8888238:
				needUpdateStatus = false;
				break;
			case 8888241:
				this.addTextInShape();
				break;
			case 8888242:
				this.editTextInShape();
				break;
			case 8888243:
				this.insertTextbox();
				break;
			case 8888244:
				this.insertVerticalTextbox();
				break;
			case 8888245:
				this.handleRecognizeView();
				break;
			case 8888246:
				this.showResizeDialog();
				break;
			case 8888247:
				this.copyFormat();
				break;
			case 8888248:
				this.pasteFormat();
				break;
			case 8888249:
				this.showPageSetupMenu();
				this.mWriteEditorUIManager
						.setShownSPopupActionId(convertActionId);
				break;
			// Switches to portrait only when the page is currently landscape; 8888252 switches to
			// landscape only from portrait.
			case 8888251:
				this.mNativeInterface.getPageInfo(this.mWriteActivity.getDocId(), pageInfo);
				if (!pageInfo.portrait) {
					this.mNativeInterface.changePageOrientation(
							this.mWriteActivity.getDocId(), true);
				}
				break;
			case 8888252:
				this.mNativeInterface.getPageInfo(this.mWriteActivity.getDocId(), pageInfo);
				if (pageInfo.portrait) {
					this.mNativeInterface.changePageOrientation(this.mWriteActivity.getDocId(), false);
				}
				break;
			// data is a float pair of width then height, each converted with MathUtils.convertUnit
			// before being passed in the order width, height.
			case 8888253:
				if (data != null && data instanceof float[]) {
					float height = MathUtils.convertUnit(2, ((float[])data)[1], 0);
					float width = MathUtils.convertUnit(2, ((float[])data)[0], 0);
					this.mNativeInterface.changePageSize(this.mWriteActivity.getDocId(), width, height);
				}
				break;
			// Every value goes through the same convertUnit(3, value, 0) conversion before the
			// native call.
			case 8888254:
				float right;
				float left;
				float top;
				float bottom;
				float header;
				float footer;
				float gutter;
				int docId;

				if (data != null && data instanceof float[]) {
					// data order is top, bottom, left, right, header, footer, gutter, as the margin
					// page hands it. The native call takes right, top, left, bottom.
					right = MathUtils.convertUnit(3, ((float[])data)[3], 0);
					left = MathUtils.convertUnit(3, ((float[])data)[2], 0);
					top = MathUtils.convertUnit(3, ((float[])data)[0], 0);
					bottom = MathUtils.convertUnit(3,((float[])data)[1], 0);
					header = MathUtils.convertUnit(3, ((float[])data)[4], 0);
					footer = MathUtils.convertUnit(3, ((float[])data)[5], 0);
					gutter = MathUtils.convertUnit(3,((float[])data)[6], 0);
					docId = this.mWriteActivity.getDocId();
					this.mNativeInterface.changePageMargin(docId, right, top,
								left, bottom, header, footer, gutter);
				}
				break;
			// values[0] is the kind and values[1] the alignment; kind -1 is passed with fixed
			// arguments, presumably to clear, and other kinds pass kind == 0 as the flag.
			case 8888255:
				if (data != null && data instanceof int[]) {
					int[] values = (int[])data;
					int kind = values[0];
					int align = values[1];
					if (kind == -1) {
						this.mNativeInterface.applyPageNumber(
								this.mWriteActivity.getDocId(), true, -1, false, 0);
					} else {
						this.mNativeInterface.updateFormatStatus(
								this.mWriteActivity.getDocId(), this.mFormatStatus);
						// In bidi paragraphs with an Arabic, Hebrew or Persian UI language,
						// alignments 1 and 3 swap, so 1 becomes 3; other values, such as 2, are
						// kept.
						if (this.mFormatStatus.bidi == 1) {
							if (LanguageUtils.getLanguage().equals("ar")
									|| LanguageUtils.getLanguage().equals("he")
									|| LanguageUtils.getLanguage().equals("fa")) {
								if (align == 1) {
									align = 3;
								} else if (align == 3) {
									align = 1;
								}
							}
						}

						this.mNativeInterface.applyPageNumber(
								this.mWriteActivity.getDocId(), kind == 0, 7,
								true, align);
					}
				}
				break;
			case 8888265:
				this.runPictureCrop();
				break;
			// 8888267 closes the current popup before the memo dialog opens; 8888266 opens it
			// directly. Both ids are passed on to the dialog.
			case 8888266:
			case 8888267:
				if (convertActionId == 8888267) {
					this.mWriteEditorUIManager.getSPopupManager().dismiss();
				}
				this.showMemoDialog(convertActionId);
				break;
			case 8888268:
				this.mNativeInterface.changeParagraphSpacingLine(
						this.mWriteActivity.getDocType(),
						this.mWriteActivity.getDocId(), 0x114, 0);
				view.getMultiShapeBoundsHandler().updateTracker();
				break;
			// The mode changes first, so the toast reports the mode just entered.
			case 8888269: {
				this.mWriteEditorStatusManager.changeEditorViewerMode();
				if (this.mWriteEditorStatusManager.editorViewerMode == WriteEditorStatusManager.EditorViewerMode.VIEWER) {
					this.mWriteActivity.getWriteUIManager().showToastMessage(
							this.mWriteActivity.getResources().getString(
									R.string.label_switch_edit_mode_exit));
				} else {
					this.mWriteActivity.getWriteUIManager().showToastMessage(
							this.mWriteActivity.getResources().getString(
									R.string.label_switch_edit_mode));
				}
			}
				break;
			// Starting and ending multi-selection set the menu option flag before and after the
			// tracker call respectively.
			case 8888270:
				view.setOption("KEY_MULTI_SELECTION_BY_MENU", Boolean.TRUE);
				view.getMultiShapeBoundsHandler().startMultiSelection();
				break;
			case 8888271:
				view.setOption("KEY_MULTI_SELECTION_BY_MENU", Boolean.FALSE);
				view.getMultiShapeBoundsHandler().endMultiSelection();
				break;
			case 9999020:
				this.fileCreation();
				break;
			// The keyboard is shown before the finder view is toggled.
			case 9999057:
				this.mWriteActivity.showSoftKeyboard();
				this.showFinderViewAction();
				break;
			case 9999062:
				this.activePrintPreview(true);
				break;
			case 9999063:
				this.activePrintPreview(false);
				break;
			// Ids not handled here go to the superclass, which returns at once and skips this
			// class's status update.
			default:
				super.performAction(convertActionId, data);
				return;
			}

			// Cleared only by cases that finish later or need no update; every other handled id
			// refreshes the status for the converted id.
			if (needUpdateStatus) {
				this.updateStatus(convertActionId);
			}

		}
	}

	/**
	 * Saves the document in the filter type to the temporary save path, on the caller's thread;
	 * the filter's end copies it to the target (as the save dialog's OK does).
	 */
	void doBackgroundSaving(int filterType, boolean isSaveAs) {
		// The save dialog listener's positive-button handler is called directly with a null
		// dialog, so the save runs on whatever thread calls this method.
		new WriteEditorActionManager$3(this, filterType, isSaveAs).onClick(null, DialogInterface.BUTTON_POSITIVE);
	}

	@Override
	protected void save(String xpath, boolean isSaveAs, final int requestCode,
			boolean saveOnline) {
		
		// Without write storage permission, ensurePermissions (request code 4) reports false and
		// this method does nothing further.
		ArrayList permission = new ArrayList();
		permission.add("android.permission.WRITE_EXTERNAL_STORAGE");
		boolean result = PermissionUtils.ensurePermissions(this.mWriteActivity, permission, 4);
		if (result) {
			WriteEditorView editorView = (WriteEditorView) this.mWriteActivity
					.getWriteView();
			// A word still composing is finished first so the text in the document is complete
			// before saving.
			WriteInputConnection inputCon = editorView.getInputConnection();
			if (inputCon.isComposing()) {
				inputCon.finishComposingText();
				InputMethodManager mgr = this.mWriteActivity
						.getInputMethodManager();
				mgr.restartInput(editorView);
			}

			DocumentSessionManager sessionMgr = this.mWriteActivity
					.getDocumentSessionManager();
			if (sessionMgr != null) {
				// An online file saved in place is always saved online, even if the caller passed
				// false.
				if (sessionMgr.isOnlineFile() && !isSaveAs) {
					saveOnline = true;
				}

				sessionMgr.setSaveOnline(saveOnline);
				// Save As skips the writable check; saving in place needs xpath to be writable,
				// otherwise a failure toast shows the path.
				if (isSaveAs || (new FileCheck(xpath)).canWrite()) {
					SharedPreferences pref = PreferenceManager
							.getDefaultSharedPreferences(this.mWriteActivity
									.getApplicationContext());
					// A backup is written only when saving an existing local non-template file in
					// place with the backup preference on; a backup failure is logged and the save
					// goes ahead.
					if (!isSaveAs && !sessionMgr.isNewFile()
							&& !sessionMgr.isOnlineFile()
							&& !sessionMgr.isTemplateFile()
							&& pref.getBoolean("write_pref_key_create_backup",
									false)) {
						RoBinary fromBackupFile = null;

						try {
							fromBackupFile = RoBinary.fromPath(xpath);
							FileUtils.writeBackup(fromBackupFile, xpath);
							this.mWriteActivity
									.saveBackupThumbnail();
						} catch (Exception e) {
							Log.e("WriteEditorActionManager",
									"failed to create backup copy.", e);
						} finally {
							if (fromBackupFile != null) {
								fromBackupFile.dispose();
							}

						}
					}

					// For online saves the activity's own intent receives the saved path and the
					// upload directory (copied from "selected_dir") before the upload utility is
					// called.
					if (saveOnline) {
						Intent delayedIntent = this.mWriteActivity
								.getIntent();
						delayedIntent.putExtra("savedFilePath", xpath);
						delayedIntent.putExtra("destFileDirForUpload",
								delayedIntent.getStringExtra("selected_dir"));
						UploadUtils
								.upload(this.mWriteActivity, delayedIntent);
					}

					this.mWriteActivity.onPreSave(xpath);
					// Takes the text after the last '.'; "report.txt" gives "txt", and a path with
					// no '.' yields the whole path.
					String extension = xpath
							.substring(xpath.lastIndexOf(46) + 1);
					// Plain text files need the user to confirm the warning; Cancel has no
					// listener, so nothing is saved.
					if (extension.equals("txt")) {
						AlertDialog messageDialog = new AlertDialog.Builder(
								this.mWriteActivity).create();
						messageDialog.setTitle(this.mWriteActivity
								.getApplicationName());
						CharSequence positiveButtonString = this.mWriteActivity
								.getString(R.string.saving_text_file_warning);
						messageDialog.setMessage(positiveButtonString);
						String caption = this.mWriteActivity
								.getString(R.string.ok);
						// Runs on the dialog's thread and forwards isSaveAs, whereas the
						// background path below always passes false; requestCode is passed as the
						// filter type.
						DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								WriteEditorActionManager.this.updateAuthorInfo();
								WriteEditorActionManager.this
										.doBackgroundSaving(requestCode, isSaveAs);
							}
						};
						messageDialog.setButton(-1, caption, okListener);
						messageDialog
								.setButton(-2,
										this.mWriteActivity
												.getString(R.string.cancel),
										(DialogInterface.OnClickListener) null);
						messageDialog.show();
					} else {
						// Author info is updated on the calling thread, then the save itself runs
						// on an AsyncTask.
						this.updateAuthorInfo();
						new AsyncTask<Object, Object, Object>() {
							@Override
							protected Object doInBackground(Object... params) {
								WriteEditorActionManager.this.doBackgroundSaving(
										requestCode, false);
								return null;
							}
						}.execute((Object[]) null);
					}

					// The action bar is refreshed right after the save starts, not after it
					// finishes.
					ActionBarManager actionbarManager = this.mWriteActivity
							.getActionbarManager();
					if (actionbarManager != null) {
						actionbarManager.refresh();
					}

				} else {
					this.mWriteActivity.getWriteUIManager()
							.showToastMessage(
									String.format(
											this.mWriteActivity
													.getString(R.string.msg_failed_to_save),
											new Object[] { xpath }));
				}
			}
		}
	}

	public void showFinderViewAction() {
		// The soft keyboard listener is set up before the finder view, which is shown without its
		// replace part, is toggled between visible and gone.
		this.mWriteActivity.initSoftKeyboardListener();
		FinderView finderView = this.mWriteActivity.getWriteUIManager()
				.getFinderView();
		finderView.setReplaceVisible(false);
		int visibility = finderView.getVisibility();
		if (visibility == View.VISIBLE) {
			finderView.setVisibility(View.GONE);
		} else {
			finderView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void showPrintDialog() {
		super.showPrintDialog();
	}

	public void switchChartRowColumn() {
	}

	/**
	 * Reads the dialog's fields after it closes: text is sent only when the dialog was not ready,
	 * and then the "complete" flag is true when the text equals mLinkText; for example an
	 * untouched "home" sends "home" with complete true.
	 */
	final void confirmHyperlink() {
		String result;
		boolean complete = this.mHyperlinkDialog.ready;
		if (!complete) {
			result = this.mHyperlinkDialog.linkText;
			if (this.mLinkText != null && result.contentEquals(this.mLinkText)) {
				complete = true;
			}
		} else {
			result = null;
		}

		// A URL field that was editable means an existing link was opened, so it is updated;
		// otherwise a new link is inserted.
		if (this.mHyperlinkDialog.urlEditable) {
			String link = this.mHyperlinkDialog.url;
			this.mNativeInterface.updateHyperlink(this.mWriteActivity.getDocType(), this.mWriteActivity.getDocId(), complete, link,
					(String) null, result);
		} else {
			String link = this.mHyperlinkDialog.url;
			this.mNativeInterface.insertHyperlink(this.mWriteActivity.getDocType(), this.mWriteActivity.getDocId(), complete, link,
					(String) null, result);
		}
	}

	private void openHyperlink() {
		final int docId = this.mWriteActivity.getDocId();
		final int docType = this.mWriteActivity.getDocType();
		WriteEditorView writeView = this.getWriteView();
		final HyperlinkInfo linkInfo = this.mNativeInterface.getHyperlinkInfo(docType, docId, false);
		// Type 0 means no link at the caret, so nothing happens.
		if (linkInfo.type != 0) {
			// Type 2 jumps to the bookmark named by data and redraws.
			if (linkInfo.type == 2) {
				this.mNativeInterface.goToBookmark(docId, linkInfo.data);
				writeView.invalidate();
			} else if (linkInfo.type == 1 && URLUtil.isValidUrl(linkInfo.data)) {
				NetworkDialogHelper.showNetworkDialog(this.mWriteActivity, new Runnable() {
					public void run() {
						WriteEditorActionManager.this.mNativeInterface.visitHyperlink(docType, docId);
						WriteEditorActionManager.this.mWriteActivity.getWriteView().invalidate();
						Intent intent = new Intent("android.intent.action.VIEW");
						intent.setData(Uri.parse(WriteUtils.convertToURLString(linkInfo.data)));
						WriteEditorActionManager.this.mWriteActivity.SetActivityHided(true);
						IntentHelper.startActivitySafely(WriteEditorActionManager.this.mWriteActivity, intent, true);
					}
				}, false);
			} else if (linkInfo.data.startsWith("mailto:")) {
				if (this.isValidEmail(linkInfo.data.split(":", -1)[1])) {
					this.mNativeInterface.visitHyperlink(this.mWriteActivity.getDocType(),
							this.mWriteActivity.getDocId());
					this.mWriteActivity.getWriteView().invalidate();
					Intent intent = new Intent("android.intent.action.VIEW");
					intent.setData(Uri.parse(WriteUtils.convertToURLString(linkInfo.data)));
					this.mWriteActivity.SetActivityHided(true);
					// If no activity can handle the mail intent, a dialog says so.
					if (!IntentHelper.startActivitySafely(this.mWriteActivity, intent, true)) {
						AlertDialog.Builder builder = new AlertDialog.Builder(this.mWriteActivity);
						builder.setMessage(this.mWriteActivity.getString(R.string.msg_activity_not_found));
						builder.setPositiveButton(this.mWriteActivity.getString(R.string.ok), null);
						builder.create().show();
					}
				} else {
					this.mWriteActivity.showInvalidHyperlinkMsg(linkInfo.data);
				}
			} else if (!linkInfo.isValid()) {
				this.mWriteActivity.showInvalidHyperlinkMsg(linkInfo.data);
			}
		}
	}

	private void activePrintPreview(boolean active) {
		// On tablets the format toolbar is hidden during preview and shown again after, unless the
		// user hid it.
		if (this.mFormatToolbarManager != null
				&& !this.mFormatToolbarManager.isHiddenByUser()
				&& DisplayUtils2.isTablet((Context) this.mWriteActivity)) {
			this.mFormatToolbarManager.setVisible(!active);
		}

		WritePrintPreviewView printPreviewView = (WritePrintPreviewView) this.mWriteActivity
				.findViewById(R.id.write_print_preview_view);
		if (printPreviewView != null) {
			// Entering preview initializes and shows the view, closes the popup and keyboard, sets
			// the activity flag, then activates it; leaving hides it, clears the flag and releases
			// the view.
			if (active) {
				printPreviewView.initViews(this.mWriteActivity, true);
				printPreviewView.setVisibility(View.VISIBLE);
				this.hideSPopUp();
				this.mWriteActivity.hanldeSoftKeyboard(false);
				this.mWriteActivity.isPrintPreviewMode = true;
				printPreviewView.setActive(true);
			} else {
				printPreviewView.setVisibility(View.GONE);
				this.mWriteActivity.isPrintPreviewMode = false;
				printPreviewView.destory();
			}

		}
	}

	/**
	 * After native text entry into the shape, selection callbacks, the keyboard and caret handles
	 * are enabled so typing can begin; editTextInShape follows the same order.
	 */
	private void addTextInShape() {
		AbstractWriteActivity activity = this.mWriteActivity;
		this.mNativeInterface.addTextInShape(this.mWriteActivity.getDocType(),
				this.mWriteActivity.getDocId());
		activity.onPositionSelected();
		activity.showSoftKeyboard();
		this.getWriteView().setCaretHandlerVisible(true);
	}

	/**
	 * Maps each border id to a side code; ids outside 8888184 to 8888191 keep -1 and change
	 * nothing.
	 */
	private void changeCellBorder(final int actionId) {
		int border = -1;
		switch (actionId) {
		case 8888184:
			border = 0;
			break;
		case 8888185:
			border = 2;
			break;
		case 8888186:
			border = 4;
			break;
		case 8888187:
			border = 3;
			break;
		case 8888188:
			border = 9;
			break;
		case 8888189:
			border = 12;
			break;
		case 8888190:
			border = 10;
			break;
		case 8888191:
			border = 11;
			break;
		default:
			break;
		}

		// The weight, color and style are read from the popup's current selections, so the border
		// reflects what the user last chose there.
		if (border != -1) {
			BasePopupView borderOptionSpopupView = this.mWriteEditorUIManager
					.getSPopupHandler().getObjectPropertiesSopUp()
					.getSPopUp();
			ListenableItem weightComp = borderOptionSpopupView
					.findItem(8888165);
			ListenableItem colorComp = borderOptionSpopupView.findItem(8888164);
			int depthId = this.mWriteActivity.getWriteUIManager()
					.getSPopupDepthViewId(8888163);
			DepthContent borderStyleLyt = this.mWriteEditorUIManager
					.getSPopupManager().getDepthContent(depthId);
			ListItemPanel borderStyleListView = (ListItemPanel) borderStyleLyt
					.findItem(8888163);
			// The selected list index is turned into a model style value through the cell border
			// image table; an index whose image is not one of the eight known styles gives -1.
			int modelValue = this.convertBorderStyleUiValueToModelValue(Integer.valueOf(borderStyleListView.getSelectedValue()));
			float weight = Float.parseFloat(String.valueOf(weightComp.getSelected()));
			// The popup's weight is converted by MathUtils.toBorderWeight before reaching the
			// native call.
			weight = MathUtils.toBorderWeight(weight);
			int color = ((Integer) colorComp.getSelected());
			this.mNativeInterface.changeCellBorder(this.mWriteActivity
					.getDocId(), modelValue, weight, color, border);
		}
	}

	private void changeCellFormat(final int actionId, final Object obj) {
		int docId = this.mWriteActivity.getDocId();
		// Only the shade color id changes the document; everything below just updates popup
		// controls.
		if (actionId == 8888162) {
			this.mNativeInterface.changeCellShadeColor(docId,
					(Integer) obj);
		}

		SPopupManager spopupMgr = this.mWriteEditorUIManager
				.getSPopupManager();
		BasePopupView borderOptionSpopupView = this.mWriteEditorUIManager
				.getSPopupHandler().getObjectPropertiesSopUp().getSPopUp();
		NumberGalleryItem lineWidthGalleryPanel = (NumberGalleryItem) borderOptionSpopupView
				.findItem(8888165);
		ColorRowItem lineColorGallery;
		int depthId;
		DepthContent depth;
		float weight;
		boolean decreaseSpacingEnabled;
		boolean increaseSpacingEnabled;
		switch (actionId) {
		case 8888162:
			lineColorGallery = (ColorRowItem) borderOptionSpopupView.findItem(actionId);
			lineColorGallery.setSelected(obj);
			depthId = this.mWriteActivity.getWriteUIManager()
					.getSPopupDepthViewId(actionId);
			depth = spopupMgr.getDepthContent(depthId);
			if (depth != null) {
				depth.updateItem(actionId, obj);
			}
			break;
		case 8888164:
			lineColorGallery = (ColorRowItem) borderOptionSpopupView.findItem(actionId);
			lineColorGallery.setSelected(obj);
			depthId = this.mWriteActivity.getWriteUIManager()
					.getSPopupDepthViewId(actionId);
			depth = spopupMgr.getDepthContent(depthId);
			if (depth != null) {
				depth.updateItem(actionId, obj);
			}
			break;
		// 8888165 sets the weight directly, while 8888166 and 8888167 step the gallery value down
		// or up by 0.25, for example 1.0 down to 0.75.
		case 8888165:
		case 8888166:
		case 8888167:
			weight = 0.0F;
			if (actionId == 8888167) {
				weight = Float.valueOf(lineWidthGalleryPanel.getValue())
						.floatValue() + 0.25F;
			} else if (actionId == 8888166) {
				weight = Float.valueOf(lineWidthGalleryPanel.getValue())
						.floatValue() - 0.25F;
			}

			// A non-null obj overrides the stepped weight with its own parsed value.
			if (obj != null) {
				weight = Float.valueOf(String.valueOf(obj));
			}

			// Decrease is allowed above 0.25 and increase below 32; stepping 0.5 down gives 0.25,
			// which disables decrease.
			decreaseSpacingEnabled = weight > 0.25F;
			borderOptionSpopupView.setItemEnabled(8888166,
					decreaseSpacingEnabled);
			increaseSpacingEnabled = weight < 32.0F ? true : false;
			borderOptionSpopupView.setItemEnabled(8888167,
					increaseSpacingEnabled);
			// A weight of 0 (8888165 with no obj) updates only the enabled states, not the
			// displayed value.
			if (weight > 0.0F) {
				borderOptionSpopupView.setItemValue(8888165, Float.valueOf(weight));
				depthId = this.mWriteActivity.getWriteUIManager()
						.getSPopupDepthViewId(8888165);
				depth = this.mWriteEditorUIManager.getSPopupManager()
						.getDepthContent(depthId);
				if (depth != null) {
					depth.updateItem(8888165, Float.valueOf(weight));
				}
			}
			break;
		// Style ids map to an icon; ids with no icon give -1 and leave the style control
		// unchanged.
		default:
			int iconID = this
			.convertBorderStyleActionIdToUiValue(actionId);
			if (iconID != -1) {
				borderOptionSpopupView.setItemValue(8888163, Integer.valueOf(iconID));
			}
			break;
		}

	}

	/**
	 * Reads the chosen style from the Intent's "selectedGridItem" extra (0 if missing); data must
	 * be an Intent with extras.
	 */
	private void changeImageStyle(final Object data) {
		int styleIndex = ((Intent) data).getExtras().getInt(
				"selectedGridItem", 0);
		this.mNativeInterface.changeImageStyle(this.mWriteActivity
				.getDocType(), this.mWriteActivity.getDocId(),
				styleIndex);
	}

	private void changeShapeFillColor(final int color) {
		this.mNativeInterface.changeShapeFillColor(
				this.mWriteActivity.getDocType(), this.mWriteActivity
						.getDocId(), color);
	}

	private void changeShapeLineColor(final int color) {
		this.mNativeInterface.changeShapeLineColor(this.mWriteActivity
				.getDocType(), this.mWriteActivity.getDocId(), color);
	}

	private void changeShapeLineEnd(final int headArrowType,
			final int tailArrowType) {
		this.mNativeInterface.changeShapeLineEnd(this.mWriteActivity
				.getDocType(), this.mWriteActivity.getDocId(), headArrowType,
				tailArrowType);
	}

	private void changeShapeLineStyle(final int lineStyleType,
			final int borderType, final int cornerTypeValue) {
		this.mNativeInterface.changeShapeLineStyle(this.mWriteActivity
				.getDocType(), this.mWriteActivity.getDocId(), lineStyleType,
				borderType, cornerTypeValue);
	}

	private void changeShapeLineWidth(final float lineWidthFloat) {
		this.mNativeInterface.changeShapeLineWidth(this.mWriteActivity
				.getDocType(), this.mWriteActivity.getDocId(), lineWidthFloat);
	}

	/**
	 * Each id selects one table style option bit; an unlisted id leaves 0 and no native call is
	 * made.
	 */
	private void changeTblLook(final int actionId) {
		int option = 0;
		switch (actionId) {
		case 8888196:
			option = 0x20;
			break;
		case 8888197:
			option = 0x80;
			break;
		case 8888198:
			option = 0x40;
			break;
		case 8888199:
			option = 0x100;
			break;
		case 8888200:
			option = 0x200;
			break;
		case 8888201:
			option = 0x400;
			break;
		default:
			break;
		}

		if (option != 0) {
			this.mNativeInterface
					.changeTableStyleOption(this.mWriteActivity
							.getDocId(), option);
		}

	}

	private void changeUnderline(final int type, final boolean autoColor,
			final int colorValue) {
		this.mNativeInterface.changeUnderline(this.mWriteActivity
				.getDocType(), this.mWriteActivity.getDocId(), type, autoColor,
				colorValue);
	}

	/**
	 * Keeps the current underline type while changing color; with no underline (-1 or 0) type 2 is
	 * used.
	 */
	private void changeUnderline(final boolean autoColor, int colorValue) {
		this.mNativeInterface.updateFormatStatus(
				this.mWriteActivity.getDocId(), this.mFormatStatus);
		int type;
		if (this.mFormatStatus.underlineType == -1
				|| this.mFormatStatus.underlineType == 0) {
			type = 2;
		} else {
			type = this.mFormatStatus.underlineType;
		}

		this.changeUnderline(type, autoColor, colorValue);
	}

	/**
	 * Only eight style ids have an icon; the others in the range return -1.
	 */
	private int convertBorderStyleActionIdToUiValue(final int actionId) {
		int imageId = -1;
		switch (actionId) {
		case 8888168:
			imageId = R.drawable.sp_write_btn_underline_single;
			break;
		case 8888169:
			imageId = R.drawable.sp_write_btn_underline_double;
			break;
		case 8888171:
			imageId = R.drawable.sp_write_btn_underline_dot;
			break;
		case 8888173:
			imageId = R.drawable.sp_write_btn_underline_dash;
			break;
		case 8888177:
			imageId = R.drawable.sp_write_btn_underline_dashdot;
			break;
		case 8888179:
			imageId = R.drawable.sp_write_btn_underline_dashdotdot;
			break;
		case 8888181:
			imageId = R.drawable.sp_write_btn_underline_wave;
			break;
		case 8888183:
			imageId = R.drawable.sp_write_btn_underline_doublewave;
			break;
		default:
			break;
		}

		return imageId;
	}

	/**
	 * The argument is the list index from the popup, not a model value; it indexes the cell border
	 * image table, which must be long enough for it.
	 */
	private int convertBorderStyleUiValueToModelValue(final int modelValue) {
		int modelValue2 = -1;
		int imageId = TablePropertiesTab.CELL_BORDER_IMAGE_IDS[modelValue];
		if (R.drawable.sp_write_btn_underline_single == imageId) {
			modelValue2 = 1;
		} else if (R.drawable.sp_write_btn_underline_double == imageId) {
			modelValue2 = 3;
		} else if (R.drawable.sp_write_btn_underline_dot == imageId) {
			modelValue2 = 4;
		} else if (R.drawable.sp_write_btn_underline_dash == imageId) {
			modelValue2 = 5;
		} else if (R.drawable.sp_write_btn_underline_dashdot == imageId) {
			modelValue2 = 6;
		} else if (R.drawable.sp_write_btn_underline_dashdotdot == imageId) {
			modelValue2 = 7;
		} else if (R.drawable.sp_write_btn_underline_wave == imageId) {
			modelValue2 = 18;
		} else if (R.drawable.sp_write_btn_underline_doublewave == imageId) {
			modelValue2 = 19;
		}

		return modelValue2;
	}

	private void copyFormat() {
		this.mNativeInterface.copyFormat(this.mWriteActivity.getDocType(),
				this.mWriteActivity.getDocId());
	}

	/**
	 * After the native cut, the popup is hidden, the caret is revived and a toast reports
	 * completion with the copy message.
	 */
	private void cutContents() {
		AbstractWriteActivity cutContentsActon = this.mWriteActivity;
		this.mNativeInterface.cutContents(this.mWriteActivity.getDocType(),
				this.mWriteActivity.getDocId());
		this.hideSPopUp();
		this.validateCaret();
		cutContentsActon.showToastMessage(cutContentsActon.getResources()
				.getString(R.string.msg_copy_completed));
	}

	private void deleteRowOrColumn(final int actionId) {
		switch (actionId) {
		case 8888208:
			this.mNativeInterface.deleteRow(this.mWriteActivity
					.getDocId());
			break;
		case 8888209:
			this.mNativeInterface.deleteColumn(this.mWriteActivity
					.getDocId());
		}

		// If the table can no longer be edited after the delete, the table popup is closed.
		boolean tableStatus = this.mNativeInterface
				.canEditTable(this.mWriteActivity.getDocId());
		if (!tableStatus) {
			SPopupManager spopupMgr = this.mWriteEditorUIManager
					.getSPopupManager();
			if (spopupMgr != null && spopupMgr.isShowing()) {
				this.mWriteEditorUIManager.getSPopupManager().dismiss();
			}
		}

	}

	private void editTextInShape() {
		AbstractWriteActivity activity = this.mWriteActivity;
		this.mNativeInterface.editTextInShape(this.mWriteActivity
				.getDocType(), this.mWriteActivity.getDocId());
		activity.onPositionSelected();
		activity.showSoftKeyboard();
		this.getWriteView().setCaretHandlerVisible(true);
	}

	private WriteEditorView getWriteView() {
		return (WriteEditorView) this.mWriteActivity.getWriteView();
	}

	/**
	 * Applies only when the gesture button exists and is visible: checked shows the recognize view
	 * with the selected drawable, unchecked hides it (invisible, not gone) with the unselected
	 * one.
	 */
	private void handleRecognizeView() {
		ToggleButton button = (ToggleButton) this.mWriteActivity
				.findViewById(R.id.write_gesture_button);
		if (button != null && button.getVisibility() == View.VISIBLE) {
			View recognizeView = this.mWriteActivity
					.findViewById(R.id.recognize_view);
			if (recognizeView != null) {
				if (button.isChecked()) {
					recognizeView.setVisibility(View.VISIBLE);
					button.setBackgroundDrawable(this.mWriteActivity
							.getResources().getDrawable(
									R.drawable.write_btn_gesture));
				} else {
					recognizeView.setVisibility(View.INVISIBLE);
					button.setBackgroundDrawable(this.mWriteActivity
							.getResources().getDrawable(
									R.drawable.write_btn_gesture_unselected));
				}
			}
		}
	}

	private boolean handleSpecificResultCode(final int requestCode,
			final int resultCode, final Intent data) {
		// No codes are handled specially here.
		return false;
	}

	/**
	 * The popup is closed only when it is showing, not locked and not kept open.
	 */
	private void hideSPopUp() {
		SPopupManager spopupMgr = this.mWriteEditorUIManager
				.getSPopupManager();
		if (spopupMgr != null && spopupMgr.isShowing() && !spopupMgr.isLocked()
				&& !spopupMgr.isKeptOpen()) {
			spopupMgr.dismiss();
		}
	}

	/**
	 * The dialog is created once and reset on every call; a null URL becomes an empty string.
	 */
	private void initHyperlinkDialog(final Activity act, String mUrl,
			final String mText, final boolean mUrlEditable,
			final boolean mTextEditable, final boolean mReady) {
		if (this.mHyperlinkDialog == null) {
			this.mHyperlinkDialog = new HyperlinkDialog(act);
		}

		this.mHyperlinkDialog.setMode(0);
		this.mHyperlinkDialog.setLinkText(mText);
		this.mHyperlinkDialog.urlEditable = mUrlEditable;
		if (mUrl == null) {
			mUrl = "";
		}

		this.mHyperlinkDialog.setUrl(mUrl);
		this.mHyperlinkDialog.setTextEnabled(true);
		this.mHyperlinkDialog.ready = mReady;
		// Text longer than 60 characters or not editable locks the text field and marks the dialog
		// ready, so confirmHyperlink sends no text; a 75-character selection is one example.
		if (mText != null
				&& (mText.length() > 60 || !mTextEditable)) {
			this.mHyperlinkDialog.setTextEnabled(false);
			this.mHyperlinkDialog.ready = true;
		}

	}

	private void initMemoDialog(Activity activity) {
		if (this.mMemoDialog == null) {
			this.mMemoDialog = new MemoDialog(activity, this.mNativeInterface,
					this.mWriteActivity);
		}
		// The listeners are set again on each call; showing opens the keyboard, dismissing hides
		// it and redraws, cancelling only hides it.
		this.mMemoDialog.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface dialog) {
				if (WriteEditorActionManager.this.mWriteActivity != null) {
					WriteEditorActionManager.this.mWriteActivity.showSoftKeyboard();
				}

			}
		});
		this.mMemoDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				if (WriteEditorActionManager.this.mWriteActivity != null) {
					WriteEditorActionManager.this.mWriteActivity.hideSoftKeyboard();
					WriteEditorActionManager.this.mWriteActivity.getWriteView().invalidate();
				}

			}
		});
		this.mMemoDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if (WriteEditorActionManager.this.mWriteActivity != null) {
					WriteEditorActionManager.this.mWriteActivity.hideSoftKeyboard();
				}

			}
		});
	}

	private void insertAutoShape(final int resultCode, final Intent data) {
		// Only a -1 result inserts; the shape type comes from the "shapeType" extra, default 0.
		if (resultCode == -1) {
			int shapeType = data.getExtras().getInt("shapeType", 0);
			this.mNativeInterface.insertAutoShape(
					this.mWriteActivity.getDocType(), this.mWriteActivity.getDocId(),
					shapeType);
		}

	}

	private void insertPicture(RoBinary data) {
		// A request that arrives while the progress dialog is showing is ignored, so only one
		// insertion runs at a time.
		if (this.mProgressDialog == null || !this.mProgressDialog.isShowing()) {
			if (this.mProgressDialog == null) {
				this.mProgressDialog = new ProgressDialog(this.mWriteActivity);
				this.mProgressDialog.setMessage(this.mWriteActivity
						.getString(R.string.msg_inserting_picture));
				this.mProgressDialog.setCanceledOnTouchOutside(false);
				this.mProgressDialog.setCancelable(false);
			}

			this.mProgressDialog.show();
			// The previous single-picture thread, if still alive, is stopped before a new one
			// starts with the same dialog.
			if (this.mPictureThead != null && this.mPictureThead.isAlive()) {
				this.mPictureThead.stop();
			}

			this.mPictureThead = new WriteEditorActionManager$InsertPictureThread(
					this, this.mWriteActivity, data);
			this.mPictureThead.start();
		}
	}

	private void insertPicture(final ArrayList data) {
		if (this.mProgressDialog == null || !this.mProgressDialog.isShowing()) {
			if (this.mProgressDialog == null) {
				this.mProgressDialog = new ProgressDialog(this.mWriteActivity);
				this.mProgressDialog.setMessage(this.mWriteActivity
						.getString(R.string.msg_inserting_picture));
				this.mProgressDialog.setCanceledOnTouchOutside(false);
				this.mProgressDialog.setCancelable(false);
			}

			this.mProgressDialog.show();
			// Multiple pictures run on a separate thread with the same progress dialog; there is
			// no check for a running one beyond the dialog.
			new WriteEditorActionManager$InsertPicturesThread(this, this.mWriteActivity, data).start();
		}

	}

	private void insertPictureFromCamera(final int resultCode, final Intent data) {
		// Needs a -1 result and the URI runCamera created; oversized images are refused with a
		// message.
		if (resultCode == -1 && this.mWriteActivity != null
				&& this.mImageUri != null) {
			if (!ActionUtils.isUnderSizeLimit(this.mWriteActivity,
					this.mImageUri)) {
				ActionUtils.showMessageDialog(this.mWriteActivity, R.string.msg_cannot_insert_over_size);
			} else {
				InputStream stream = null;

				try {
					stream = this.mWriteActivity.getContentResolver()
							.openInputStream(this.mImageUri);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}

				// The new photo is registered with the media scanner before it is copied into the
				// document session.
				if (this.mImageUri != null) {
					MediaScanner
							.scanUri(this.mWriteActivity, this.mImageUri);
				}

				DocumentSession session = this.mWriteActivity
						.getDocumentSessionManager().getDocumentSession();
				// Without a session or an open stream nothing is inserted and no message is shown.
				if (session != null && stream != null) {
					try {
						RoBinary binary = RoBinary.fromStream(stream,
								session, (String) null);
						this.insertPicture(binary);
					} catch (IOException e) {
						e.printStackTrace();
					}
				}

			}
		}
	}

	private void insertPictureFromGallery(final int resultCode, final Intent data) {
		// Only a -1 result inserts; the size limit is checked on the picked URI before it is
		// copied into the session and inserted.
		if (resultCode == -1) {
			if (!ActionUtils.isUnderSizeLimit(this.mWriteActivity,
					data.getData())) {
				ActionUtils.showMessageDialog(this.mWriteActivity,
						R.string.msg_cannot_insert_over_size);
			} else {
				InputStream stream = null;

				try {
					Uri uri = data.getData();
					stream = this.mWriteActivity.getContentResolver()
							.openInputStream(uri);
					RoBinary binary = RoBinary.fromStream(
							stream, this.mWriteActivity
									.getDocumentSessionManager()
									.getDocumentSession(), (String) null);
					this.insertPicture(binary);
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					if (stream != null) {
						try {
							stream.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}

				}

			}
		}
	}

	private void insertPicturesFromGallery(final int actionId,
			final int resultCode, final Intent data) {
		// The size check uses data.getData(), the single URI; the list of URIs is read afterwards.
		if (resultCode == -1) {
			if (!ActionUtils.isUnderSizeLimit(this.mWriteActivity,
					data.getData())) {
				ActionUtils.showMessageDialog(this.mWriteActivity,
						R.string.msg_cannot_insert_over_size);
			} else {
				try {
					ArrayList uris;
					// Multi-pick galleries from showGallery return "selectedItems"; every other
					// path, including 8888214, reads "GalleryUri".
					if (DeviceUtils.supportsMultiPickGallery() && !android.os.Build.MODEL.contains("Nexus")
							&& actionId == 8888213) {
						uris = data.getParcelableArrayListExtra("selectedItems");
					} else {
						uris = data.getParcelableArrayListExtra("GalleryUri");
					}

					if (uris != null) {
						this.insertPicture(uris);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}
	}

	/**
	 * Inserts above, below, left or right by id; other ids do nothing.
	 */
	private void insertRowAOrColumn(final int ActionId) {
		switch (ActionId) {
		case 8888204:
			this.mNativeInterface.insertRowAbove(this.mWriteActivity
					.getDocId());
			break;
		case 8888205:
			this.mNativeInterface.insertRowBelow(this.mWriteActivity
					.getDocId());
			break;
		case 8888206:
			this.mNativeInterface.insertColumnLeft(this.mWriteActivity
					.getDocId());
			break;
		case 8888207:
			this.mNativeInterface.insertColumnRight(this.mWriteActivity
					.getDocId());
		}

	}

	/**
	 * The drawing action is created once with id 8888216 and given fresh extras on each call.
	 */
	private void insertShapeWithFreeDrawing() {
		if (this.mFreeDrawingAction == null) {
			this.mFreeDrawingAction = new InsertShapeWithFreeDrawingAction(
					this.mWriteActivity, 8888216);
		}

		ActionExtras extras = new ActionExtras();
		this.mFreeDrawingAction.action(extras);
	}

	private void insertTable(final int[] shapePosition) {
		this.mNativeInterface.insertTable(this.mWriteActivity
				.getDocId(), shapePosition[0], shapePosition[1]);
	}

	/**
	 * Horizontal and vertical text boxes pass 0 and 4; only the horizontal one also hides the
	 * popup.
	 */
	private void insertTextbox() {
		this.mNativeInterface.insertTextbox(
				this.mWriteActivity.getDocType(),
				this.mWriteActivity.getDocId(), 0);
		this.mWriteActivity.showSoftKeyboard();
		this.getWriteView().setCaretHandlerVisible(true);
		this.hideSPopUp();
	}

	private void insertVerticalTextbox() {
		this.mNativeInterface.insertTextbox(
				this.mWriteActivity.getDocType(),
				this.mWriteActivity.getDocId(), 4);
		this.mWriteActivity.showSoftKeyboard();
		this.getWriteView().setCaretHandlerVisible(true);
	}

	private boolean isValidEmail(final CharSequence target) {
		// Empty input is rejected before the Android email pattern is matched.
		return TextUtils.isEmpty(target) ? false : Patterns.EMAIL_ADDRESS
				.matcher(target).matches();
	}

	private void pasteContents() {
		AbstractWriteActivity activity = this.mWriteActivity;
		ClipboardManager clipboard = (ClipboardManager) activity
				.getSystemService("clipboard");
		if (clipboard.hasPrimaryClip()) {
			ClipData clipData = clipboard.getPrimaryClip();
			// A clip labeled as this document's internal key is pasted natively; any other clip
			// goes through the system clipboard helper. With no clip at all the native paste still
			// runs.
			if (WriteEditorClipboardUtils.isInternalKey(clipData.getDescription().getLabel(),
					activity.getDocId())) {
				this.mNativeInterface.pasteContents(activity.getDocType(),
						activity.getDocId(), 0, (String) null);
			} else {
				WriteEditorClipboardUtils.pasteFromClipboard(activity, clipData);
			}
		} else {
			this.mNativeInterface.pasteContents(activity.getDocType(), activity.getDocId(), 0, (String) null);
		}

		this.validateCaret();
	}

	private void pasteFormat() {
		this.mNativeInterface.pasteFormat(this.mWriteActivity.getDocType(),
				this.mWriteActivity.getDocId());
		this.validateCaret();
	}

	/**
	 * Scrolling stops and composition ends before the native redo so the caret and text are
	 * stable; the caret is then revived.
	 */
	private void redo() {
		this.getWriteView().stopScroll();
		this.finishComposing();
		this.mNativeInterface
				.redo(this.mWriteActivity.getDocType(),
						this.mWriteActivity.getDocId(), -1, true);
		this.validateCaret();
	}

	private void runCamera() {
		try {
			// Creates an empty MediaStore image entry named with a 14-digit "yyyyMMddHHmmss"
			// timestamp plus ".jpg" for the camera to fill.
			ContentValues values = new ContentValues();
			long takenTime = System.currentTimeMillis();
			Date date = new Date(takenTime);
			SimpleDateFormat dateFormat = new SimpleDateFormat(
					"yyyyMMddHHmmss");
			String filename = dateFormat.format(date) + ".jpg";
			values.put("title", filename);
			values.put("description", "Image capture by camera");
			this.mImageUri = this.mWriteActivity.getContentResolver()
					.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			Intent cameraIntent = IntentHelper.createImageCaptureIntent(this.mImageUri);
			// Request code 8888212 ties the result to onActivityResult; any failure is only
			// logged, and mImageUri may then hold a stale value.
			IntentHelper.startActivityForResultSafely(this.mWriteActivity, cameraIntent, 8888212);
		} catch (Exception e) {
			Log.e("InsertPictureFromCamera", "could not create a temp file.",
					e);
		}

	}

	/**
	 * Points the crop tracker at the active shape, gives it the resize handle bitmap and octagonal
	 * resizing, and prepares it before it is shown.
	 */
	private void runPictureCrop() {
		WriteEditorView writeEditorView = (WriteEditorView) this.mWriteActivity
				.getWriteView();
		WriteCropTracker cropTracker = writeEditorView.getCropTracker();
		cropTracker.setTarget(writeEditorView
				.getMultiShapeBoundsHandler().getActiveTarget());
		Bitmap handler = BitmapFactory.decodeResource(
				this.mWriteActivity.getResources(),
				R.drawable.btn_handler_resize);
		cropTracker.setHandler(handler);
		cropTracker.setShapeOctangularResize(true);
		cropTracker.prepare();
		// shown again after back hid the last crop
		cropTracker.setVisible(true);
	}

	/**
	 * Limits the longer side to 800 times the display density while keeping the aspect ratio; with
	 * density 2, a 2000x1000 size becomes 1600x800.
	 */
	public static void scale(final AbstractWriteActivity activity, final int[] size) {
		float scale = activity.getResources().getDisplayMetrics().density;
		int MAX_SCALE = (int) (scale * 800.0F);
		if (size[0] > MAX_SCALE || size[1] > MAX_SCALE) {
			if (size[0] > size[1]) {
				int width = size[0];
				size[0] = MAX_SCALE;
				size[1] = Math.round((float) MAX_SCALE * (float) size[1] / (float) width);
			} else {
				int height = size[1];
				size[1] = MAX_SCALE;
				size[0] = Math.round((float) MAX_SCALE * (float) size[0] / (float) height);
			}
		}
	}

	/**
	 * The same limit with a fixed 800; 1600x1200 becomes 800x600 and 600x1600 becomes 300x800.
	 * Sizes within 800 on both sides are untouched.
	 */
	public static void scale(final int[] size) {
		int MAX_SCALE = 800;
		if (size[0] > MAX_SCALE || size[1] > MAX_SCALE) {
			if (size[0] > size[1]) {
				int width = size[0];
				size[0] = 800;
				size[1] = Math.round(size[1] * 800.0F / width);
			} else {
				int height = size[1];
				size[1] = 800;
				size[0] = Math.round(size[0] * 800.0F / height);
			}
		}
	}

	/**
	 * Selects the whole table or the current cell with 0,0 coordinates and true as the last
	 * argument.
	 */
	private void selectTable(final int actionId) {
		int docId = this.mWriteActivity.getDocId();
		switch (actionId) {
		case 8888039:
			this.mNativeInterface.selectTable(docId, 0.0F, 0.0F, true);
			break;
		case 8888040:
			this.mNativeInterface.selectCell(docId, 0.0F, 0.0F, true);
		}

	}

	/**
	 * After selecting a word, the context menu is shown for the selection when a handler exists.
	 */
	private void selectWord() {
		this.mNativeInterface.selectWord(this.mWriteActivity.getDocType(),
				this.mWriteActivity.getDocId());
		IWriteContextMenuHandler contextMenuHandler = this.mWriteActivity
				.getWriteUIManager().getContextMenuHandler();
		if (contextMenuHandler != null) {
			HyperlinkInfo linkInfo = this.mNativeInterface.getHyperlinkInfo(this.mWriteActivity.getDocType(),
							this.mWriteActivity.getDocId(), false);
			// A link in the selection that is not single hides the hyperlink menu items.
			if (linkInfo.type != 0 && !linkInfo.isSingle()) {
				contextMenuHandler.setExceptHyperlinkMenuItem(true);
			} else {
				contextMenuHandler.setExceptHyperlinkMenuItem(false);
			}

			contextMenuHandler
					.showContextMenuOnTextSelection(1,
							WriteEventHandler.SelectionState.ON_LEFT);
			this.mWriteActivity.getWriteView().invalidate();
		}

	}

	/**
	 * Request code 8888213 routes the result to the gallery case of onActivityResult.
	 */
	private void showGallery() {
		Intent galleryIntent = IntentHelper.createImagePickIntent();
		IntentHelper.startActivityForResultSafely(this.mWriteActivity, galleryIntent, 8888213);
	}

	private void showHyperlinkDialog() {
		// true only when a word was selected here on the user's behalf; the
		// previous range is then restored when the dialog closes
		boolean restoreRange = true;
		String text = null;
		String url;
		// mLinkText is cleared at every opening so it holds only this dialog's original text.
		if (this.mLinkText == null) {
			this.mLinkText = new StringBuilder();
		} else if (this.mLinkText.length() > 0) {
			this.mLinkText.delete(0, this.mLinkText.length());
		}

		int docId = this.mWriteActivity.getDocId();
		boolean editable;
		// Read with the last argument true; text of a link whose result is complex cannot be
		// edited.
		HyperlinkInfo linkInfo = this.mNativeInterface.getHyperlinkInfo(this.mWriteActivity.getDocType(), docId, true);
		if (!linkInfo.isResultComplex()) {
			editable = true;
		} else {
			editable = false;
		}

		Range oldRange = new Range();
		Range newRange = new Range();
		boolean urlEditable;
		// No link at the caret: with nothing selected, the current range is saved and the word at
		// the caret is selected for the new link.
		if (linkInfo.type == 0) {
			String selected = this.mNativeInterface.getSelectedText(docId);
			if (selected == null || selected.equals("")) {
				this.mNativeInterface.getRange(docId, oldRange);
				this.mNativeInterface.selectWord(this.mWriteActivity.getDocType(), docId);
				String wordText = this.mNativeInterface.getSelectedText(docId);
				if (wordText != null && !wordText.equals("")) {
					this.mNativeInterface.getRange(docId, newRange);
					// A word selection ending in a newline or space is shortened by one character
					// so the link excludes it.
					char[] lastChar = wordText.toCharArray();
					char foo = lastChar[lastChar.length - 1];
					if (foo == 10 || foo == 32) {
						this.mNativeInterface.setRange(docId, newRange.mStart, newRange.mEnd - 1);
					}
				}

				// Link info is read again for the new selection, as editability can change.
				linkInfo = this.mNativeInterface.getHyperlinkInfo(this.mWriteActivity.getDocType(), docId, true);
				if (!linkInfo.isResultComplex()) {
					editable = true;
				} else {
					editable = false;
				}

				String trimmedText = this.mNativeInterface.getSelectedText(docId);
				// If word selection found nothing, the range is not restored later.
				if (trimmedText == null || trimmedText.equals("")) {
					restoreRange = false;
				}
			} else {
				restoreRange = false;
			}

			// The text is trimmed of spaces, tabs and newlines in that order before it fills the
			// dialog.
			text = this.mNativeInterface.getSelectedText(docId);
			if (text != null && text.length() > 0) {
				text = WriteUtils.trim(text, ' ');
				text = WriteUtils.trim(text, '\t');
				text = WriteUtils.trim(text, '\n');
			}

			url = null;
			urlEditable = false;
		} else {
			url = linkInfo.data;
			if (!linkInfo.isSingle()) {
				return;
			}

			if (linkInfo.text != null) {
				text = linkInfo.text;
			}
			restoreRange = false;
			urlEditable = true;
		}

		if (text != null) {
			this.mLinkText.append(text);
		}

		// ready is taken from whether the link result is complex, so complex links send no text on
		// confirm.
		this.initHyperlinkDialog(this.mWriteActivity, url, text, urlEditable, editable,
				linkInfo.isResultComplex());
		View view1 = this.mWriteActivity.getWriteView();
		// The keyboard is hidden only if the editor view has focus.
		if (view1.isFocused()) {
			InputMethodManager imm = (InputMethodManager) this.mWriteActivity
					.getSystemService("input_method");
			imm.hideSoftInputFromWindow(view1.getWindowToken(), 0);
		}

		final boolean finalRestoreRange = restoreRange;
		final int finalDocId = docId;
		final Range finalOldRange = oldRange;
		this.mHyperlinkDialog
				.setOnDismissListener(new DialogInterface.OnDismissListener() {
					public void onDismiss(final DialogInterface dialog) {
						// OK leaves the dialog inactive: the link it names is made on the
						// selection before the selection is put back.
						if (!WriteEditorActionManager.this.mHyperlinkDialog.active) {
							WriteEditorActionManager.this.confirmHyperlink();
						}
						if (finalRestoreRange) {
							WriteEditorActionManager.this.mNativeInterface
									.setRange(finalDocId, finalOldRange.mStart,
											finalOldRange.mEnd);
						}

					}
				});
		this.mHyperlinkDialog.show();
	}

	/**
	 * The dialog's listeners are set up again, the keyboard is hidden if the editor has focus, and
	 * the action id is passed to the dialog.
	 */
	private void showMemoDialog(final int actionId) {
		this.initMemoDialog(this.mWriteActivity);
		View view = this.mWriteActivity.getWriteView();
		if (view.isFocused()) {
			InputMethodManager imm = (InputMethodManager) this.mWriteActivity
					.getSystemService("input_method");
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
		this.mMemoDialog.show(actionId);
	}

	private void showPageSetupMenu() {
		WriteEditorSPopupHandler spopupHandler = this.mWriteEditorUIManager.getSPopupHandler();
		SPopupManager spopupManager = this.mWriteEditorUIManager.getSPopupManager();
		PageInfo pageInfo = new PageInfo();
		this.mNativeInterface.getPageInfo(this.mWriteActivity.getDocId(), pageInfo);
		int spopupId = spopupHandler.getSPopupPageSetupMenuId();
		// A menu id of 0 means the page setup menu has not been built yet, so it is built and its
		// id read again.
		if (spopupId == 0) {
			spopupHandler.initPageSetupMenu();
			spopupId = spopupHandler.getSPopupPageSetupMenuId();
		}

		spopupManager.show(spopupId, 1);
		this.mWriteActivity.hanldeSoftKeyboard(false);
	}

	private void showResizeDialog() {
		AbstractWriteActivity activity = this.mWriteActivity;
		if (activity != null) {
			WriteEditorView view = (WriteEditorView) this.mWriteActivity
					.getWriteView();
			if (view.getMultiShapeBoundsHandler() != null) {
				final ShapeInfo shapeInfo = view.getMultiShapeBoundsHandler()
						.getActiveTarget();
				WriteDocument doc = view.getDocument();
				if (doc != null && this.mNativeInterface != null) {
					// The shape size is converted to display size, divided by the current zoom,
					// then to pixels and rounded, so the dialog shows the size as displayed.
					final double rate = (double) this.mNativeInterface.getZoom(doc);
					if (shapeInfo != null) {
						double width = MathUtils
								.convertToDisplaySize((double) shapeInfo.mW)
								/ rate;
						double height = MathUtils
								.convertToDisplaySize((double) shapeInfo.mH)
								/ rate;
						float curWidth = MathUtils.convertToPixel((float) width);
						float curHeight = MathUtils.convertToPixel((float) height);
						final int width2 = Math.round(curWidth);
						final int height2 = Math.round(curHeight);
						int maxWidth = 800;
						int maxHeight = 800;
						SizeDialog resizeDialog = SizeDialog.create(
								this.mWriteActivity, width2, height2, maxWidth,
								maxHeight,
								new SizeDialog.OnSizeSetListener() {
									public void onSizeSet(int newWidth, int newHeight) {
										// Nothing is resized when the starting size was not
										// positive or the user kept the same numbers.
										if (width2 <= 0 || height2 <= 0
												|| (newWidth == width2 && newHeight == height2)) {
											return;
										}
										// The new extent scales the stored size by the ratio the
										// user chose; going from 200 to 300 pixels wide multiplies
										// mW by 1.5.
										float extentWidth = (float) (shapeInfo.mW * ((double) newWidth / width2));
										float extentHeight = (float) (shapeInfo.mH * ((double) newHeight / height2));
										WriteEditorActionManager.this.mNativeInterface.resizeShape(
												WriteEditorActionManager.this.mWriteActivity.getDocId(),
												shapeInfo.mId, extentWidth, extentHeight);
									}
								});
						resizeDialog.show();
					}

				}
			}
		}
	}

	private void showScribblePadActivity() {
		Intent intent = IntentHelper
				.createInsertShapeIntent((Context) this.mWriteActivity);
		// Request code 8888215 has no case in this class's onActivityResult, so its result goes to
		// the superclass.
		final int requestCode = 8888215;
		IntentHelper.startActivityForResultSafely(this.mWriteActivity, intent,
				requestCode);
	}

	private void showSizeDialog(final RoBinary data) {
		int[] size = new int[2];
		// The picture's size is read and capped at 800 on the longer side before the dialog opens;
		// confirming inserts the picture via insertPicture.
		scale(ImageSizeReader.readSize(data, size));
		int maxWidth = 800;
		int maxHeight = 800;
		SizeDialog sizeDialog = SizeDialog.create(this.mWriteActivity,
				size[0], size[1], maxWidth, maxHeight,
				new SizeDialog.OnSizeSetListener() {
					public void onSizeSet(int newWidth, int newHeight) {
						WriteEditorActionManager.this.insertPicture(data);
					}
				});
		sizeDialog.show();
	}

	/**
	 * Pressing the same id while the popup is showing closes it; otherwise the enabled object
	 * contents are refreshed, the object properties popup is shown and the id recorded.
	 */
	private void toggleSPopupProperties(final int actionId) {
		this.mWriteActivity.hideSoftKeyboard();
		WriteEditorSPopupHandler spopupHandler = this.mWriteEditorUIManager
				.getSPopupHandler();
		SPopupManager spopupManager = this.mWriteEditorUIManager
				.getSPopupManager();
		int oldActionId = this.mWriteEditorUIManager.getShownSpopupActionId();
		if (spopupManager.isShowing() && oldActionId == actionId) {
			spopupManager.dismiss();
		} else {
			this.mWriteEditorStatusManager.updateEnabledObjectContents();
			spopupHandler.getObjectPropertiesSopUp().show();
			this.mWriteEditorUIManager.setShownSPopupActionId(actionId);
		}

	}

	/** A word still composed is finished and the keyboard's input restarted, as before the popup and Save. */
	private void finishComposing() {
		WriteEditorView view = (WriteEditorView) this.mWriteActivity.getWriteView();
		if (view.getInputConnection().isComposing()) {
			view.getInputConnection().finishComposingText();
			this.mWriteActivity.getInputMethodManager().restartInput(view);
		}
	}

	private void undo() {
		this.getWriteView().stopScroll();
		this.finishComposing();
		this.mNativeInterface
				.undo(this.mWriteActivity.getDocType(),
						this.mWriteActivity.getDocId(), -1, true);
		// Undo also resets the native find context and clears the find results, since earlier
		// matches may no longer line up with the text.
		this.mNativeInterface.resetFindContext(this.mWriteActivity
				.getDocId());
		WriteEditorView view = (WriteEditorView) this.mWriteActivity
				.getWriteView();
		// The popup is closed after undo only when it is not locked or kept open and no shape is
		// selected.
		if (this.mWriteEditorUIManager.getSPopupManager().isShowing()
				&& !this.mWriteEditorUIManager.getSPopupManager()
						.isLocked()
				&& !this.mWriteEditorUIManager.getSPopupManager()
						.isKeptOpen()
				&& view.getMultiShapeBoundsHandler().getActiveTarget() == null) {
			this.mWriteEditorUIManager.getSPopupManager().dismiss();
		}

		this.getFindContext().clearResult();
		this.validateCaret();
	}

	/**
	 * Starts the caret again after edits, but only when the document has a caret and the view's
	 * caret is not already active.
	 */
	final void validateCaret() {
		AbstractWriteActivity activity = this.mWriteActivity;
		boolean hasCaret = this.mNativeInterface.hasCaret(this.mWriteActivity
				.getDocId());

		if (hasCaret) {
			WriteEditorView view = (WriteEditorView) activity.getWriteView();
			if (!view.getCaret().isActive()) {
				view.getCaret().start();
			}
		}

	}
}
