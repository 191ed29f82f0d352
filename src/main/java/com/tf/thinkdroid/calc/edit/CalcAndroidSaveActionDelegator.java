/*
 * The framework asks for a directory, a default name and a path's format, then calls
 * createSaveResult. That method picks a writer by format, fills a FileFilterContext for it and
 * reports success or an error code in a DocumentModel. Around the write it may move the old file
 * into a backup, which it restores when the write fails.
 */
package com.tf.thinkdroid.calc.edit;

import android.content.Context;

import com.seltatec.document.DocumentModel;
import com.tf.calc.doc.dex.FilterFactory;
import com.tf.common.api.DocumentHolder;
import com.tf.common.framework.commonaction.SaveActionDelegator;
import com.tf.common.framework.context.DocumentContext;
import com.tf.cvcalc.doc.CVBook;
import com.tf.spreadsheet.filter.FileFilter;
import com.tf.spreadsheet.filter.FileFilterContext;
import com.tf.thinkdroid.calc.CalcPreferences;
import com.tf.thinkdroid.common.util.FileUtils;

import java.io.File;
import java.io.IOException;

/**
 * How the spreadsheet editor's book is saved (the framework's save action finds this class by the
 * document type): as .xls (format 252), .xlsx (254) or a macro-enabled .xlsm (255), with the macros
 * that the book was read with.
 */
public class CalcAndroidSaveActionDelegator extends SaveActionDelegator {

	/** The error code of a format that cannot be written. */
	private static final int UNSUPPORTED_FORMAT = 1004;
	/** The error code of a failed write. */
	private static final int WRITE_FAILED = 1006;

	@Override
	public String getSaveDirectory() {
		return FileUtils.getExternalRoot() + FileUtils.getDocumentsFolderName();
	}

	@Override
	public String getDefaultFileName(DocumentHolder holder, DocumentContext context) {
		String path = context.getFilePath();
		if (path == null || context.isNewDocument())
			return "Book1";
		String name = new File(path).getName();
		int dot = name.lastIndexOf('.');
		// dot > 0 keeps a name that starts with a dot whole; "report.v2.xlsx" gives "report.v2".
		return dot > 0 ? name.substring(0, dot) : name;
	}

	@Override
	public int getSaveFormat(DocumentHolder holder, String dir, String path) {
		String name = path.toLowerCase();
		// ".xlsx" does not end with ".xls", so each test matches one extension only; any other
		// name gives -1.
		if (name.endsWith(".xls"))
			return 252;
		if (name.endsWith(".xlsx"))
			return 254;
		if (name.endsWith(".xlsm"))
			return 255;
		return -1;
	}

	@Override
	public DocumentModel createSaveResult(DocumentHolder holder, int req, String dir, String path, boolean isInternalForm,
			boolean saveAs) {
		CVBook book = (CVBook) holder.getDocument();
		// -1, a name with no known extension, saves as .xlsx.
		int format = req == -1 ? 254 : req;
		// An unsupported format fails before the file is touched.
		if (format != 252 && format != 254 && format != 255)
			return new DocumentModel(false, book, req, UNSUPPORTED_FORMAT, dir, path, saveAs, null);
		// dir and path are joined as plain text, so dir must end with a separator.
		File file = new File(dir + path);
		// a save that fails leaves the file saved over as it was
		boolean existed = file.exists();
		File backup = null;
		// "Create backup copy": the file saved over is kept as name.bak.ext, as calc's SaveTask keeps
		// it, and the save action adds it to the recent files ("BackupFilePath")
		if (file.exists() && !file.getPath().startsWith(FileUtils.getCacheBaseDir()) && isAutoSaveEnabled(holder)) {
			String extension = FileUtils.getFileExtension(file);
			// No extension gives name.bak and "xlsx" gives name.bak.xlsx; an old backup of that
			// name is deleted first so the move can take its place.
			backup = FileUtils.changeExtension(file, extension.equals("") ? "bak" : "bak." + extension);
			backup.delete();
			try {
				FileUtils.moveFile(file, backup);
				DocumentContext.getContext(book).getProperties().put("BackupFilePath", backup.getPath());
			} catch (IOException e) {
				// no backup is made: the file is written over
				backup = null;
			}
		}
		Throwable error = null;
		try {
			FileFilterContext context = new FileFilterContext(file);
			context.put("book", book);
			// Only 255 turns macros on; the VBA project kept from reading is passed on either way.
			context.put("macroEnabled", Boolean.valueOf(format == 255));
			context.put("vbaProject", DocumentContext.getContext(book).getProperties().get("vbaProject"));
			// 252 gets the .xls writer; 254 and 255 both get the xlsx writer.
			FileFilter writer = format == 252 ? FilterFactory.getInstance().createXlsWriter(false, null)
					: FilterFactory.getInstance().createCalcXlsxWriter(null);
			writer.setFileFilterContext(context);
			// A doFilter that returns false falls through to the failure path with no error
			// attached.
			if (writer.doFilter())
				return new DocumentModel(true, book, format, 0, dir, path, saveAs, null);
		} catch (RuntimeException e) {
			error = e;
		}
		// A file that did not exist before, or whose old copy sits in the backup, is deleted; the
		// backup then takes the file's name back.
		if (!existed || backup != null)
			file.delete();
		if (backup != null)
			backup.renameTo(file);
		return new DocumentModel(false, book, format, WRITE_FAILED, dir, path, saveAs, error);
	}

	@Override
	public boolean isAutoSaveEnabled(DocumentHolder holder) {
		// The holder must be a Context, or the cast throws ClassCastException.
		return CalcPreferences.isBackupEnabled((Context) holder);
	}
}
