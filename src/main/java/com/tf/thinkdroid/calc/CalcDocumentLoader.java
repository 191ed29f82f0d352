/*
 * Reads a spreadsheet file into a CVBook for CalcViewerActivity as the framework's loader
 * delegate, reporting each outcome as a DocumentLoadResult with a numeric status. createDocument
 * makes the book and hands it to the filter-list callbacks; createFilterHints may block the
 * loading thread on an encoding dialog for text types. loadDocument runs the import filter and, on
 * a password check, sends message 259, waits on ThreadGate until onPasswordEntered releases it,
 * then runs the filter again. Success goes through onLoaded (message 256) and onDocumentReady;
 * failures go through handleLoadError. The loading thread and the UI thread share loadThread,
 * password, canceled and loadResult.
 */
package com.tf.thinkdroid.calc;

import android.content.DialogInterface;
import android.os.Message;

import com.tf.common.api.Document;
import com.tf.common.drm.DRMException;
import com.tf.common.framework.context.DocumentContext;
import com.tf.common.framework.context.EventDocumentContext;
import com.tf.common.framework.context.UnsupportedInfo;
import com.tf.common.framework.context.UnsupportedInfoList;
import com.tf.common.framework.documentloader.DocumentLoadResult;
import com.tf.common.framework.documentloader.DocumentLoaderDelegate;
import com.tf.common.framework.documentloader.FilterHints;
import com.tf.cvcalc.doc.CVBook;
import com.tf.cvcalc.doc.dex.DexProvider;
import com.tf.cvcalc.doc.dex.TextImportDelimitInfo;
import com.tf.cvcalc.doc.exception.CVPasswordCheckException;
import com.tf.cvcalc.doc.exception.IllegalPasswordException;
import com.tf.io.FileCheck;
import com.tf.spreadsheet.doc.SpreadsheetConfig;
import com.tf.spreadsheet.filter.ConversionException;
import com.tf.spreadsheet.filter.FileFilterContext;
import com.tf.spreadsheet.filter.FilterTypes;
import com.tf.spreadsheet.filter.ImportFilter;
import com.tf.thinkdroid.common.dialog.ApprovalListener;
import com.tf.thinkdroid.common.util.samsung.SamsungUtils;
import com.tf.thinkdroid.common.widget.EncodingSelectionCallback;
import com.tf.thinkdroid.common.widget.TextEncodingDialog;
import com.seltatec.io.DocumentSession;
import com.seltatec.io.RoBinary;

import java.io.FileNotFoundException;
import java.lang.ref.SoftReference;
import java.util.Iterator;
import java.util.List;

