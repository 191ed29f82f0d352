/*
 * Opens a go-to dialog, reads the typed reference and moves the selection to it. doIt shows the
 * dialog and sets the book view's dialog flag, and GoToCellAction$1 gets the dismiss event.
 * onClick prefixes the text with "=", parses and evaluates it against the active sheet, and
 * accepts only a ChartDataRange result; any other result or exception ends in the
 * invalid-reference message. A target on another sheet stores the cursor and selected range before
 * switching sheets, while a target on the active sheet goes through selectCell.
 */
package com.tf.thinkdroid.calc.action;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.estrong.office.document.editor.global.R;
import com.tf.cvcalc.doc.CVBook;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.ChartDataRange;
import com.tf.spreadsheet.doc.SheetSelection;
import com.tf.spreadsheet.doc.formula.FormulaContext;
import com.tf.spreadsheet.doc.util.SheetNameUtils;
import com.tf.thinkdroid.calc.CalcAction;
import com.tf.thinkdroid.calc.CalcPreferences;
import com.tf.thinkdroid.calc.CalcViewerActivity;
import com.tf.thinkdroid.calc.view.BookView;
import com.tf.thinkdroid.calcchart.util.CVMutableEvent;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.app.TFActivity;

public class GoToCellAction extends CalcAction implements View.OnClickListener, DialogInterface.OnClickListener {
	
	@Override
	protected void doIt(ActionExtras extras) {
		CalcViewerActivity activity = getCalcActivity();

		AlertDialog goToDialog = getCalcActivity().createGotoDialog();
		// The dismiss listener gets the activity so it can later reach the book view.
		goToDialog.setOnDismissListener(new GoToCellAction$1(this, activity));
		goToDialog.getWindow().setSoftInputMode(
	             WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		goToDialog.show();
		// Dialog buttons exist only after show(), so these calls must come after it; the positive
		// button starts disabled.
		goToDialog.getButton(Dialog.BUTTON_POSITIVE).setEnabled(false);
		goToDialog.getButton(Dialog.BUTTON_POSITIVE).setBackgroundResource(R.drawable.actionbar_item_bg);
		goToDialog.getButton(Dialog.BUTTON_NEGATIVE).setBackgroundResource(R.drawable.actionbar_item_bg);
		activity.getBookView().setShowDialog(true);
	}

	/**
	 * Go to selected cell
	 * 
	 * @param cr
	 *            cell range object containing the coordinates of selected cell
	 */
	public void selectCell(CellRange cr) {
		BookView bookView = getCalcActivity().getBookView();
		CVSheet s = bookView.getActiveSheet();
		SheetSelection sel = s.getSelection();

		// if merged cell is selected then select entire range
		if (s.getMergedRange(cr.firstRow, cr.firstCol) != null) {
			sel.select(s.getMergedRange(cr.firstRow, cr.firstCol));
		} else {
			sel.select(cr);
		}
		// Scrolling targets the first cell of cr even when a larger merged range was selected
		// above.
		bookView.scrollToCell(cr.firstRow, cr.firstCol, true);
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		CalcViewerActivity activity = getCalcActivity();
		EditText edit = (EditText) ((Dialog) dialog)
				.findViewById(R.id.field_input);
		edit.selectAll();
		String ref = edit.getText().toString();
		CVBook book = null;
		try {
			// A sheet name that SheetNameUtils says needs quoting is wrapped in single quotes,
			// e.g. Name!A1 becomes 'Name'!A1, so the parser reads the name as one sheet reference.
			int sheetPos = ref.indexOf('!');
			if (sheetPos >= 0) {
				String sheetName = ref.substring(0, sheetPos);
				if (SheetNameUtils.needsQuotes(sheetName)) {
					ref = "'" + sheetName + "'" + ref.substring(sheetPos);
				}
			}
			
			book = activity.getBookView().getBook();
			FormulaContext formulaLabel = book.getFormulaContext();
			String formula = "=" + ref;
			// The reference is parsed and evaluated as the formula "=ref" relative to the active
			// sheet; a valid cell or range reference evaluates to a range object.
			byte [] fparsedTokens = formulaLabel.getParser().parse(formula, book.getActiveSheetIndex(), true);
			Object range = formulaLabel.getEvaluator().evaluate(fparsedTokens, book.getActiveSheetIndex());
			
			if(range instanceof ChartDataRange) {
				ChartDataRange cr = (ChartDataRange)range;
				CVSheet sheet = book.getSheet(cr.getSheetIndex(book));
				// A hidden target sheet counts as invalid unless the show-hidden-sheets preference
				// is on, and the thrown exception leads to the same invalid-reference message.
				if (sheet.isHidden() && 
						!CalcPreferences.isShowHiddenSheets(activity)) {
					throw new Exception();
				} else {
					int selectedSheetIndex = cr.getSheetIndex(book);
					// For another sheet, the cursor and selected range are stored before
					// onSheetChanged, so the sheet is shown already pointing at the target.
					if(selectedSheetIndex != book.getActiveSheetIndex()) {
						activity.getBookView().cellSelectionVisible = true;
						sheet.setCursorRow(cr.getRange(0).firstRow);
						sheet.setCursorColumn(cr.getRange(0).firstCol);
						book.setSelectedRange(cr);
						activity.getEventController().onSheetChanged(selectedSheetIndex);
					} else {
						selectCell(cr.getRange(0));
						activity.propertyChange(CVMutableEvent.create(activity,"selction",null,null));
					}
					// Both paths restart the idle timer and make the cell selection visible, and
					// return skips the error message in the catch block.
					activity.rescheduleIdleTimer2(null);
					activity.getBookView().fireCellSelectionVisible(true);
					return;
				}
			}else {
				// Results that are not ranges, such as a number or text, are rejected like a parse
				// failure.
				throw new Exception();
			}
		} catch (Exception ex) {
			activity.showMessage(activity.getResources().getString(
					R.string.calc_msg_invalid_ref), false);
		}
	}
	
	public GoToCellAction(TFActivity activity, int resourceID) {
		super(activity, resourceID);
	}
}
