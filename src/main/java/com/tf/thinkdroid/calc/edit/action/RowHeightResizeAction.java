/*
 * Lets the user set the height of the selected rows with a seek bar dialog. doIt reads the first
 * selected row's height and rounds it to whole points. It then shows a dialog whose label follows
 * the bar, with this action as the OK listener. onClick wraps the change in an undo edit: a value
 * of 0 hides the selected rows and the shapes in each selected range, and any other value becomes
 * the row height. A hidden or size event fires before the editor refreshes.
 */
package com.tf.thinkdroid.calc.edit.action;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.estrong.office.document.editor.global.R;
import com.tf.cvcalc.doc.CVBook;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.spreadsheet.doc.SheetSelection;
import com.tf.thinkdroid.calc.edit.BaseEditorAction;
import com.tf.thinkdroid.calc.edit.BorderSettings;
import com.tf.thinkdroid.calc.edit.CalcEditorActivity;
import com.tf.thinkdroid.calc.edit.undo.RowHeightResizeEdit;
import com.tf.thinkdroid.calc.edit.view.EditorBookView;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.app.TFActivity;

public final class RowHeightResizeAction extends BaseEditorAction implements DialogInterface.OnClickListener {

	public RowHeightResizeAction(TFActivity activity, int actionId) {
		super(activity, R.id.calc_act_resize_row);
	}

	@Override
	protected final void doIt(ActionExtras extras) {
		CVSheet sheet = getEditorActivity().getEditorBookView().getSheetDoc();
		int row = sheet.getSelection().getStartRow();

		// Only the selection's first row is read, so when rows differ in height the dialog starts
		// from the top row.
		float heightInPoint = sheet.getRowHeightPoints(row);
		// Adding 0.5 before the int cast rounds to the nearest point; for example, 12.75 becomes
		// 13.25 and then 13, while 12.4 becomes 12.
		int sizeValue = (int) (heightInPoint + 0.5);
		final CalcEditorActivity activity = getEditorActivity();
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		LayoutInflater inflater = LayoutInflater.from(activity);
		View customView = inflater.inflate(R.layout.calc_size_seekbar, null);
		builder.setView(customView);

		// set internal views.
		final TextView label = (TextView) customView.findViewById(R.id.calc_label_seekbar);
		label.setMinimumWidth(120);
		SeekBar sizeBar = (SeekBar) customView.findViewById(R.id.calc_seekbar);

		// keep the horizontal padding at least as wide as the thumb offset
		int offset = sizeBar.getThumbOffset();
		// For example, a thumb offset of 16 with left padding 8 gives left padding 16, while
		// padding already wider than the offset stays as it is.
		int minX = Math.max(offset, sizeBar.getPaddingLeft());
		int maxX = Math.max(offset, sizeBar.getPaddingRight());
		int top = sizeBar.getPaddingTop();
		int bottom = sizeBar.getPaddingBottom();
		sizeBar.setPadding(minX, top, maxX, bottom);

		// The bar runs from 0 to 409 points, and 0 is the value onClick treats as hiding the rows.
		sizeBar.setMax(409);
		sizeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				label.setText(getEditorActivity().getString(R.string.calc_row_in_points, progress));
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				label.setText(getEditorActivity().getString(R.string.calc_row_in_points, seekBar.getProgress()));
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {}
		});
		// The listener is set before setProgress so that the label follows. The label is also set
		// directly, because SeekBar skips the listener when the new progress equals the current
		// one, as with a start value of 0.
		sizeBar.setProgress(sizeValue);
		label.setText(getEditorActivity().getString(R.string.calc_row_in_points, sizeBar.getProgress()));

		builder.setTitle(R.string.calc_row_height);
		// Only the positive button gets this action as its listener and Cancel gets null, so
		// onClick runs only when OK is pressed.
		builder.setPositiveButton(activity.getString(R.string.ok), this);
		builder.setNegativeButton(activity.getString(R.string.cancel), null);

		AlertDialog alert = builder.create();
		alert.show();
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		EditorBookView bookView = getEditorActivity().getBookView2();
		CVSheet sheet = bookView.getSheetDoc();
		SheetSelection sel = sheet.getSelection();
		// The edit gets the start row as both its first and its last row.
		RowHeightResizeEdit edit = new RowHeightResizeEdit(getEditorActivity(), sheet, sheet.getSelection(), sel
				.getStartRow(), sel.getStartRow());

		// begin edit
		bookView.beginEdit();
		// The edit joins the undo history before storeBefore, but storeBefore still runs before
		// any row is changed.
		bookView.addUndoableEdit(edit);
		edit.storeBefore();

		Dialog dlg = (Dialog) dialog;
		// The seek bar is found again in the dialog, and its progress is the chosen height in
		// points.
		SeekBar sizeBar = (SeekBar) dlg.findViewById(R.id.calc_seekbar);
		int heightInPoint = sizeBar.getProgress();
		// Zero means hide: the rows are hidden rather than given height 0, shapes in every
		// selected range are hidden too, and hiddenAttributeChanged is fired instead of
		// sizeChanged.
		if (heightInPoint == 0) {
			sheet.setRowsHidden(sel, true, false);
			for (int i = 0; i < sel.getRangeCount(); i++) {
				BorderSettings.applyHidden(sheet, sel.getRange(i), true);
			}
			firePropertyChange(this, "hiddenAttributeChanged", null, heightInPoint);
		} else {
			sheet.setRowHeight(heightInPoint);
			firePropertyChange(this, "sizeChanged", null, heightInPoint);
		}

		edit.end();
		// end edit
		bookView.endEdit();

		refreshEditor();
	}
}
