/*
 * Asks the user for a link address in a dialog. If the active cell already has a link, the box
 * starts with its address. On OK the trimmed address is applied to a copy of the active range.
 * Links already on that range are removed, and the new one is added. Both changes are recorded as
 * HyperlinkAddRemoveEdits inside one view edit. Then "cellContent" is fired and the editor is
 * refreshed.
 */
package com.tf.thinkdroid.calc.edit.action;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.InputType;
import android.widget.EditText;

import com.estrong.office.document.editor.global.R;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.doc.Hyperlink;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.thinkdroid.calc.edit.BaseEditorAction;
import com.tf.thinkdroid.calc.edit.CalcEditorActivity;
import com.tf.thinkdroid.calc.edit.undo.HyperlinkAddRemoveEdit;
import com.tf.thinkdroid.calc.edit.view.EditorBookView;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.app.TFActivity;

import java.util.ArrayList;
import java.util.List;

/** Asks for an address and links the active range to it (one undo step); the old links there go. */
public final class InsertHyperlinkAction extends BaseEditorAction {

	public InsertHyperlinkAction(TFActivity activity, int actionId) {
		super(activity, R.id.calc_act_insert_hyperlink);
	}

	@Override
	protected final void doIt(ActionExtras extras) {
		final CalcEditorActivity activity = getEditorActivity();
		final EditText input = new EditText(activity);
		// A URI text keyboard, so typing an address is easier.
		input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);
		// on a linked cell the box shows its link's address
		CVSheet sheet = activity.getBook().getActiveSheet();
		// Only the active cell is looked up here, but link() later works on the whole active
		// range.
		List<Hyperlink> links = sheet.hyperlinks.getHyperlinks(
				new CellRange(sheet.getSelection().getActiveRow(), sheet.getSelection().getActiveCol()));
		if (!links.isEmpty())
			input.setText(links.get(0).address);
		// Cancel closes the dialog and changes nothing.
		new AlertDialog.Builder(activity).setTitle(R.string.hyperlink).setView(input)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						String address = input.getText().toString().trim();
						// An address that is empty after trimming adds no link.
						if (address.length() > 0)
							link(activity, address);
					}
				}).setNegativeButton(android.R.string.cancel, null).show();
	}

	private void link(CalcEditorActivity activity, String address) {
		CVSheet sheet = activity.getBook().getActiveSheet();
		// The range is read again when OK is pressed, so it is the selection at that moment.
		CellRange range = sheet.getSelection().getActiveRange().copy();
		// The links found are put in a list of their own, which is then used both for removeAll
		// and for the removal edit.
		List<Hyperlink> old = new ArrayList<Hyperlink>(sheet.hyperlinks.getHyperlinks(range));
		EditorBookView bookView = activity.getEditorBookView();
		bookView.beginEdit();
		// With no old links no removal edit is recorded, so undo only has the addition to take
		// back.
		if (!old.isEmpty()) {
			sheet.hyperlinks.removeAll(old);
			bookView.addUndoableEdit(new HyperlinkAddRemoveEdit(sheet, old, false));
		}
		List<Hyperlink> added = new ArrayList<Hyperlink>();
		// One new link covers the whole active range.
		added.add(new Hyperlink(range, address));
		sheet.hyperlinks.addAll(added);
		// The addition edit comes after the removal edit in the same view edit, so undo takes both
		// back together.
		bookView.addUndoableEdit(new HyperlinkAddRemoveEdit(sheet, added, true));
		bookView.endEdit();
		firePropertyChange(sheet, "cellContent", null, sheet.getSelection());
		refreshEditor();
	}
}
