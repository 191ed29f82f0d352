/*
 * Shares workbook content in one of three modes chosen at construction. Mode 0 shares a single
 * selected cell as plain text through ChartTextExporter; any other selection exports the current
 * sheet as PNG. Mode 1 exports with currentSheetOnly false. Mode 2 saves an image with
 * ShareImageHelper and shares it at once through FileProvider. The PNG exports run an ExportTask
 * in the background into the cache "provider_files" folder, and ExportPngListener shares the
 * result once the task finishes.
 */
package com.tf.thinkdroid.calc.action;

import android.content.Intent;
import android.net.Uri;

import java.io.File;

import androidx.core.content.FileProvider;

import com.tf.cvcalc.doc.CVBook;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.Cell;
import com.tf.thinkdroid.calc.CalcAction;
import com.tf.thinkdroid.calc.CalcViewerActivity;
import com.tf.thinkdroid.calc.util.CalcDocUtils;
import com.tf.thinkdroid.calc.util.ShareImageHelper;
import com.tf.thinkdroid.calcchart.util.ChartTextExporter;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.app.TFActivity;
import com.tf.thinkdroid.common.util.IntentHelper;

/**
 * Share shortcut 관련 Action */
public final class ShareAction extends CalcAction {
	
	/**
	 * Selects the share path in doIt: 0, 1 or 2; other values make doIt do nothing.
	 */
	private int mode;
	
	public ShareAction(TFActivity activity, int actionID, int mode) {
        super(activity, actionID);
        this.mode = mode;
    }

    @Override
    protected final void doIt(ActionExtras extras) {
    	
    	CVSheet sheet = getCalcActivity().getBook().getActiveSheet();
    	if(mode == 0) {
    		// The text path is used only for a single selected cell.
    		if (CalcDocUtils.isSingleCellSelected(sheet) == true) {
	    		CalcViewerActivity activity = getCalcActivity();
	        	CVBook book = activity.getBook();
	    		CVSheet chart = book.getActiveSheet();
	    		CellRange range = chart.getSelection().getActiveRange();
	    		Cell c = chart.getCell(range.firstRow, range.firstCol);
	    		// The cell's format index, or 0 when the cell does not exist, is passed to the
	    		// exporter.
	    		short oid = (short) (c == null ? 0 : c.formatIndex);
	    		
	    		ChartTextExporter exporter = new ChartTextExporter();
	    		exporter.init(book, chart, c, oid);
	        	
	        	String textdata = exporter.getText();
	    		IntentHelper.startActivityChecked(activity, IntentHelper.createShareChooserIntent(activity, "text/plain", 
	    				(textdata == null)? " ": textdata, null));
	    		// The PNG export below is skipped once text has been shared.
	    		return;
    		}
    		// A multi-cell selection in mode 0 falls through to a PNG of the current sheet only.
    		exportPng(true, 3);
    	}else if(mode == 1) {
    		exportPng(false, 3);
    	}else if(mode == 2) {
			CalcViewerActivity activity = getCalcActivity();
			File tmpFile = ShareImageHelper.saveShareImage(activity, true);
			// When no image could be saved, nothing is shared.
			if (tmpFile != null) {
				Uri url = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", tmpFile);
				Intent sharable = IntentHelper.createShareChooserIntent(activity, "image/png", null, url);
				sharable.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				try {
					IntentHelper.startActivityChecked(activity, sharable);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
    }
    
	private void exportPng(boolean currentSheetOnly, int recents) {
		CalcViewerActivity activity = getCalcActivity();
		ExportTask exportTask = new ExportTask();

		long time = System.currentTimeMillis();
		new StringBuilder("image").append(File.separator).append(time);
		// ExportPngListener builds the output file path from this same folder, so the two must
		// stay in step.
		String cacheDir = activity.getCacheDir().getAbsolutePath() + "/provider_files/";

		// This action is passed as both outer and owner; the listener reaches the activity through
		// outer.
		exportTask.addListener(new ExportPngListener(this, this, cacheDir));
		
		exportTask.setExportType(3);
		// The listener expects the output file to be named this base name plus "0.png", so
		// changing one requires changing the other.
		exportTask.fileBaseName = "calc_share_png";
		
		// The task receives the activity, the cache folder, the sheet scope flag and two zero
		// values, in that order.
		exportTask.execute(activity,	// Activity
				cacheDir,				// cache dir
				currentSheetOnly, // current sheet only
				0,
				0
				);
	}

}
