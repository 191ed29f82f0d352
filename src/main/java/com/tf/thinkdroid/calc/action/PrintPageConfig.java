/*
 * Has getters only, so the layout reads the page and never changes it; the margins are doubles in
 * inches and the canvas scale is a float.
 */
package com.tf.thinkdroid.calc.action;

import android.graphics.Paint;

/**
 * The page that headers and footers are laid out on, as the viewer's print (PrintableSheetAction)
 * and the page export (SheetExportTask) both give it to TextLayout: margins in inches, the sheet's
 * print scale, the canvas scale and the paint of underlines and strike-outs.
 */
interface PrintPageConfig {

	double getLeftMargin();

	double getTopMargin();

	double getBottomMargin();

	double getScale();

	float getCanvasScale();

	Paint getPaint();
}
