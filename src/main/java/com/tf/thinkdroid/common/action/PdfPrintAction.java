/*
 * Prints the current document through the Android print framework, with subclasses supplying the
 * page count, page drawing, orientation and an optional whole-document PDF export. doIt finds the
 * document name and temp-file session, preselects print attributes from subclass hints or the
 * locale, and hands an adapter to PrintManager. The adapter's onLayout counts pages for the chosen
 * media size and stores the attributes in currentPrintAttribute, which onWrite later reads.
 * onWrite either lets the subclass export one PDF, or draws each page into its own PdfDocument
 * file and has compressAndMergeAndClearTemp compress and merge those files by reflection; the
 * result is then copied to the printer's descriptor. Cancellation is checked between steps, and
 * temporary files are deleted unless debug mode is on.
 */
package com.tf.thinkdroid.common.action;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.pdf.PdfDocument;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.print.PrintManager;
import android.util.Log;
import android.widget.Toast;

import com.estrong.office.document.editor.global.R;
import com.tf.base.DebugFlags;
import com.tf.base.measure.PerfMeasure;
import com.tf.common.api.DocumentHolder;
import com.tf.common.framework.context.DocumentContext;
import com.tf.thinkdroid.common.app.Action;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.app.ActionFrameWorkActivity;
import com.tf.thinkdroid.print.CanvasWrapper;
import com.tf.thinkdroid.print.PrintCanvasDrawer;
import com.seltatec.io.DocumentSession;
import com.seltatec.io.StreamUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Iterator;
import java.util.Locale;
import java.util.TreeSet;
import java.util.Vector;
import java.util.concurrent.CancellationException;

/**
 * Printing support using the Print Manager.
 */
public abstract
class PdfPrintAction extends Action {
	
	/**
	 * Extras key for the document name, read in doIt only when the activity is not a
	 * DocumentHolder.
	 */
	public static String KEY_DOCUMENT_NAME = "document_name";
	/**
	 * Extras key for the DocumentSession that supplies temp files and directories, read under the
	 * same condition as KEY_DOCUMENT_NAME.
	 */
	public static String KEY_DOCUMENT_SESSION = "document_session";
	
	ActionFrameWorkActivity activity;

	/**
	 * Start of the current write in milliseconds, set at the start of onWrite only in debug mode
	 * and read by the elapsed-time logs.
	 */
	long startTime;
	
	public PdfPrintAction(ActionFrameWorkActivity activity, int resId) {
		super(activity, resId);
		this.activity = activity;
	}

	/**
	 * Attributes of the last successful layout; onWrite reads its media size for the page count
	 * and page dimensions, so it stays null until a layout has finished.
	 */
	protected PrintAttributes currentPrintAttribute;
	
	/**
	 * When true, onWrite calls exportPdfFile to produce one PDF instead of drawing each page
	 * itself.
	 */
	public abstract boolean canExportPdf();

	/**
	 * Media size to preselect in the print dialog; returning null makes doIt fall back to a choice
	 * based on the locale.
	 */
	public abstract PrintAttributes.MediaSize getPreparedMediaSize();

	/**
	 * Minimum margins for the print dialog; the default null leaves them unset.
	 */
	public PrintAttributes.Margins getPreparedMinMargins() {
		return null;
	}

	/**
	 * Writes the given zero-based pages to exportPath. Returning false is reported as a
	 * not-enough-memory failure, and the signal lets the export stop early.
	 */
	public abstract boolean exportPdfFile(TreeSet pageSet, String exportPath, CancellationSignal cancellationSignal);

	/**
	 * Color mode to preselect; the default -1 leaves it unset.
	 */
	public int getPreparedColorModel() {
		return -1;
	}
	
	/**
	 * Page count for the given media size; called by onLayout and again in onWrite when ALL_PAGES
	 * is requested.
	 */
	public abstract int getTotalPage(PrintAttributes.MediaSize mediaSize);

	/**
	 * Returns true when the page keeps the media's orientation; false makes createPageInfo swap
	 * the page's width and height.
	 */
	public abstract boolean isSameDirectionWithMedia(int pageNum, boolean isPortrait);

