/*
 * Exports the open presentation's slides on a background task as a PDF, a mobile print job, a zip
 * of PNG images, or separate PNG files, chosen by exportType. doInBackground unpacks the task
 * parameters and hands them to writeSlides. writeSlides works out which slides to draw, a page
 * size and the scales, then opens a PrintPageSession and calls drawSlide once per slide. drawSlide
 * renders one slide, centred and clipped, onto a page canvas from that session. Each result,
 * including any failure, is returned as an object instead of being thrown.
 */
package com.fendavio.office.dislikeshow.doc;

import android.graphics.Canvas;
import android.graphics.Region;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import com.fendavio.office.dislikeshow.ShowActivity;
import com.fendavio.office.dislikeshow.ShowLog;
import com.fendavio.office.dislikeshow.ShowUtils;
import com.fendavio.office.dislikeshow.SlideStateManager;
import com.fendavio.office.dislikeshow.graphics.SlideRenderer;
import com.tf.common.xml.XmlParserFactory;
import com.tf.drawing.IShape;
import com.tf.show.doc.Slide;
import com.tf.show.util.SizeUtil;
import com.tf.thinkdroid.common.app.DisplayConfig;
import com.tf.thinkdroid.common.concurrent.TFAsyncTask;
import com.tf.thinkdroid.common.util.CommonUtils;
import com.tf.thinkdroid.common.util.DeviceUtils;
import com.tf.thinkdroid.common.util.FileUtils;
import com.tf.thinkdroid.pdf.export.PdfExporter;
import com.tf.thinkdroid.print.PrintPageSession;
import com.tf.thinkdroid.print.pdf.PdfDocumentWriter;
import com.tf.thinkdroid.print.png.PngImageWriter;
import com.tf.thinkdroid.print.tfmp.MobilePrintWriter;
import com.seltatec.io.StreamUtils;
import com.tf.common.font.AndroidFontExtracter;

import java.awt.Dimension;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.print.attribute.Size2DSyntax;
import javax.print.attribute.standard.MediaSize;
import javax.print.attribute.standard.MediaSizeName;

import org.xmlpull.v1.XmlPullParser;

/**
 * The task's result is whatever writeSlides returns, or the Throwable or IllegalArgumentException
 * built in doInBackground.
 */
public final class SlideImageWriter extends TFAsyncTask {

	/** What is written: 32 a PDF, 3 a mobile print job, 8 and 16 slide images. */
	int exportType;
	/** The file being written, known once writing starts. */
	String outputPath;

	/**
	 * Call this before the task runs, because writeSlides and drawSlide both read exportType; left
	 * at 0, a PNG session is built, nothing is drawn and the result is null.
	 */
	public final void setOutputType(int type) {
		this.exportType = type;
	}

	/** Stops the writing, as a cancel does. */
	final void abort() {
		cancel(true);
	}


	/**
	 * Used to turn inch sizes into points for the SDK PDF canvas, and in drawSlide to turn that
	 * canvas size back into thousandths of an inch.
	 */
	final static float POINT_PER_INCH = 72.0f;

