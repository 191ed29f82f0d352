/*
 * Saves the workbook, then refreshes the UI. One run method serves both passes, and the running
 * flag tells them apart. start records the arguments and posts the task to the activity handler.
 * The first run writes the book to a hidden temp file next to the target, may move the old target
 * to a backup, then moves or DRM-wraps the temp file into place. It then queues itself with
 * runOnUiThread. The second run resets SaveAction, fires a "saved" property change and re-enables
 * the save menu. SideSyncExportAction polls saved.
 */
package com.tf.thinkdroid.calc.edit.action;

import android.content.Intent;
import android.util.Log;

import com.estrong.office.document.editor.global.R;
import com.tf.base.DebugFlags;
import com.tf.base.TFLog;
import com.tf.common.drm.DRMException;
import com.tf.common.framework.context.DocumentContext;
import com.tf.cvcalc.doc.CVBook;
import com.tf.thinkdroid.calc.CalcPreferences;
import com.tf.thinkdroid.calc.edit.CalcEditorActivity;
import com.tf.thinkdroid.calc.util.ErrorLog;
import com.tf.thinkdroid.common.drm.DrmManager;
import com.tf.thinkdroid.common.util.FileUtils;
import com.tf.thinkdroid.common.util.UploadUtils;

import java.io.File;
import java.io.IOException;

/**
 * saving task for local file
 */
final class SaveTask implements java.lang.Runnable {

	/** flag if saved */
	protected boolean saved;

	/** target file path to save */
	private String filePath;

	/** saving mode */
	private int saveMode;

	/** flag if running */
	private boolean running;

	/** open after saving */
	private boolean openAfterSave;

	/** called when finished saving */
	private Runnable onDone;
	
	/** flag to cancel begun transmission. */
	public boolean cancelled = false;

	/** owner action */
	private final SaveAction owner;
	
	/**
	 * Constructor
	 * 
	 * @param action
	 */
	SaveTask(SaveAction action) {
		this.owner = action;
	}

	/**
	 * Each start sets saved back to false, so anything polling saved sees false until the write
	 * pass completes.
	 */
	final void start(int md, String file, Runnable notifier, boolean opens) {
		this.running = true;
		this.saved = false;

		this.saveMode = md;
		this.filePath = file;
		this.onDone = notifier;
		this.openAfterSave = opens;

		this.owner.getEditorActivity().getHandler().post(this);
	}