public class CalcDocumentLoader implements DialogInterface.OnCancelListener, DocumentLoaderDelegate, ApprovalListener {
	/**
	 * loadSucceeded is written by runFilter; loadFinished is set in loadDocument's finally
	 * whatever the outcome.
	 */
	public boolean loadSucceeded = false;
	public boolean loadFinished = false;
	public CVBook document = null;
	public CalcViewerActivity activity;
	/**
	 * The thread that ran the filter; handleLoadError sets it back to null.
	 */
	public Thread loadingThread;
	private final List filterList;
	/**
	 * Allocated with 256000 * 4 = 1,024,000 ints in the constructor and dropped by releaseBuffers.
	 */
	private int[] buffer;
	/**
	 * Written by onLoaded, by a failed filter run or by createErrorResult, and returned at the end
	 * of loadDocument.
	 */
	protected DocumentLoadResult loadResult;
	private boolean canceled;
	/**
	 * Set on the UI thread by onPasswordEntered before it releases loadThread, then read by the
	 * loading thread for the retry and stored by runFilter.
	 */
	protected String password;
	/**
	 * The thread parked on ThreadGate, which the password or encoding answer releases.
	 */
	Thread loadThread;
	private SoftReference bufferCache;
	/**
	 * While true, onPasswordEntered ignores any answer.
	 */
	boolean finished;
	protected String fileName;

	
	@Override
	public final DocumentLoadResult loadDocument(Document doc, String path, int type) {
		DocumentLoadResult result;
		// A pending dialogCancelEvent on the document's context gives status 1008 without reading
		// the file.
		if (((EventDocumentContext) DocumentContext.getContext(doc)).hasEvent("dialogCancelEvent")) {
			result = new DocumentLoadResult(false, doc, type, 1008, null);
		} else {
			if ((path!=null) && (FilterTypes.getFilterType(path)==205))
				activity.finishing = true;
			// Type 206 gives status 1003 and types 213 and 214 give 1002; every other type is
			// read.
			if (type == 206) {
				result = new DocumentLoadResult(false, doc, type, 1003, null);
			} else if ((type != 214) && (type != 213)) {
				CVBook book = (CVBook) doc;
				DocumentContext context = DocumentContext.getContext(book);
				FilterHints hints = context.getFilterHints();
				FileCheck file = new FileCheck(path);
				FileFilterContext filterContext = new FileFilterContext(file);
				// Hints exist when createFilterHints ran; the text delimit info is turned into an
				// importControl setter for the filter.
				if (hints != null) {
					TextImportDelimitInfo delimitInfo = (TextImportDelimitInfo) hints.get("text import hint");
					filterContext.setProperty("importControl", DexProvider.getInstance().createTextFileDataSetter(book, delimitInfo, file));
				}
				this.activity.setFlag(2);

				int i = context.getFileType();
				this.loadingThread = Thread.currentThread();

				this.loadSucceeded = false;
				com.seltatec.io.DocumentSession ds = context.getSession();
				
				ImportFilter filter = this.activity.getFilterFactory().createImportFilter(ds,i, this.fileName, book);
				try {
					// The book needs a BookContext before filtering, because runFilter stores the
					// filter id in the activity's book context.
					if (book.getBookContext() == null) {
						new com.tf.cvcalc.doc.BookContext(book);
					}
					filter.setFileFilterContext(filterContext);
					this.loadSucceeded = runFilter(filter, context);
					if (this.loadSucceeded) {
						onLoaded(book);
						onDocumentReady(book);
					} else
						this.loadResult = new DocumentLoadResult(false, doc, type, 1006, null);
				} catch (CVPasswordCheckException e) {
					Message message = Message.obtain();
					message.what = 259;
					this.activity.getHandler().sendMessage(message);
					this.loadThread = Thread.currentThread();
					
					ThreadGate.hold(Thread.currentThread());
					try {
						filterContext.password = this.password;
						filter.setFileFilterContext(filterContext);
						this.loadSucceeded = runFilter(filter, context);
						if (this.loadSucceeded) {
							onLoaded(book);
							onDocumentReady(book);
						} else
							this.loadResult = new DocumentLoadResult(false, doc, type, 1006, null);
					} catch (IllegalPasswordException ex) {
						// This early return, like the one for IllegalPasswordException below,
						// skips the balloon post, but the outer finally still sets loadFinished.
						result = new DocumentLoadResult(false, doc, type, 1012, null);
						return result;
					} catch (Throwable ex) {
						handleLoadError(ex);
					}
				} catch (IllegalPasswordException e) {
					result = new DocumentLoadResult(false, doc, type, 1012, null);
					return result;
				} catch (OutOfMemoryError error) {
					handleLoadError(error);
				} catch (Throwable error) {
					handleLoadError(error);
				} finally {
					// Set even when an error or out-of-memory path ran, so it marks that the
					// attempt ended, not that it succeeded.
					this.loadFinished = true;
				}
				// The balloon is posted to the UI thread: the editor balloon when the book is
				// modified, the plain one otherwise.
				this.activity.getHandler().post(new Runnable() {
					@Override
					public void run() {
						if (activity.isModified()) {
							SamsungUtils.showDropboxBalloonForEditor(activity, activity.isDropBoxLogin(), 1,
									activity.fullScreener, activity.getResources().getConfiguration().orientation, false);
						} else {
							SamsungUtils.showDropboxBalloon(activity, activity.isDropBoxLogin(), 4,
									activity.fullScreener, false);
						}
					}
				});
				// Whichever of onLoaded, a failed filter or handleLoadError ran last set loadResult;
				// it stays null if none did.
				return this.loadResult;
			} else {
				// Types 213 and 214 are refused with status 1002.
				result = new DocumentLoadResult(false, doc, type, 1002, null);
			}
		}
		return result;
	}