	/**
	 * Returns outPath for a PDF, a plain Object for a mobile print job, the zip File for type 8, a
	 * List of Uris for type 16, null for any other type or when there is no document or no slide,
	 * and the Throwable when drawing or writing fails.
	 */
	private Object writeSlides(final ShowActivity activity, final String outPath, Float scale, Integer[] indexes, final Bundle bundle, final String title) {
		Object result = outPath;
		outputPath = outPath;
		final SlideStateManager slideStateManager = activity.getController();
		ShowLog.info("[SLIDE_IMAGE_WRITING] Started: " + slideStateManager.getFileName());

		// The font extracter is created once and then reused by later exports.
		if (AndroidFontExtracter.getInstance() == null) {
			AndroidFontExtracter.setInstance(new AndroidFontExtracter(activity.getApplicationContext()));
		}
		
		PdfExporter.setContext(activity.getApplicationContext());
		
		// With no loader the method logs and returns null without touching the output.
		final ShowDocLoader docLoader = slideStateManager.getDocumentHolder().owner;
		
		if (docLoader != null) {
			final int slideCount = docLoader.getSlideCount();
			System.out.println(" -------------- : 0 + count : " + slideCount);
			if (slideCount > 0) {

				// A null, zero, negative or NaN scale becomes 1.0, since !(NaN > 0) is true.
				if ((scale == null) || !(scale > 0)) {
					scale = 1.0f;
				}

				final ArrayList<Integer> slideIdxList = new ArrayList<Integer>();

				// Without explicit indexes every slide from 0 to slideCount - 1 is exported in
				// order; given indexes are copied as they are.
				if (indexes == null) {
					System.out.println(" -------------- : 1 slideIdxList size : indexes null : " + slideCount);
					for (int i = 0; i <= (slideCount - 1); i++) {
						slideIdxList.add(i);
					}
				} else {
					System.out.println(" -------------- : 2 slideIdxList size : indexes not null : " + indexes.length);
					final int idxlen = indexes.length;
					for (int i = 0; i < idxlen; i++) {
						slideIdxList.add(indexes[i]);
					}
				}

				Integer printPageWidth = null;
				Integer printPageHeight = null;

				if (bundle != null) {

					final String[] printValues = parsePrintSettings(bundle);
					MediaSizeName mediaSizeName = null;

					if (null != printValues[0]) {

						if (null != (mediaSizeName = CommonUtils.toMediaSizeName(printValues[0]))) {

							final Size2DSyntax otherMediaSize = MediaSize.getMediaSizeForName(mediaSizeName);
							// Size2DSyntax holds micrometers; 25400 of them make one inch.
							final float dpi = 25400;
							final float[] outSize = new float[2];

							outSize[0] = otherMediaSize.getX(Size2DSyntax.INCH);
							outSize[1] = otherMediaSize.getY(Size2DSyntax.INCH);

							// The orientation is corrected by the swap below.
							printPageWidth = SizeUtil.inchesToUnits(outSize[1]);
							printPageHeight = SizeUtil.inchesToUnits(outSize[0]);
						}
					}

					// The page range is 1-based text such as "1-3,5", which gives sets [1,2,3,5]
					// and then 0-based indexes 0,1,2,4. Only indexes already in slideIdxList are
					// kept, in sorted order, and duplicates stay, so "2,2" draws slide 1 twice. If
					// no index matches, or a part fails to parse, slideIdxList stays as it was.
					if (null != printValues[1]) {
						try {
							final ArrayList<Integer> sets = new ArrayList<Integer>();
							final String[] subStr = printValues[1].split(",");
							int strIndex = 0;
							for (int i = 0; i < subStr.length; i++) {
								strIndex = subStr[i].indexOf("-");
								if (strIndex != -1) {
									final int startInt = Integer.parseInt(subStr[i].substring(0, strIndex));
									final int endInt = Integer.parseInt(subStr[i].substring(strIndex + 1));
									for (int j = startInt; j <= endInt; j++) {
										sets.add(j);
									}
								} else {
									sets.add(Integer.parseInt(subStr[i]));
								}
							}
							if (sets.size() > 0) {
								final ArrayList<Integer> temp = new ArrayList<Integer>();
								Collections.sort(sets);
								for (int i = 0; i < sets.size(); i++) {
									final int idx = sets.get(i) - 1;
									if (slideIdxList.contains(idx)) {
										temp.add(idx);
									}
								}
								if (temp.size() > 0) {
									slideIdxList.clear();
									slideIdxList.addAll(temp);
								}
							}
						} catch (final Throwable th) {
							th.printStackTrace();
						}
					}
				}
				System.out.println(" -------------- : slideIdxList size : " + slideIdxList.size());

				// Page size setup
				final Dimension paperSize = docLoader.document.getPageSetup()._paperSize;
				final float slideWidthInPoint = (float) paperSize.getWidth();
				final float slideHeightInPoint = (float) paperSize.getHeight();

				// Without a recognised paper size the page is the slide plus 600 units in each
				// dimension, e.g. a 7200 x 5400 slide gives a 7800 x 6000 page.
				if ((null == printPageHeight) || (null == printPageWidth)) {

					printPageWidth = Integer.valueOf((int) (slideWidthInPoint + 600));
					printPageHeight = Integer.valueOf((int) (slideHeightInPoint + 600));
				} else {

					// Turns the page to match the slide's orientation; a square slide never causes
					// a swap. Example: a landscape 7200 x 5400 slide with a 12240 x 15840 page
					// becomes 15840 x 12240.
					if ((slideWidthInPoint < slideHeightInPoint && printPageWidth.intValue() > printPageHeight.intValue())
							|| (slideWidthInPoint > slideHeightInPoint && printPageWidth.intValue() < printPageHeight.intValue())) {

						final Integer temp = printPageHeight;
						printPageHeight = printPageWidth;
						printPageWidth = temp;
					}
				}

				// Both page sides grow by the same ratio until the slide plus 600 fits. Example:
				// page 5000 x 4000 with slide 7200 x 5400 gives ratio 7800 / 5000 = 1.56 and a
				// 7800 x 6240 page; the height check then passes because 6000 <= 6240.
				if ((slideWidthInPoint + 600) > printPageWidth) {
					final float ratio = (slideWidthInPoint + 600) / printPageWidth;
					printPageWidth = Integer.valueOf((int) (printPageWidth * ratio));
					printPageHeight = Integer.valueOf((int) (printPageHeight * ratio));
				}
				if ((slideHeightInPoint + 600) > printPageHeight) {
					final float ratio = (slideHeightInPoint + 600) / printPageHeight;
					printPageWidth = Integer.valueOf((int) (printPageWidth * ratio));
					printPageHeight = Integer.valueOf((int) (printPageHeight * ratio));
				}

				// canvasWidth and canvasHeight are the page size, while translateX and translateY
				// are the scaled slide size that drawSlide uses to centre and clip.
				float renderScale = scale;
				int canvasWidth = 0;
				int canvasHeight = 0;
				int translateX = 0;
				int translateY = 0;
				
				// 32: PDF export
				if(exportType == 32 && PdfExporter.isSdkSupported()) {

					ShowLog.debug("[SLIDE_IMAGE_WRITING] page size setup for pdf document. use android sdk library.");
					
					// On the SDK PDF path the canvas is measured in points, so the render scale is
					// 72 over the display's mean scale, times the requested scale; the + 0.5
					// before each int cast rounds to nearest.
					renderScale = POINT_PER_INCH / DisplayConfig.meanScale * scale;
					
					canvasWidth = (int)(SizeUtil.convert((double)printPageWidth.intValue(), 2, 0) * POINT_PER_INCH + 0.5);
					canvasHeight = (int)(SizeUtil.convert((double)printPageHeight.intValue(), 2, 0) * POINT_PER_INCH + 0.5);

					translateX = (int)(ShowUtils.toDeviceUnits(slideWidthInPoint * renderScale) + 0.5f);
					translateY = (int)(ShowUtils.toDeviceUnits(slideHeightInPoint * renderScale) + 0.5f);
					
				} else {
				
				if(exportType == 32 && !PdfExporter.isSdkSupported()) {
					ShowLog.debug("[SLIDE_IMAGE_WRITING] page size setup for pdf document. use native library.");
				}
				
				// On every other path the canvas is the page in device units times scale, and
				// renderScale stays equal to scale.
				canvasWidth = (int)(ShowUtils.toDeviceUnits(printPageWidth) * scale + 0.5f);
				canvasHeight = (int)(ShowUtils.toDeviceUnits(printPageHeight) * scale + 0.5f);

				translateX = (int)(ShowUtils.toDeviceUnits(slideWidthInPoint) * scale + 0.5f);
				translateY = (int)(ShowUtils.toDeviceUnits(slideHeightInPoint) * scale + 0.5f);

				}

				PrintPageSession session = null;
				// Without a title, the name is the text after the last slash, e.g. "/a/b.pdf"
				// gives "b.pdf".
				final String outName = (title != null) ? title : outPath.substring(outPath.lastIndexOf("/") + 1, outPath.length());

				if (exportType == 32) {
					System.out.println(" -------------- : create print job TYPE_PDF : " + slideIdxList.size());
					if (title == null) {
						session = new PdfDocumentWriter(outName);
					} else {
						session = new PdfDocumentWriter(outName);
					}
				} else if (exportType == 3) {
					System.out.println(" -------------- : create print job TYPE_MOBILE_PRINT : " + slideIdxList.size());
					session = new MobilePrintWriter(outName, activity,
							slideStateManager.getDocumentHolder().owner.source, bundle);
				} else {
					System.out.println(" -------------- : create print job else : " + slideIdxList.size());
					// The PNG writer gets the directory part of outPath; type 16 later writes its
					// copies under outPath itself.
					final String tmpStr = outPath.substring(0, outPath.lastIndexOf("/"));
					session = new PngImageWriter(outName, tmpStr);
				}

				try {

					if (exportType == 32) {
						System.out.println(" -------------- : call drawSlideImage TYPE_PDF : " + slideIdxList.size());
						for (int i = 0; i < slideIdxList.size(); i++) {

							final int idx = slideIdxList.get(i);
							
							// On some device models each PDF page first checks the process memory,
							// and above 460800 KB it cancels the task and throws, which the catch
							// below returns as the result.
							if(DeviceUtils.isSamsung() && android.os.Build.MODEL != null && (android.os.Build.MODEL.contains("SM-N91") ||  android.os.Build.MODEL.contains("SM-G9")) ) {
								int[] pss = activity.memoryManager.getPssKB(null);
								if(pss[0] > 460800) {
									
									ShowLog.info("[SLIDE_IMAGE_WRITING] Out of memory Error. total pss more than 500MB.");
									activity.memoryManager.printCurrentProcessMemoryInfo();
									abort();
									throw new OutOfMemoryError("OutofMemory Error on Pdf Export");
								}
							}

							drawSlide(activity, session, renderScale, canvasWidth,
									canvasHeight, translateX, translateY, idx);
							// Progress reports the loop position along with the first and last
							// slide indexes of the export.
							publishProgress(i, slideIdxList.get(0), slideIdxList.get(slideIdxList.size() - 1) );
						}
					} else if (exportType == 3) {
						for (int i = 0; i < slideIdxList.size(); i++) {
							final int idx = slideIdxList.get(i);
							drawSlide(activity, session, renderScale, canvasWidth,
									canvasHeight, translateX, translateY, idx);
							publishProgress(i, slideIdxList.get(0), slideIdxList.get(slideIdxList.size() - 1) );
						}
						final Object object = new Object();
						result = object;
					} else if (exportType == 8) {
						System.out.println(" -------------- : call drawSlideImage TYPE_COMPRESSED_IMAGE : " + slideIdxList.size());
						final File printFile = new File(outPath);
						final FileOutputStream fos = new FileOutputStream(printFile);
						final ZipOutputStream zos = new ZipOutputStream(fos);
						for (int i = 0; i < slideIdxList.size(); i++) {
							final int idx = slideIdxList.get(i);
							// Counting the image files before the draw is what lets the check
							// below notice the new one.
							final int imageCount = ((PngImageWriter) session).imageFiles.size();
							drawSlide(activity, session, renderScale, canvasWidth,
									canvasHeight, translateX, translateY, idx);
							// The image file added by this draw, if any, is taken as the image of
							// the slide drawn in this loop.
							final List<File> files = ((PngImageWriter) session).imageFiles;

							// A null slide adds no file and so no entry; entry names use the
							// 1-based slide number in five digits, e.g. index 2 gives
							// presentation00003.png.
							if (files.size() > imageCount) {
								final String fileName = String.format("%05d", (idx + 1));
								final InputStream is = new FileInputStream(files.get(files.size() - 1));
								zos.putNextEntry(new ZipEntry("presentation" + fileName + ".png"));
								StreamUtils.copy(is, zos);
								is.close();
							}
							publishProgress(i, slideIdxList.get(0), slideIdxList.get(slideIdxList.size() - 1) );
						}
						zos.close();
						result = printFile;
					} else if (exportType == 16) {
						System.out.println(" -------------- : call drawSlideImage TYPE_COMPRESSED_IMAGE : " + slideIdxList.size());
						final ArrayList<Uri> uriList = new ArrayList<Uri>();
						for (int i = 0; i < slideIdxList.size(); i++) {
							final int idx = slideIdxList.get(i);
							final int imageCount = ((PngImageWriter) session).imageFiles.size();
							drawSlide(activity, session, renderScale, canvasWidth,
									canvasHeight, translateX, translateY, idx);
							final List<File> files = ((PngImageWriter) session).imageFiles;

							if (files.size() > imageCount) {
								final String fileName = String.format("%05d", (idx + 1));
								// Each copy goes into outPath treated as a directory, and its Uri
								// is collected for the result.
								final File printFile = new File(outPath + "/presentation" + fileName + ".png");
								FileUtils.copyFile(files.get(files.size() - 1), printFile);
								uriList.add(Uri.fromFile(printFile));
							}
							publishProgress(i, slideIdxList.get(0), slideIdxList.get(slideIdxList.size() - 1) );
						}
						result = uriList;
					} else {
						result = null;
					}

					// The session is flushed after the last page and before the PDF is merged and
					// saved to outPath.
					session.flush();

					if (exportType == 32) {
						if (title == null) {
							((PdfDocumentWriter) session).saveMerged(outPath);
						} else {
							((PdfDocumentWriter) session).saveMerged(outPath);
						}
					}
					ShowLog.info("[SLIDE_IMAGE_WRITING] Finished successfully.");
				} catch (final Throwable th) {
					ShowLog.error("[SLIDE_IMAGE_WRITING] Failed : create File", th);

					result = th;
				}
				
			} else {
				ShowLog.info("[SLIDE_IMAGE_WRITING] Failed: No slide.");
				result = null;
			}
		} else {
			ShowLog.info("[SLIDE_IMAGE_WRITING] Failed: No document.");
			result = null;
		}

		return result;

	}