	/**
	 * Draws one zero-based page; onWrite passes a PrintCanvasDrawer that wraps the PDF page's
	 * canvas.
	 */
	public abstract void draw(int page, Canvas notNullCanvas, PrintAttributes attribute);

	@Override
	public void doIt(ActionExtras extras) {
		final String documentName;
		final DocumentSession documentSession;
		
		// A document-holding activity supplies the name and session from its DocumentContext;
		// otherwise both must come from the extras under the KEY_ constants.
		if (getActivity() instanceof DocumentHolder) {
			DocumentContext context = DocumentContext.getContext(((DocumentHolder)getActivity())
					.getDocument());
			documentName = context.getDocumentName();
			documentSession = context.getDocumentSession();

		} else {
			documentName = (String) extras.get(KEY_DOCUMENT_NAME);
			documentSession = (DocumentSession) extras.get(KEY_DOCUMENT_SESSION);
		}
		
		PrintDocumentAdapter printDocumentAdapter = new PrintDocumentAdapter() {

			@Override
			public void onFinish() {
				if (DebugFlags.isDebugMode()) {
					Log.d(PdfPrintAction.class.getName(), "finish print adapter");
				}
				super.onFinish();
			}

			@Override
			public void onLayout(PrintAttributes oldAttributes,
								 PrintAttributes newAttributes,
								 CancellationSignal cancellationSignal,
								 LayoutResultCallback callback, Bundle metadata) {

				if (DebugFlags.isDebugMode()) {
					Log.d(PdfPrintAction.class.getName(), "start print layout");
				}
				try {

					PrintAttributes.MediaSize mediaSize = newAttributes.getMediaSize();

					// The page count is computed before the cancel check, so a cancel that arrives
					// while pages are being counted is still honored.
					int totalPage = getTotalPage(mediaSize);
					if (cancellationSignal.isCanceled()) {
						if (DebugFlags.isDebugMode()) {
							Log.d(PdfPrintAction.class.getName(), "cancel print layout");
						}
						callback.onLayoutCancelled();
					} else {
						PrintDocumentInfo info = new PrintDocumentInfo.Builder(
								documentName)
								.setContentType(
										PrintDocumentInfo.CONTENT_TYPE_DOCUMENT)
								.setPageCount(totalPage).build();

						// Stored only after a successful layout, since onWrite depends on it.
						// Passing true to onLayoutFinished tells the framework the content
						// changed, so it requests a new write.
						currentPrintAttribute = newAttributes;
						callback.onLayoutFinished(info, true);
						if (DebugFlags.isDebugMode()) {
							Log.d(PdfPrintAction.class.getName(), "end print layout");
						}
					}
				} catch (Throwable throwable) {
					// Any failure, including one thrown by getTotalPage, ends the layout through
					// onLayoutFailed with the exception's message.
					if (DebugFlags.isDebugMode()) {
						Log.d(PdfPrintAction.class.getName(), throwable.getMessage(),
								throwable);
					}
					callback.onLayoutFailed(throwable.getMessage());
				}
			}

			@Override
			public void onStart() {
				if (DebugFlags.isDebugMode()) {
					Log.d(PdfPrintAction.class.getName(), "start print adapter");
				}
				super.onStart();
			}

			@Override
			public void onWrite(PageRange[] pages,
								ParcelFileDescriptor destination,
								CancellationSignal cancellationSignal,
								WriteResultCallback callback) {
				if (DebugFlags.isDebugMode()) {
					Log.d(PdfPrintAction.class.getName(), "start print write");
					PerfMeasure.mark("PDF Write Time",
							"PDF Write Time start");
					startTime = System.currentTimeMillis();
				}

				Throwable throwable = null;
				String cachePdfPath = "";
				FileOutputStream os = null;
				FileInputStream is = null;
				BufferedOutputStream bos = null;
				BufferedInputStream bis = null;
				boolean done = false;
				// set once a failure is reported here, so that the finally block reports none again
				boolean failureReported = false;

				try {
					// The TreeSet sorts and removes duplicates, and PageRange ends are inclusive,
					// so the ranges 0-2 and 2-3 become pages 0, 1, 2 and 3, each drawn once and in
					// order.
					TreeSet<Integer> pageSet = new TreeSet<Integer>();
					for (PageRange pageRange : pages) {
						// ALL_PAGES overrides every other range, so the loop stops after adding
						// pages 0 through totalPage-1.
						if (PageRange.ALL_PAGES.equals(pageRange)) {

							int totalPage = getTotalPage(currentPrintAttribute.getMediaSize());
							for (int i = 0; i < totalPage; ++i) {
								pageSet.add(i);
							}
							break;
						} else {
							int startPage = pageRange.getStart();
							int endPage = pageRange.getEnd();
							for (int i = startPage; i <= endPage; ++i) {
								pageSet.add(i);
							}
						}
					}

					PrintAttributes.MediaSize mediaSize = currentPrintAttribute
							.getMediaSize();

					boolean writeFromSS = canExportPdf();
					// Each cancel check returns after reporting the cancel; the outer finally then
					// sees the canceled signal and sends no further callback.
					if (cancellationSignal.isCanceled()) {
						callback.onWriteCancelled();
						return;
					}
					if (writeFromSS) {

						// The export goes to a session temp file, which the outer finally deletes
						// outside debug mode.
						cachePdfPath = documentSession.createTempFile("TFM_PDF_", ".pdf")
								.getAbsolutePath();

						boolean isExportComplete =
								exportPdfFile(pageSet, cachePdfPath, cancellationSignal);
						if (!isExportComplete) {
							callback.onWriteFailed(getActivity()
									.getResources().getString(
											R.string.msg_not_enough_memory));
							failureReported = true;
							return;
						}
						if (cancellationSignal.isCanceled()) {
							callback.onWriteCancelled();
							return;
						}
					} else {
						// each page is written to its own PDF file, then the files are compressed and merged
						int pageNum;

						Iterator<Integer> pageIterator = pageSet.iterator();
						String pageCacheDirPath = documentSession.getTempDirPath();
						// Appending the current time to the document name gives each write its own
						// directory for page files.
						File pageCacheDir = new File(pageCacheDirPath, documentName
								+ System.currentTimeMillis());

						pageCacheDir.mkdirs();
						boolean allPagesWritten = true;
						Vector<String> cachePdfList = new Vector<String>();
						boolean eachPageError = false;

						while (pageIterator.hasNext()) {
							pageNum = pageIterator.next();

							FileOutputStream fos = null;
							BufferedOutputStream pageBos = null;
							PdfDocument pdfDocument = null;

							try {
								if (cancellationSignal.isCanceled()) {
									if (DebugFlags.isDebugMode()) {
										Log.d(PdfPrintAction.class.getName(),
												"cancel at page : " + pageNum);
									}
									callback.onWriteCancelled();
									return;
								}
								// Set to true before the page work and cleared only after writeTo
								// and close succeed, so the finally block closes the PdfDocument
								// only when this page failed.
								eachPageError = true;
								pdfDocument = new PdfDocument();
								// Zero-padded file names, for example page 7 becomes 000007.pdf.
								String pageCacheFileName = String.format("%06d",
										pageNum)
										+ ".pdf";
								File cacheFile = new File(pageCacheDir,
										pageCacheFileName);


								fos = new FileOutputStream(cacheFile);
								pageBos = new BufferedOutputStream(fos);
								PdfDocument.Page page = pdfDocument.startPage(createPageInfo(pageNum, mediaSize));
								Canvas canvas = page.getCanvas();

								CanvasWrapper wrapper = new CanvasWrapper(canvas);
								if (DebugFlags.isDebugMode()) {
									Log.d(PdfPrintAction.class.getName(),
											"start draw at : "
													+ pageNum);
								}
								PrintCanvasDrawer drawer = new PrintCanvasDrawer(wrapper);
								draw(pageNum, drawer, currentPrintAttribute);
								if (DebugFlags.isDebugMode()) {
									Log.d(PdfPrintAction.class.getName(),
											"end draw at : " + pageNum);
								}
								pdfDocument.finishPage(page);

								pdfDocument.writeTo(pageBos);
								pdfDocument.close();
								// Only finished pages are listed, in ascending page order, and
								// this becomes the merge order.
								cachePdfList.add(cacheFile.getAbsolutePath());
								eachPageError = false;
							} catch (Throwable pageThrowable) {
								// A page failure is kept and the loop moves on to the next page;
								// the stored throwable later turns the whole write into a failure.
								throwable = pageThrowable;
								allPagesWritten = false;
							} finally {
								if (eachPageError) {
									if (pdfDocument != null) {
										pdfDocument.close();
									}

									eachPageError = false;
								}
								if (pageBos != null) {
									pageBos.close();
								}
								if (fos != null) {
									fos.close();
								}
								// After a cancel, the page files written so far are deleted; the
								// next iteration's check then reports the cancel and returns.
								if (cancellationSignal.isCanceled()) {
									for (String path : cachePdfList) {
										new File(path).delete();
									}
								}
							}
						}

						// Pages are merged only if every page succeeded. Otherwise the path is
						// cleared and the stored throwable drives the failure report below.
						if (allPagesWritten) {
							if (DebugFlags.isDebugMode()) {
								Toast.makeText(activity, "each page PDF write: " + ((System.currentTimeMillis() - startTime) / 1000f) + " second, compress and merge start  ",
										Toast.LENGTH_LONG).show();
								Log.d(PdfPrintAction.class.getName(), "each page PDF write : " + ((System.currentTimeMillis() - startTime) / 1000f) + " second, compress and merge start  ");
							}
							cachePdfPath = new File(pageCacheDir, "merged.pdf")
									.getAbsolutePath();
							// A cancel inside the merge sends onWriteCancelled and throws
							// CancellationException, which the outer catch of Throwable absorbs.
							compressAndMergeAndClearTemp(cachePdfPath, cachePdfList, cancellationSignal, callback);


							Log.d(PdfPrintAction.class.getName(), "PDF merge Complete : " + ((System.currentTimeMillis() - startTime) / 1000f) + " second.");
						} else {
							cachePdfPath = "";
						}
					}

					// Copies the finished PDF to the printer's descriptor in chunks of 102400
					// bytes.
					if (throwable == null) {
						os = new FileOutputStream(destination.getFileDescriptor());
						bos = new BufferedOutputStream(os);
						is = new FileInputStream(cachePdfPath);
						bis = new BufferedInputStream(is);
						byte data[] = new byte[102400];
						int size;
						while ((size = bis.read(data)) != -1) {
							bos.write(data, 0, size);
						}
						bos.flush();
						done = true;
					} else {
						callback.onWriteFailed(getActivity().getResources().getString(R.string.msg_not_enough_memory));
						done = false;
						failureReported = true;
					}
				} catch (FileNotFoundException fnfe) {
					throwable = fnfe;
				} catch (IOException e) {
					throwable = e;
				} catch (Throwable throwable1) {
					throwable = throwable1;
				} finally {

					// The streams are closed before any callback, so the destination is flushed
					// and closed before onWriteFinished is called.
					StreamUtils.closeQuietly((Closeable) bis);
					StreamUtils.closeQuietly((Closeable) is);
					StreamUtils.closeQuietly(bos);
					StreamUtils.closeQuietly(os);

					// A callback is sent only if neither a cancel nor an earlier failure has been
					// reported, so an outcome already sent is not sent again.
					if (!cancellationSignal.isCanceled() && !failureReported) {
						if (done) {
							if (DebugFlags.isDebugMode()) {
								Log.d(PdfPrintAction.class.getName(), "Write Success");
							}
							callback.onWriteFinished(pages);
						} else {
							if (throwable != null) {
								if (DebugFlags.isDebugMode()) {
									Log.d(PdfPrintAction.class.getName(), "print fail with throwable : " + throwable.getMessage(), throwable);
								}
								callback.onWriteFailed(getActivity().getString(R.string.cancel));
							} else {
								if (DebugFlags.isDebugMode()) {
									Log.d(PdfPrintAction.class.getName(), "print fail. throwalbe == null");
								}
								callback.onWriteFailed(getActivity().getString(R.string.cancel));
							}
						}
					}
					// Outside debug mode the exported or merged PDF is deleted; in debug mode it
					// is kept.
					if (!DebugFlags.isDebugMode()) {
						new File(cachePdfPath).delete();
					}
				}

				if (DebugFlags.isDebugMode()) {
					Log.d(PdfPrintAction.class.getName(), "end print write");
					PerfMeasure.mark("PDF Write Time",
							"PDF Write Time end");
					PerfMeasure.report("PDF Write Time");
					Toast.makeText(activity, "PDF Write Complete : " + ((System.currentTimeMillis() - startTime) / 1000f) + " second.",
							Toast.LENGTH_LONG).show();
					Log.d(PdfPrintAction.class.getName(), "PDF Write Complete : " + ((System.currentTimeMillis() - startTime) / 1000f) + " second.");
				}
			}

		};
		PrintManager printManager = (PrintManager) getActivity().getSystemService(Context.PRINT_SERVICE);
		PrintAttributes.Builder builder = new PrintAttributes.Builder();

		PrintAttributes.MediaSize mediaSize = getPreparedMediaSize();
		
		if (mediaSize != null) {
			builder.setMediaSize(mediaSize);
		} else {
			// Without a prepared size, the default locale picks one. Locale.equals compares
			// language, country and variant, so a locale such as en_US matches none of these
			// branches and no size is set.
			if (Locale.getDefault().equals(Locale.ENGLISH)) {
				// Letter Size
				builder.setMediaSize(PrintAttributes.MediaSize.NA_LETTER);
			} else if (Locale.getDefault().equals(Locale.KOREA)) {
				// A4 Size
				builder.setMediaSize(PrintAttributes.MediaSize.ISO_A4);
			} else if (Locale.getDefault().equals(Locale.JAPANESE)) {
				// B5 Size
				builder.setMediaSize(PrintAttributes.MediaSize.JIS_B5);
			} else if (Locale.getDefault().equals(Locale.JAPAN)) {
				// JIS B5 Size
				builder.setMediaSize(PrintAttributes.MediaSize.JIS_B5);
			}
		}
		
		int colorMode = getPreparedColorModel();
		if (colorMode != -1) {
			builder.setColorMode(colorMode);
		}
		
		if(getPreparedMinMargins()!=null) {
			builder.setMinMargins(getPreparedMinMargins());
		}

		// The document name becomes the print job name; the framework then drives the adapter
		// through onStart, onLayout and onWrite.
		printManager.print(documentName,
				printDocumentAdapter,
				builder.build());
	}