	/**
	 * Maps an error to a status, checked in this order: DRMException 1004; any other error while a
	 * password is set 1012; FileNotFoundException 1007; ConversionException 1003 when its
	 * errorType is 6, else 1006; anything else 1006. A DRM error therefore stays 1004 even after a
	 * password was entered.
	 */
	public final DocumentLoadResult createErrorResult(Throwable error) {
		com.tf.thinkdroid.calc.util.ErrorLog.error("error on reading document", error);
		DocumentContext context = DocumentContext.getContext(this.document);
		int i = context.getDocumentType();
		DocumentLoadResult result;
		if ((error instanceof DRMException))
			result = new DocumentLoadResult(false, this.document, i, 1004, error);
		else if (this.password != null)
			result = new DocumentLoadResult(false, this.document, i, 1012, error);
		else if ((error instanceof FileNotFoundException)) {
			DocumentContext currentContext = DocumentContext.getContext(this.document);
			if (currentContext.getDocumentPath() == null)
				currentContext.setDocumentPath(context.getDocumentPath());
			result = new DocumentLoadResult(false, this.document, i, 1007, error);
		} else if ((error instanceof ConversionException)) {
			// For example, errorType 6 becomes 1003 and errorType 2 becomes 1006.
			int j = ((ConversionException) error).errorType;
			if (j==6){
                j = 1003;
            }else {
                j = 1006;
            }
			result = new DocumentLoadResult(false, this.document, i, j, error);
		} else {
			result = new DocumentLoadResult(false, this.document, i, 1006, error);
		}
		return result;
	}