	/**
	 * Draws the slide into Canvas.
	 * 
	 * @param activity
	 *            the show activity.
	 * @param session
	 *            the print page session.
	 * @param scale
	 *            the scale factor.
	 * @param slideNum
	 *            the slide index.
	 */
	private void drawSlide(final ShowActivity activity, final PrintPageSession session,
			final Float scale, int canvasWidth, int canvasHeight, int translateX, int translateY, final int slideNum) {
		// Each call first checks for cancellation, so a cancel takes effect between slides and its
		// CancellationException becomes the result in writeSlides.
		ShowLog.debug("[SLIDE_IMAGE_WRITING] Processing slide[" + slideNum + "]...");
		if (isCancelled()) {
			ShowLog.info("[SLIDE_IMAGE_WRITING] Failed: Cancelled.");
			abort();
			throw new CancellationException();
		} else {
			
			SlideStateManager slideStateManager = activity.getController();

			// A slide that loads as null is only logged; no page is started for it.
			final Slide slide = slideStateManager.getDocumentHolder().owner.getSlide(slideNum);

			if (slide != null) {
				// The slide's own RENDER_FLAG value is remembered so the finally block can put it
				// back, or remove it if it was never set.
				Boolean oldNFInv = null;
				if (slide.isDefined(IShape.RENDER_FLAG)) {
					oldNFInv = slide.getOwnBooleanProperty(IShape.RENDER_FLAG);
				}
				final boolean needClean = false;
				try {
					Canvas canvas = null;
					if(exportType == 32 && PdfExporter.isSdkSupported()) {
						
						ShowLog.debug("[SLIDE_IMAGE_WRITING] print pdf document and use android sdk.");
						// The SDK PDF writer takes its page size in thousandths of an inch: a
						// 792-point canvas gives 792 / 72 * 1000 = 11000.
						canvas = session.startPage2((int)((float) canvasWidth / POINT_PER_INCH * 1000f), (int)((float) canvasHeight/ POINT_PER_INCH * 1000f));
						
					} else {
						
						if(exportType == 32 && !PdfExporter.isSdkSupported()) {
							ShowLog.debug("[SLIDE_IMAGE_WRITING] print pdf document and use native library.");						
						}
						canvas = session.startPage2(canvasWidth, canvasHeight);
					}
					
					canvas.save();
					// Moves the origin so the slide area sits centred, e.g. a 1000-wide canvas and
					// an 800-wide slide give a 100 offset. The clip is set before scaling, so it
					// is in the unscaled canvas units that translateX and translateY use.
					canvas.translate((canvasWidth - translateX) / 2.0f, (canvasHeight - translateY) / 2.0f);
					canvas.clipRect(0, 0, translateX, translateY, Region.Op.REPLACE);
					
					canvas.scale(scale.floatValue(), scale.floatValue());
					// The flag is forced to false for this draw only; the finally block restores
					// it even when drawing throws.
					slide.setBooleanProperty(IShape.RENDER_FLAG, false);
					final SlideRenderer slideRenderer = new SlideRenderer(activity);
					slideRenderer.draw(canvas, slide, false);
					canvas.restore();
					// The page is finished only after restore, so the next page starts with no
					// leftover transform or clip.
					session.finishPage(canvas);
				} catch (final Exception e) {
					ShowLog.error("[SLIDE_IMAGE_WRITING] Failed on slide[" + slideNum + "]: Caused by...", e);
					// Checked failures are wrapped so they reach the catch in writeSlides and stop
					// the export.
					throw new RuntimeException(e);
				} finally {
					ShowLog.info("[SLIDE_IMAGE_WRITING] Write Slide Image End.");
					if (oldNFInv != null) {
						slide.setBooleanProperty(IShape.RENDER_FLAG, oldNFInv);
					} else {
						slide.removeBooleanProperty(IShape.RENDER_FLAG);
					}
					// The readers fill every slide, so no slide was loaded just for this draw.
				}
			} else {
				ShowLog.debug("[SLIDE_IMAGE_WRITING] Failed on slide[" + slideNum + "]: Null slide.");
			}
		}
	}
	