	final PdfDocument.PageInfo createPageInfo(int pageNum,
			PrintAttributes.MediaSize currentMediaSize) {
		// Converts thousandths of an inch to PDF points at 72 per inch, truncating the result; for
		// example, Letter at 8500 x 11000 mils gives 612 x 792.
		int currentWidth = (int) (currentMediaSize.getWidthMils() * 72f / 1000f);
		int currentHeight = (int) (currentMediaSize.getHeightMils() * 72f / 1000f);

		// When the page's orientation differs from the media, width and height are swapped, for
		// example 792 x 612 for a landscape page on portrait Letter.
		if (isSameDirectionWithMedia(pageNum, currentMediaSize.isPortrait())) {
			PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(
					currentWidth, currentHeight, pageNum).create();
			return pageInfo;
		} else {
			PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(
					currentHeight, currentWidth, pageNum).create();
			return pageInfo;
		}

	}
	
	/**
	 * Compresses each page file by reflection into "<path>_compressed.pdf", then merges the
	 * compressed files in list order into mergedPath; reflection failures propagate to onWrite's
	 * catch.
	 */
	final void compressAndMergeAndClearTemp(String mergedPath, final Vector<String> pdfSrcPathList, CancellationSignal cancellationSignal, PrintDocumentAdapter.WriteResultCallback callback) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
		Vector<String> pdfRewritePathList = new Vector<String>();

