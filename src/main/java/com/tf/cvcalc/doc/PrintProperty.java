/*
 * Holds a sheet's page setup as public fields with their defaults, plus a few getters; sizes are
 * in pixels at 96 per inch. getPrintableWidth and getPrintableHeight give the paper's size less
 * the left and right margins, or the top and bottom ones.
 */
package com.tf.cvcalc.doc;

import java.awt.Dimension;

/**
 * How a sheet prints: the paper (pixels at 96 dpi, A4 unless set), margins (pixels), the zoom in
 * percent or a fit to a number of pages, the page order, header and footer, and options.
 */
public class PrintProperty {

	/**
	 * A4 is 210 by 297 mm, and 210 / 25.4 * 96 rounds to 794 while 297 / 25.4 * 96 rounds to 1123.
	 */
	public Dimension paper = new Dimension(794, 1123);
	/**
	 * 67 px is about 0.7 inch at 96 dpi, 72 px is 0.75 inch, and 29 px is about 0.3 inch.
	 */
	public int leftMargin = 67;
	public int rightMargin = 67;
	public int topMargin = 72;
	public int bottomMargin = 72;
	public int headerMargin = 29;
	public int footerMargin = 29;
	public int zoom = 100;
	public boolean fitToPage;
	/**
	 * Used only when fitToPage is set; otherwise zoom governs.
	 */
	public int fitWidth = 1;
	public int fitHeight = 1;
	public boolean overThenDown;
	/** Bit 0: gridlines printed; 0x20: the device's smaller print scale. */
	public int printOptions;
	/** 0: objects printed; 4096: form controls printed too. */
	public int objectPrintMode;
	/** Horizontal and vertical scale on top of the zoom. */
	public float[] scaleFactors = { 1f, 1f };
	public HeaderFooter header;
	public HeaderFooter footer;

	public boolean isFitToPage() {
		return fitToPage;
	}

	public boolean isOverThenDown() {
		return overThenDown;
	}

	public Dimension getPaperSize() {
		return paper;
	}

	public int getGridOption() {
		// Masks every option bit but bit 0, so the result is 1 or 0.
		return printOptions & 1;
	}

	public int getObjectPrintMode() {
		return objectPrintMode;
	}

	public double getPrintableWidth() {
		// With the defaults this is 794 - 67 - 67 = 660.
		return paper.width - leftMargin - rightMargin;
	}

	public double getPrintableHeight() {
		return paper.height - topMargin - bottomMargin;
	}
}