	/**
	 * Parse print settings string.
	 * 
	 * @param bundle
	 *            the bundle holding the print settings XML.
	 * */
	private static String[] parsePrintSettings(final Bundle bundle) {
		// Slot 0 holds the paper size option name and slot 1 the page range text; either stays
		// null if absent, and any parse error leaves whatever was found up to that point.
		String[] resultsArray = new String[2];
		try {
			// Get PAPERSIZE
			// Get PAGERANGE
			final String printKey = "com.directoffice.android.intent.extra.PRINT_SETTINGS_XML";
			for (final String key : bundle.keySet()) {
				if (key.equals(printKey)) {
					// A non-String value under the key throws ClassCastException, which the outer
					// catch only prints.
					final String temp = (String) bundle.get(key);
					boolean isPaperSize = false;
					boolean isPageRange = false;
					boolean isPageAvaliable = false;
					final XmlPullParser xpp = XmlParserFactory.newParser(false, false);
					xpp.setInput(new StringReader(temp));
					while (true) {
						final int event = xpp.next();
						if (event == XmlPullParser.END_DOCUMENT) {
							break;
						} else {
							if (event == XmlPullParser.START_TAG) {
								final String value = xpp.getName();
								// A Feature tag arms one of two flags, and the following tags of
								// interest supply its value.
								if (value.equals("si:Feature")) {
									final int count = xpp.getAttributeCount();
									for (int i = 0; i < count; i++) {
										final String attr = xpp.getAttributeName(i);
										if (attr.equals("name")) {
											final String attrValue = xpp.getAttributeValue(i);
											if (attrValue.equals("PaperSize")) {
												isPaperSize = true;
											} else if (attrValue.equals("PageRange")) {
												isPageRange = true;
											}
										}
									}
								} else if (isPaperSize && (resultsArray[0] == null) && value.equals("si:Option")) {
									final int count = xpp.getAttributeCount();
									for (int i = 0; i < count; i++) {
										final String attr = xpp.getAttributeName(i);
										if (attr.equals("name")) {
											resultsArray[0] = xpp.getAttributeValue(i);
											isPaperSize = false;
										}
									}
								} else if (isPageRange && (resultsArray[1] == null) && value.equals("si:Value")) {
									isPageAvaliable = true;
								}

							} else if (event == XmlPullParser.TEXT) {
								if (isPageRange && isPageAvaliable) {
									// Only the first such text is kept, and both flags are cleared
									// so later Value tags are ignored.
									resultsArray[1] = xpp.getText();
									isPageAvaliable = false;
									isPageRange = false;
								}
							}

						}
					}
				}
			}

		} catch (final Throwable t) {
			t.printStackTrace();
		}
		return resultsArray;

	}

