/*
 * Copies the text of the active sheet's first selected cell range to the system clipboard and
 * shows a completion message, but only when no shape is selected.
 */
package com.tf.thinkdroid.calc.action;

import android.content.ClipboardManager;
import android.content.Context;
import android.text.SpannableStringBuilder;

import com.estrong.office.document.editor.global.R;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.doc.util.CellRangeTextUtils;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.thinkdroid.calc.CalcAction;
import com.tf.thinkdroid.calc.CalcViewerActivity;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.app.TFActivity;
import com.tf.thinkdroid.common.util.ClipboardUtils;

public final class CopyToClipboardAction extends CalcAction {
	
	@Override
	protected final void doIt(ActionExtras extras) {
		CalcViewerActivity activity = getCalcActivity();
		// A non-null shape range makes the whole action a no-op, so nothing is copied and no
		// message appears.
		if (activity.getShapeRange() == null) {
			CVSheet sheet = activity.getBook().getActiveSheet();
			// Only the first range of a multi-range selection is copied; the others are ignored.
			CellRange range = sheet.getSelection().getRanges()[0];
			ClipboardManager cm = (ClipboardManager) getCalcActivity().getSystemService(Context.CLIPBOARD_SERVICE);
			SpannableStringBuilder ssb = 
					new SpannableStringBuilder(CellRangeTextUtils.getText(sheet, range));
			// The annotation is added to the builder before setText, so the clipboard receives the
			// annotated text.
			ClipboardUtils.addClipboardAnnotation(ssb);
			cm.setText(ssb);
			activity.showMessage(activity.getString(R.string.msg_copy_completed), false);
		}
	}
	
	public CopyToClipboardAction(TFActivity activity, int resourceID) {
		super(activity, R.id.calc_act_copy_to_clipboard);
	}
}