	@Override
	public final void run() {
		// running is cleared first, so the next run of this same instance takes the UI branch.
		if (this.running) {
			this.running = false;
			CalcEditorActivity activity = owner.getEditorActivity();
			File dstFile = new File(this.filePath);
			String pathname = dstFile.getParent();
			// Temp file name example: for /docs/a.xls it is /docs/.~a.xls.tmp.
			File saveBackupFile = new File(pathname,
					".~" + dstFile.getName() + ".tmp");
			
			CVBook	cvBook = activity.getBook();

			try {
				if (DebugFlags.isDebug()) {
					Log.d("Calcdroid", "save starting...");
				}
				SaveAction.writeWithFilter(cvBook, saveMode, saveBackupFile,
						DocumentContext.getContext(cvBook).getSession());
				if (DebugFlags.isDebug()) {
					Log.d("Calcdroid", "save finished");
				}
			} catch (Exception e) {
				ErrorLog.logError("failed to save", e);

				activity.showMessage(activity.getString(R.string.msg_failed), false);

				this.saved = false;
				if (!saveBackupFile.delete()) {
					saveBackupFile.deleteOnExit();
				}
				activity.runOnUiThread(this);
				return;
			}

			DocumentContext dc = DocumentContext.getContext(cvBook);
			// dscFile is the DRM source. It starts as the target, becomes the document's current
			// path when saving somewhere else, becomes the backup when overwriting that same path,
			// and finally becomes session.filepath when that property is set.
			File dscFile = dstFile;
			String ePath = dc.getFilePath();
			boolean isDRM = dc.getBoolean("drm_file", false);
			if (ePath != null && !filePath.equals(ePath)) {
				dscFile = new File(ePath);
			}

			// A backup is made only when the target already exists, lies outside the cache base
			// dir and backups are enabled. The new extension string is "bak." plus the old
			// extension, or just "bak" when there is none.
			if (dstFile.exists() && !filePath.startsWith(FileUtils.getCacheBaseDir())) {
				// back up is available , now...
				if (CalcPreferences.isBackupEnabled(activity)) {
					String updateBackupFileName;
					String extension = FileUtils.getFileExtension(dstFile);
					if (extension == null || extension.equals("")) {
						updateBackupFileName = "bak";
					} else {
						updateBackupFileName = "bak." + extension;
					}

					File backupFile = FileUtils.changeExtension(dstFile, updateBackupFileName);
					if (!SaveAction.moveOrCopyFile(dstFile, backupFile)) {
						CalcEditorActivity.logDebug(Log.WARN, "failed to make a backup: "
						        + backupFile);
					}

					if (filePath.equals(ePath)) {
						dscFile = backupFile;
					}
				}
			}

			Object drmSrcPath = dc.getProperties().get((Object) "session.filepath");
			if (drmSrcPath != null) {
				dscFile = new File((String) drmSrcPath);
				TFLog.debug(TFLog.Category.CALC, ">> get DRM source path :"
				        + drmSrcPath);
			}

			// The plain move runs when the file is not DRM or saveWithDrm returns false. A
			// DRMException thrown by saveWithDrm propagates out of run.
			if (!isDRM || !saveWithDrm(saveBackupFile, dstFile, dscFile)) {
				Log.d("Thinkdroid", "AbstractSave.SaveTask.save() : "
				        + saveBackupFile + " , \n" + dstFile);
				try {
					FileUtils.moveFile(saveBackupFile, dstFile);
				} catch (IOException e2) {
					Log.d("Thinkdroid", "AbstractSave.SaveTask.save()", e2);
				}
			}

			if (!cancelled) {
				// With openAfterSave, the saved path goes into the activity intent, which is then
				// passed to UploadUtils.upload. Otherwise the document context takes the new path
				// and type, and a success message is shown.
				if (this.openAfterSave) {
					Intent i = activity.getIntent();
					i.putExtra("savedFilePath", filePath);
					
					activity.runOnUiThread(this);
					this.saved = true;
					if (this.onDone != null) {
						activity.runOnUiThread(this.onDone);
					}

					UploadUtils.upload(activity, i);
				} else {
					dc.setFilePath(filePath);
					dc.setFileType(saveMode);
					activity.showMessage( activity.getString(R.string.msg_saved_to, filePath), false );	//save success
				}
			}
			activity.runOnUiThread(this);
			this.saved = true;
			if (this.onDone != null) {
				activity.runOnUiThread(this.onDone);
			}
		} else {
			// called in UI thread.
			CalcEditorActivity activity = owner.getEditorActivity();
			// UI pass: SaveAction is reset on every call, but the property change fires only when
			// the write succeeded and nothing was cancelled.
			SaveAction.reset();
			if (this.saved && !cancelled) {
				owner.firePropertyChange(activity, "saved", null, filePath);
			}
			DocumentContext dc = DocumentContext.getContext(activity.getDocument());
			if (dc != null) {
				// The save menu item is enabled again when the document allows saving or is
				// read-only.
				if (dc.isSaveEnabled() || dc.isReadOnly()) {
					activity.getActionbarManager().setEnabled(R.id.calc_menu_save, true);
					activity.getActionbarManager().refresh();
				}
			}
		}
	}

	/**
	 * Applies DRM to the saved file and moves it to the target. Returns true if succeeded.
	 */
	private boolean saveWithDrm(File origin, File target, File drmSrcFile) {
		// Returns false when there is no DrmManager or when setLastModified fails. Any failure in
		// the move becomes a DRMException, and on a DRMException the temp file is deleted and the
		// exception rethrown.
		boolean b = false;
		DrmManager drm = DrmManager.getInstance();

		if (drm != null) {
			try {
				drm.makeDrmFile(origin, drmSrcFile);
				try {
					FileUtils.moveFile(origin, target);
					if (target.setLastModified(System.currentTimeMillis())) {
						// save new DRM source path
						DocumentContext dc = DocumentContext.getContext(owner.getEditorActivity().getBook());
						// Stores the canonical target path as session.filepath, so the next save
						// uses it as the DRM source.
						dc.getProperties().put((Object) "session.filepath", (Object) target.getCanonicalPath());
						b = true;
					}
				} catch (Exception e) {
					e.printStackTrace();
					throw new DRMException("Fail to save !");
				}
			} catch (DRMException e) {
				origin.delete();
				throw e;
			}
		}
		return b;
	}
}
