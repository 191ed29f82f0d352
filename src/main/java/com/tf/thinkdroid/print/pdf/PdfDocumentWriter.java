/*
 * Renders printed pages to PDF as one file per page in a per-session cache directory, then joins
 * them into a single output file. createCanvas builds a new PdfExporter for each page and returns
 * a canvas backed by either an Android PrintedPdfDocument or the TfPdfWriter canvas, depending on
 * PdfExporter.isSdkSupported(). onPageFinished closes that page, writes it to a file named after
 * pageCount and records the path in pdfPaths. saveMerged then compresses and merges the recorded
 * pages through reflective PDFLib calls, copies the result to the requested path and removes
 * temporary files unless DebugFlags is enabled. Each createCanvas must be followed by its
 * onPageFinished before the next page starts, and saveMerged comes last.
 */
package com.tf.thinkdroid.print.pdf;

import android.graphics.Canvas;
import android.graphics.pdf.PdfDocument;
import android.print.PrintAttributes;
import android.print.pdf.PrintedPdfDocument;
import android.util.Log;

import com.tf.base.DebugFlags;
import com.tf.base.DebugFlags2;
import com.tf.base.measure.PerfMeasure;
import com.tf.common.awt.DisplayMetricsUtil;
import com.tf.thinkdroid.common.util.FileUtils;
import com.tf.thinkdroid.pdf.export.PdfExportCanvas;
import com.tf.thinkdroid.pdf.export.PdfExporter;
import com.tf.thinkdroid.pdf.export.TfPdfWriter;
import com.tf.thinkdroid.print.PrintCanvas;
import com.tf.thinkdroid.print.PrintPageSession;
import com.seltatec.io.StreamUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Iterator;
import java.util.Vector;

public class PdfDocumentWriter extends PrintPageSession {
	/**
	 * Absolute paths of finished page files, in finishing order; mergePages merges them in this
	 * same order.
	 */
	Vector pdfPaths = new Vector();
	String mergedPath = "";
	
	private PdfExporter pdfWriter = new PdfExporter();
	
	/**
	 * Incremented once per createCanvas and used by onPageFinished as the page file name, so the
	 * third page created is written to 3.pdf.
	 */
	int pageCount = 0;
	File outputDir;
	
	public PdfDocumentWriter(String filePrefix) {
		super(filePrefix);
		// The millisecond suffix gives each writer its own directory under the cache base, so page
		// files named 1.pdf, 2.pdf and so on from different sessions do not collide.
		outputDir = new File(FileUtils.getCacheBaseDir(), filePrefix + System.currentTimeMillis());
		outputDir.mkdirs();
	}

	@Override
	public final byte getPageType() {
		return 0;
	}

	@Override
    public final Canvas createCanvas(int width, int height) {
		// Because the exporter is new, pageIndex is back at 0, so the first-page document setup
		// below runs for every page and each document holds exactly one page.
		pdfWriter = new PdfExporter(); // clear
		pageCount++; // in order to separate output files.

		PdfExporter exporter = pdfWriter;
		exporter.pageWidth = width;
		exporter.pageHeight = height;
		if (PdfExporter.isSdkSupported()) {
			if (exporter.pageIndex == 0) {
				PrintAttributes.Builder builder = new PrintAttributes.Builder();
				int dpi = DisplayMetricsUtil.getDpi();
				// The media size takes width and height as given, with zero margins and a
				// resolution equal to the display dpi on both axes.
				PrintAttributes.MediaSize size = new PrintAttributes.MediaSize("tfPdf", "PdfDocument", width, height);
				PrintAttributes.Margins margins = new PrintAttributes.Margins(0, 0, 0, 0);
				PrintAttributes.Resolution resolution = new PrintAttributes.Resolution("tfPdf", "PdfDocument", dpi, dpi);
				builder.setMinMargins(margins);
				builder.setResolution(resolution);
				builder.setMediaSize(size);
				PrintAttributes attributes = builder.build();
				exporter.printablePdfDocument = new PrintedPdfDocument(PdfExporter.context, attributes);
			}
		} else if (width <= 80000 && height <= 80000 && width >= 0 && height >= 0) {
			if (DebugFlags2.isEnabled()) Log.d("TfpdfDocument", "TfPdfWriter.changeLayout");
			TfPdfWriter.changeLayout(exporter.pageWidth, exporter.pageHeight);
			exporter.status = 0;
		} else {
			// page size out of the supported range
			exporter.status = 3;
		}

		Canvas canvas;
		if (!PdfExporter.isSdkSupported()) {
			exporter.exportCanvas = new PdfExportCanvas();
			if (DebugFlags2.isEnabled()) Log.d("TfpdfDocument", "TfPdfWriter.setCanvas");
			exporter.status = TfPdfWriter.setCanvas(exporter.exportCanvas);
			exporter.pageIndex++;
			canvas = exporter.exportCanvas;
		} else {
			// With a fresh exporter pageIndex is 0 here, so startPage always receives 1.
			exporter.page = exporter.printablePdfDocument.startPage(exporter.pageIndex + 1);
			exporter.pageCanvas = exporter.page.getCanvas();
			// Callers draw on the PrintCanvas wrapper rather than on the raw page canvas.
			exporter.pageCanvas = new PrintCanvas(exporter.pageCanvas);
			exporter.pageIndex++;
			canvas = exporter.pageCanvas;
		}
		return canvas;
	}

