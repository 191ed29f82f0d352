/*
 * Looks up the hyperlinks in a one-cell range at the selection's active cell. It hands the first
 * link's address to Android as a view intent and shows a toast when no app accepts it.
 */
package com.tf.thinkdroid.calc.edit.action;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.estrong.office.document.editor.global.R;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.doc.Hyperlink;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.SheetSelection;
import com.tf.thinkdroid.calc.edit.BaseEditorAction;
import com.tf.thinkdroid.calc.edit.CalcEditorActivity;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.app.TFActivity;

import java.util.List;

/** Opens the hyperlink of the active cell in the app that views its address. */
public final class OpenHyperlinkAction extends BaseEditorAction {

	public OpenHyperlinkAction(TFActivity activity, int actionId) {
		super(activity, R.id.calc_act_open_hyperlink);
	}

	@Override
	protected final void doIt(ActionExtras extras) {
		CalcEditorActivity activity = getEditorActivity();
		CVSheet sheet = activity.getBook().getActiveSheet();
		SheetSelection selection = sheet.getSelection();
		// The range covers the active cell alone, not the rest of the selection.
		List<Hyperlink> links = sheet.hyperlinks.getHyperlinks(
				new CellRange(selection.getActiveRow(), selection.getActiveCol(), selection.getActiveRow(), selection.getActiveCol()));
		// With no link found, nothing happens and no message shows.
		if (links.isEmpty())
			return;
		try {
			// When several links come back, only the first one is opened.
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(links.get(0).address)));
		} catch (ActivityNotFoundException e) {
			activity.showToastAtEditText(activity.getString(R.string.open_hyperlink));
		}
	}
}
