/*
 * Selects a cell on the active sheet only when the sheet's max row exceeds its last row by more
 * than 30.
 */
package com.tf.thinkdroid.calc;

import com.tf.cvcalc.doc.CVSheet;

final class CalcViewerActivity$9 implements Runnable {
	
	final CalcViewerActivity activity;
	
	CalcViewerActivity$9(CalcViewerActivity activity) {
		this.activity = activity;
	}
	
	public final void run() {
		CVSheet sh = activity.document.getActiveSheet();
		if (sh != null) {
			int r=sh.getLastRow();
			int c=sh.getMaxRow();
			// For example, last row 100 and max row 200: 130 < 200, so selectCell(131, 200) is
			// called.
			if (r + 30 < c)
				activity.bookView.selectCell(r + 30+1, c);
		}
	}
}