	/**
	 * Parameters are positional: activity, destination path, Float scale, Integer[] indexes,
	 * Bundle print settings and String title. A value of the wrong type is left null but still
	 * uses its position.
	 */
	@Override
	protected final Object doInBackground(final Object... params) {
		ShowLog.debug("[SLIDE_IMAGE_WRITING] Task started with parameters: " + Arrays.toString(params));
		
		ShowActivity activity = null;
		String destinationPath = null;
		Float scale = null;
		Integer[] indexes = null;
		Bundle bundle = null;
		String title = null;
		Object result = null;

		int i = 0;
		if (params.length > 0) {
			final Object object = params[i];
			if (object instanceof ShowActivity) {
				activity = (ShowActivity) object;
			}
			i++;

			if (params.length > 1) {
				final Object object1 = params[i];
				if (object1 instanceof String) {
					destinationPath = (String) object1;
				}
				i++;

				if (params.length > 2) {
					final Object object2 = params[i];

					if (object2 instanceof Float) {
						scale = (Float) object2;
					}

					i++;

					if (params.length > 3) {
						final Object object3 = params[i];
						if (object3 instanceof Integer[]) {
							indexes = (Integer[]) object3;
						}
						i++;
						if (params.length > 4) {
							final Object object4 = params[i];
							if (object4 instanceof Bundle) {
								bundle = (Bundle) object4;
							}
							i++;
							if (params.length > 5) {
								final Object object5 = params[i];
								if (object5 instanceof String) {
									title = (String) object5;
								}
							}
						}
					}
				}
			}
		}

		// Missing inputs produce an IllegalArgumentException as the result; it is returned, not
		// thrown.
		if ((activity != null) && (destinationPath != null)) {
			try {
				result = writeSlides(activity, destinationPath, scale, indexes, bundle, title);
			} catch (final Throwable th) {
				// Catches what escapes writeSlides outside its own try, such as failures while the
				// page setup is being prepared.
				result = th;
			}
		} else {
			result = new IllegalArgumentException("Activity and destination directory should be provided.");
		}

		ShowLog.debug("[SLIDE_IMAGE_WRITING] Task finished with result: " + result);
		
		return result;
	}

}