	@Override
	public final void onPageFinished(final Canvas canvas) {
		// This uses the pageCount from the latest createCanvas, so the second page goes to
		// outputDir/2.pdf.
		File thisOutputTarget = new File(outputDir, pageCount + ".pdf"); // each page as an individual file

		// This branch tests the KITKAT API level through isPdfSupported, which is a separate check
		// from PdfExporter.isSdkSupported used in createCanvas.
		if (isPdfSupported()) {
			try {
				FileOutputStream fos = new FileOutputStream(thisOutputTarget);
				BufferedOutputStream bos = new BufferedOutputStream(fos);
				
				PdfDocument.Page page = pdfWriter.page;

				try {
					// The page must be finished before writeTo, which serialises the one-page
					// document into the buffered stream.
					pdfWriter.printablePdfDocument.finishPage(pdfWriter.page);
					pdfWriter.printablePdfDocument.writeTo(bos);
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					StreamUtils.closeQuietly(bos);
				}

				// This is reached only when the file could be opened; a FileNotFoundException
				// skips recording this page.
				pdfPaths.add(thisOutputTarget.getAbsolutePath());
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		} else {
			if (DebugFlags2.isEnabled()) Log.d("TfpdfDocument", "TfPdfWriter.saveAsPDF");
			PdfExporter exporter = pdfWriter;
			if (!PdfExporter.isSdkSupported()) {
				if (DebugFlags2.isEnabled()) Log.d("TfpdfDocument", "TfPdfWriter.pdfAppendPage");
				// Appends the drawn page to the native writer, then drops the canvas reference.
				exporter.status = TfPdfWriter.pdfAppendPage();
				exporter.exportCanvas = null;
			} else {
				exporter.printablePdfDocument.finishPage(exporter.page);
				exporter.pageCanvas = null;
				exporter.page = null;
			}
			
			try {
				if (DebugFlags2.isEnabled()) Log.d("TfpdfDocument", "pdfDoc.saveAsPdf");
				pdfWriter.saveAsPdf(thisOutputTarget.getAbsolutePath());
				// The path is recorded only when saveAsPdf returns without an IOException.
				pdfPaths.add(thisOutputTarget.getAbsolutePath());
				// In debug mode finish runs here after every page; otherwise flush calls it
				// instead.
				if (DebugFlags2.isEnabled()) {
					Log.d("TfpdfDocument", "pdfDoc.finish");
					pdfWriter.finish();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public final void flush() {
		if (!isPdfSupported() && !DebugFlags2.isEnabled()) {
			pdfWriter.finish();
		}
	}

	public final void saveMerged(String outputPath) throws IOException {
		InputStream is = null;
		BufferedInputStream bis = null;
		OutputStream os = null;
		OutputStream bos = null;
		
		// merged.pdf is an intermediate file inside the session directory, and it is copied to
		// outputPath afterwards.
		mergedPath = new File(outputDir, "merged.pdf").getAbsolutePath();
		
		try {
			if (DebugFlags.isEnabled()) {
				Log.d(PdfDocumentWriter.class.getName(), "start pdf write");
				PerfMeasure.mark("PDF Write Time", "PDF Write Time start");
			}

			// Any reflection exception thrown here skips the copy below. The exception is printed
			// and not rethrown, so outputPath is left unwritten or untouched.
			mergePages(mergedPath, pdfPaths);

			os = new FileOutputStream(outputPath);
			bos = new BufferedOutputStream(os);
			is = new FileInputStream(mergedPath);
			bis = new BufferedInputStream(is);

			int readCount;
			// 100 KB copy buffer, which is 102400 bytes.
			byte[] buffer = new byte[1024 * 100];
			
			while ((readCount = bis.read(buffer)) != -1) {
				bos.write(buffer, 0, readCount);
			}
			bos.flush();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} finally {
			StreamUtils.closeQuietly((Closeable) bis);
			StreamUtils.closeQuietly((Closeable) is);
			StreamUtils.closeQuietly(bos);
			StreamUtils.closeQuietly(os);
			
			// In debug mode the merged file is kept so it can be inspected.
			if (!DebugFlags.isEnabled()) {
				(new File(mergedPath)).delete();
			}
		}
		
		if (DebugFlags.isEnabled()) {
			Log.d(PdfDocumentWriter.class.getName(), "end pdf write");
			PerfMeasure.mark("PDF Write Time", "PDF Write Time end");
			PerfMeasure.report("PDF Write Time");
		}
	}
	
	private void mergePages(String answerFileOutputPath, Vector pdfPaths) throws ClassNotFoundException,
			IllegalAccessException, NoSuchMethodException,
			InvocationTargetException {
		Vector compressedPaths = new Vector();

		try {
			// compress each page file
			Class aPDFLib = Class.forName("com.tf.thinkdroid.pdf.app.PDFLib");
			final Method aRewriteToOptimizedBitmap = aPDFLib.getDeclaredMethod(
					"rewriteToOptimizedBitmap", String.class, String.class,
					boolean.class);

			for (Iterator iter = pdfPaths.iterator(); iter.hasNext();) {
				String selectedPdf = (String) iter.next();

				File inputTarget = new File(selectedPdf);

				if (DebugFlags.isEnabled()) {
					Log.d(PdfDocumentWriter.class.getName(), "rewriteToOptimizedBitmap : " + selectedPdf);
				}

				// Static call with a null receiver that writes a compressed copy beside each page,
				// so .../1.pdf produces .../1.pdf_compressed.pdf.
				aRewriteToOptimizedBitmap.invoke(null, inputTarget.getAbsolutePath(), inputTarget.getAbsolutePath() + "_compressed.pdf", true);
			}

			// Compressed paths are rebuilt from the same suffix rule rather than taken from the
			// rewrite call's result.
			for (Iterator iter = pdfPaths.iterator(); iter.hasNext();) {
				String compressedPdf = (String) iter.next() + "_compressed.pdf";
				compressedPaths.add((new File(compressedPdf)).getAbsolutePath());
			}

			// merge the compressed pages, reporting progress through a proxy handler
			Class mergeHandlerClass = Class.forName("com.tf.thinkdroid.pdf.app.ax");
			// A dynamic proxy implements the merge handler type; onProgress prints its first two
			// int arguments as current/total, and every other method is only logged.
			Object taxObj = Proxy.newProxyInstance(mergeHandlerClass.getClassLoader(), new Class[] { mergeHandlerClass }, new InvocationHandler() {
				public Object invoke(Object proxy, Method method, Object args[]) {
					if (method.getName().equals("onProgress")) {
						int current = ((Integer) args[0]).intValue();
						int total = ((Integer) args[1]).intValue();
						
						System.err.println("merged /total = " + current + "/" + total );
					}
					else {
						System.err.println("ignore method " + method.getName()  + " on PDFMergeHandler.");
					}
					
					// Returning null satisfies void handler methods.
					return null;
				}
			});

			final Method method = aPDFLib.getDeclaredMethod(
					"mergePdfFiles", Vector.class, String.class, mergeHandlerClass);
			
			File target = new File(answerFileOutputPath);
			method.invoke(null, compressedPaths, target.getAbsolutePath(), taxObj);
		} finally {
			// Runs even when compression or merging fails, so page files are removed either way. A
			// file that cannot be deleted now is scheduled with deleteOnExit.
			if (!DebugFlags.isEnabled()) {
				for (Iterator iter = pdfPaths.iterator(); iter.hasNext();) {
					File tempFile = new File((String) iter.next());
					if (tempFile.exists()) {
						boolean deleted = tempFile.delete();
						if (!deleted) {
							tempFile.deleteOnExit();
						}
					}
				}
			}

			if (!DebugFlags.isEnabled()) {
				for (Iterator iter = compressedPaths.iterator(); iter.hasNext();) {
					File tempFile = new File((String) iter.next());
					if (tempFile.exists()) {
						boolean deleted = tempFile.delete();
						if (!deleted) {
							tempFile.deleteOnExit();
						}
					}
				}
			}
		}
	}
	
	/**
	 * True on API level 19 (KITKAT) and above.
	 */
	private static boolean isPdfSupported() {
        return android.os.Build.VERSION_CODES.KITKAT <= android.os.Build.VERSION.SDK_INT;
    }
}