		try {
			// The class is loaded by name, so if it is absent a ClassNotFoundException is thrown
			// and the write fails.
			Class lib = Class.forName("com.tf.thinkdroid.pdf.app.PDFLib");
			Method rewriteOptimizedBitmap = lib.getDeclaredMethod("rewriteToOptimizedBitmap", String.class, String.class, boolean.class);
			for (String pdfPath : pdfSrcPathList) {
				File pdfFile = new File(pdfPath);

				if (DebugFlags.isDebugMode()) {
					Log.d(PdfPrintAction.class.getName(), "rewriteToOptimizedBitmap : " + pdfPath);
				}

				// Checked before each page is rewritten. onWriteCancelled is sent here, and the
				// exception unwinds through onWrite, whose finally stays silent because the signal
				// is canceled.
				if (cancellationSignal.isCanceled()) {
					if (DebugFlags.isDebugMode()) {
						Log.d(PdfPrintAction.class.getName(), "cancel on rewriteOptimizedBitmap : " + pdfPath);
					}
					callback.onWriteCancelled();
					throw new CancellationException();
				} else {
					rewriteOptimizedBitmap.invoke(null, pdfFile.getAbsolutePath(), pdfFile.getAbsolutePath() + "_compressed.pdf", true);
				}
			}

			if (cancellationSignal.isCanceled()) {
				if (DebugFlags.isDebugMode()) {
					Log.d(PdfPrintAction.class.getName(), "cancel before merge.");
				}
				callback.onWriteCancelled();
				throw new CancellationException();
			} else {
				// The compressed paths follow the order of the source list, and the merge keeps
				// that order.
				for (String pdfPath : pdfSrcPathList) {
					pdfRewritePathList.add(new File(pdfPath + "_compressed.pdf").getAbsolutePath());
				}
			}

			Log.d(PdfPrintAction.class.getName(), "PDF Compressed Complete : " + ((System.currentTimeMillis() - startTime) / 1000f) + " second.");

			@SuppressWarnings("rawtypes")
			Class progressHandlerClass = Class.forName("com.tf.thinkdroid.pdf.app.ax");
			// Builds a proxy for the merge's progress parameter type. Its handler prints
			// onProgress counts to stderr, prints and ignores any other method, and returns null
			// for every call.
			final Object progressHandler = Proxy.newProxyInstance(progressHandlerClass.getClassLoader(), new Class[]{progressHandlerClass}, new InvocationHandler() {
				@Override
				public Object invoke(Object o, Method m, Object[] args) {
					if (m.getName().equals("onProgress")) {
						int merged = (Integer) args[0];
						int total = (Integer) args[1];
						System.err.println("merged /total = " + merged + "/" + total);
					} else {
						System.err.println("ignore method " + m.getName() + " on PDFMergeHandler.");
					}
					return null;
				}
			});

			Method mergePdfFilesMethod = lib.getDeclaredMethod("mergePdfFiles", Vector.class, String.class, progressHandlerClass);
			// A static call (null receiver) that merges the compressed pages into mergedPath.
			mergePdfFilesMethod.invoke(null, pdfRewritePathList, new File(mergedPath).getAbsolutePath(), progressHandler);

		} finally {

			// Outside debug mode, page files and compressed files are deleted even when the merge
			// fails or is canceled; if a delete fails, deleteOnExit is used instead.
			if (!DebugFlags.isDebugMode()) {
				for (String pdfSrcPath : pdfSrcPathList) {
					File f = new File(pdfSrcPath);
					if (f.exists()) {
						if (!f.delete()) {
							f.deleteOnExit();
						}
					}
				}
			}

			if (!DebugFlags.isDebugMode()) {
				for (String pdfRewritePath : pdfRewritePathList) {
					File f = new File(pdfRewritePath);
					if (f.exists()) {
						if (!f.delete()) {
							f.deleteOnExit();
						}
					}
				}
			}
		}
	}
}