	@Override
	public final FilterHints createFilterHints(final RoBinary binary, int type) {
		FilterHints hints = new FilterHints();
		if ((type == 212) || (type == 211)) {
			// loadThread is set before the dialog is posted, since the selection callback releases
			// exactly that thread.
			this.loadThread = Thread.currentThread();
			this.activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					EncodingSelectionCallback callback = new EncodingSelectionCallback() {
						@Override
						public void onEncodingSelected(String encoding) {
							// The chosen encoding is stored as fileName, which loadDocument passes
							// to createImportFilter, and as the global spreadsheet encoding.
							setFileName(encoding);
							SpreadsheetConfig.getInstance().encoding = encoding;
							ThreadGate.release(CalcDocumentLoader.this.loadThread);
						}

						@Override
						public void onCancel() {
							activity.finish();
						}
					};
					TextEncodingDialog.show(activity, binary, callback);
				}
			});
			// Blocks the loading thread until an encoding is chosen.
			ThreadGate.hold(this.loadThread);
			// The delimit info is always created with 211, whether the type was 211 or 212.
			TextImportDelimitInfo delimitInfo = DexProvider.getInstance().createTextImportDelimitInfo(211);
			hints.values.put("text import hint", delimitInfo);
		}
		return hints;
	}

	/**
	 * Removes password dialog 259 before finishing, and each step is skipped when no activity is
	 * attached.
	 */
	private void closeActivity() {
		if (this.activity != null)
			this.activity.removeDialog(259);
		if (this.activity != null)
			this.activity.finish();
	}

	public CalcDocumentLoader(CalcViewerActivity activity, List filters) {
		this.activity = activity;
		this.filterList = filters;
		// The soft-referenced cache holds 25600 * 4 = 102,400 ints and may be cleared by the
		// collector under memory pressure.
		this.buffer = new int[256000 * 4];
		this.bufferCache = new SoftReference(new int[25600 * 4]);
	}

	/**
	 * On failure the document's context is removed. On success the preferred export filter id is
	 * stored under "int FilterID", and the password, possibly null, is recorded on the context.
	 */
	private boolean runFilter(ImportFilter filter, DocumentContext context) {
		this.loadSucceeded = filter.doFilter();
		if (!this.loadSucceeded) {
			DocumentContext.removeContext(this.document);
		} else {
			int i = filter.getPreferredExportFilterID();
			this.activity.getBook().getBookContext().setProperty("int FilterID", i);
			List unsupported = filter.getUnSupportedList();
			if ((unsupported != null) && (unsupported.size() > 0)) {
				// The filter's unsupported items go first, then any already on the context; for
				// example 2 new and 3 existing give a list of 5 in that order.
				UnsupportedInfoList merged = new UnsupportedInfoList();
				for (int j = 0; j < unsupported.size(); j++)
					merged.add((UnsupportedInfo) unsupported.get(j));
				UnsupportedInfoList existing = context.getUnsupportedInfoList();
				if ((existing != null) && (existing.hasItems())) {
					Iterator iterator = existing.iterator();
					while (iterator.hasNext())
						merged.add((UnsupportedInfo) iterator.next());
				}
				context.setUnsupportedInfoList(merged);
			}
			context.setPassword(this.password);
		}
		return this.loadSucceeded;
	}

	/**
	 * Out of memory sends message 8, waits on ThreadGate until released, then still reports the
	 * book as loaded. Other errors send message 512 and set loadResult from createErrorResult.
	 * Both paths clear loadingThread.
	 */
	private void handleLoadError(Throwable error) {
		Message message = Message.obtain();
		if ((error instanceof OutOfMemoryError)) {
			message.what = 8;
			this.activity.getHandler().sendMessage(message);
			this.loadThread = Thread.currentThread();
			ThreadGate.hold(Thread.currentThread());
			onLoaded(this.document);
		} else {
			message.what = 512;
			this.activity.getHandler().sendMessage(message);
			this.loadResult = createErrorResult(error);
		}
		this.loadingThread = null;
	}

	@Override
	public final int getFileType() {
		// 201 is also the type createCompletedResult reports for a new workbook.
		return 201;
	}

	@Override
	public final int getFilterType(String path, RoBinary binary, DocumentSession session) {
		return DexProvider.getInstance().getFilterTypeByRoBinary(path, binary, session);
	}

	@Override
	public DocumentLoadResult createCompletedResult(Document doc, int type) {
		// a new workbook (the "newfile" extra): one empty sheet, announced as a read book is
		new com.tf.cvcalc.doc.BookContext((CVBook) doc);
		((CVBook) doc).addSheet();
		onLoaded((CVBook) doc);
		onDocumentReady((CVBook) doc);
		// Status 0 marks success, as in onLoaded.
		return new DocumentLoadResult(true, doc, 201, 0, null);
	}

	@Override
	public String getPath(String path) {
		return path;
	}

	/**
	 * Takes the document type from the book's context and records a success result, then hands the
	 * book to the activity's handler as message 256 from whichever thread calls this.
	 */
	public final void onLoaded(CVBook book) {
		int i = DocumentContext.getContext(book).getDocumentType();
		this.loadResult = new DocumentLoadResult(true, book, i, 0, null);
		Message message = Message.obtain();
		message.what = 256;
		message.obj = book;
		this.activity.getHandler().sendMessage(message);
	}

	@Override
	public Document createDocument() {
		// Every filterList entry is cast to DocumentLoadCallback, so any other type throws
		// ClassCastException here.
		this.document = new CVBook();
		// the load tasks (the viewer's book listener) take the book before the filter hints and the filter
		for (Object task : this.filterList)
			((com.tf.common.framework.documentloader.DocumentLoadCallback) task).onDocumentLoaded(this.document);
		return this.document;
	}

	/** The book is read: the activity's status handler has its save tracker start the autosave timer. */
	public void onDocumentReady(CVBook book) {
		activity.statusHandler.onDocumentReady(book);
	}

	public final void setFileName(String fileName) {
		this.fileName = fileName;
	}

	@Override
	public final List getFilters() {
		return this.filterList;
	}

	/**
	 * The password is stored before the release, so the resumed loading thread sees it; after a
	 * cancel the activity is closed instead.
	 */
	public final void onPasswordEntered(String password) {
		if (!this.finished) {
			if (this.canceled) {
				closeActivity();
			} else {
				this.password = password;
				ThreadGate.release(this.loadThread);
			}
		}
	}

	@Override
	public final List getExtraFilters() {
		return null;
	}

	/**
	 * Only the main buffer is dropped; bufferCache is left to its soft reference.
	 */
	public final void releaseBuffers() {
		this.buffer = null;
		System.gc();
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// canceled is set first, so a password answered afterwards closes the activity instead of
		// resuming the load.
		this.canceled = true;
		closeActivity();
	}

	/** Whether the viewer is stopped (the load goes on; its result waits for the viewer). */
	public boolean paused;

	/** The password dialog's answer. */
	@Override
	public boolean isApproved(String password) {
		// Always returns true, whatever onPasswordEntered did with the answer.
		onPasswordEntered(password);
		return true;
	}

	/** Stops waiting for a load that is given up. */
	public final void cancel() {
		// Only sets the flag; nothing is closed or released here.
		this.canceled = true;
	}

	/** Lets go of the read buffers once the book is shown. */
	public final void dispose() {
		releaseBuffers();
	}
}
