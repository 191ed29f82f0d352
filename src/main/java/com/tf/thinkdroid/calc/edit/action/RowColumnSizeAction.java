/*
 * Shows a dialog for one number and applies it as the height of the selected rows or the width of
 * the selected columns, chosen by rowMode. doIt builds and shows the dialog, then loadCurrentSize
 * fills the input with the size the selection shares, or leaves it empty when the sizes differ. On
 * OK the text is parsed with the locale's decimal separator, checked against the limits and
 * applied inside one undoable edit. A positive value unhides and resizes; zero or less hides.
 * Invalid input reopens a fresh dialog.
 */
package com.tf.thinkdroid.calc.edit.action;

import com.tf.spreadsheet.doc.SheetSelection;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.estrong.office.document.editor.global.R;
import com.tf.calc.doc.CalcSheet;
import com.tf.cvcalc.doc.ColumnList;
import com.tf.cvcalc.doc.RowInfo;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.ColumnInfo;
import com.tf.spreadsheet.doc.util.LocaleNumberUtil;
import com.tf.thinkdroid.calc.edit.BaseEditorAction;
import com.tf.thinkdroid.calc.edit.CalcEditorActivity;
import com.tf.thinkdroid.calc.edit.undo.ColWidthResizeEdit;
import com.tf.thinkdroid.calc.edit.undo.RowHeightResizeEdit;
import com.tf.thinkdroid.calc.edit.view.EditorBookView;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.app.TFActivity;
import com.tf.thinkdroid.common.util.SoftInputUtils;

/**
 * Dialog action for setting the row height or the column width of the selection.
 */
public final class RowColumnSizeAction extends BaseEditorAction {
	
	RowColumnSizeView view;
	/**
	 * minValue holds the upper input limit (409.5 for rows, 255 for columns) and maxValue the
	 * lower one, 0; the OK handler rejects input above the first or below the second.
	 */
	double minValue;
	double maxValue;
	private double currentSize;
	/**
	 * The parsed input; -1 and NaN mean there is nothing to apply.
	 */
	double pendingValue;
	boolean rowMode;
	/**
	 * Becomes true after the first loadCurrentSize, and only then is the limit check applied.
	 */
	boolean initialized = false;

	public RowColumnSizeAction(TFActivity activity, int id, boolean isRowMode) {
		super(activity, id);
		rowMode = isRowMode;
	}
	
	/**
	 * Computes the size shared by every selected row or column, or -1 when they differ, and writes
	 * it into the input box, so the view must already exist.
	 */
	void loadCurrentSize() {
		double rhs;
		if (rowMode) {
			CalcSheet ses = (CalcSheet)getEditorActivity().getBook().getActiveSheet();
			SheetSelection rsrs = ses.getSelection();
			int rc = rsrs.getRangeCount();
			// The active range's first row sets the reference height; every row in each range,
			// clipped to the sheet's used rows, must match it.
			rhs = ses.getRowHeight(rsrs.getActiveRange().firstRow);
			for (int i = 0; i < rc; i++) {
				CellRange rs = rsrs.getRange(i);
				int frow = Math.max(rs.firstRow, ses.getFirstRowIndex());
				int erow = Math.min(rs.lastRow, ses.getLastRow());
				for (int r = frow; r <= erow; r++) {
				    if (rhs != ses.getRowHeight(r)) {
	                    rhs = -1D;
	                    break;
                    }
                }
				// rows outside the used rows have the default height
				if (frow != rs.firstRow || erow != rs.lastRow) {
	                if (rhs != ses.getDefaultRowHeight()) {
                        rhs = -1D;
                        break;
                    }
                }
			}
			// the sheet gives pixels; the dialog takes and shows points (as its 409.5 limit and OK's setRowHeight)
			currentSize = rhs < 0 ? rhs : rhs * 72 / 96;

		} else {
			CalcSheet ses = (CalcSheet)getEditorActivity().getBook().getActiveSheet();
			SheetSelection rsrs = ses.getSelection();
			ColumnList cw = ses.getColumns();
			// Column widths are compared with the margin subtracted, within 1e-7, starting from
			// the active range's first column.
			rhs = cw.getColumnWidth((int)rsrs.getActiveRange().firstCol) - cw.getMargin();
			int rc = ses.getSelection().getRangeCount();
			for (int i = 0; i < rc; i++) {
				CellRange rs = rsrs.getRange(i);
				for (int r = rs.firstCol, len = rs.lastCol; r <= len; r++) {
					if (Math.abs(rhs - (cw.getColumnWidth(r) - cw.getMargin())) > 0.0000001D) {
						rhs = -1D; // 不相同，没法处理，设置为-1.
						break;
					}
				}
			}
			currentSize = rhs;
		}
		
		// Rounded to two decimals, so 15.123 becomes 15.12; -1 stays -1, and that or NaN leaves
		// the box empty.
		rhs = roundTwoDecimals(currentSize);
		pendingValue = rhs;
		if (rhs == -1 || Double.isNaN(rhs)) {
			setInputText("");
		} else {
			setInputText("" + rhs);
		}
		initialized  = true;
		if (rowMode) {
			setMinValue(409.5D);
			setMaxValue(0D);
		} else {
			setMinValue(255D);
			setMaxValue(0D);
		}
	}
	
	@Override
	protected final void doIt(ActionExtras extras) {
		// show must run before loadCurrentSize, because building the dialog assigns the view whose
		// input box loadCurrentSize writes.
		show(getEditorActivity());
		loadCurrentSize();		
	}
	
	private void setMinValue(double newMinValue) {
		this.minValue = roundTwoDecimals(newMinValue);
	}
	/**
	 * Stores 0 whatever argument is passed.
	 */
	private void setMaxValue(double newMaxValue) {
		this.maxValue = roundTwoDecimals(0D);
	}
	
	/**
	 * Scales by 100, rounds half up with Math.round and scales back: 1.006 gives 100.6, then 101,
	 * then 1.01.
	 */
	private static double roundTwoDecimals(double d) {
    	final int dingit = 2;
    	return Math.round(Math.pow(10, dingit) * d) / Math.pow(10, dingit);
	}
	
	/**
	 * Puts the locale's decimal separator in place of the dot, so 12.5 shows as 12,5 where the
	 * separator is a comma, and selects the whole text so typing replaces it.
	 */
	private void setInputText(String s) {
		char c = LocaleNumberUtil.getInstance().decimalSeparator; // decimal Symbol
		s = s.replace('.', c);
		view.inputView.setText(s);
		view.inputView.selectAll();
		
	}
	/**
	 * Builds a new dialog and view on each call and stores the view in the field, so the listeners
	 * and loadCurrentSize work on the latest dialog.
	 */
	private Dialog createDialog(Context context) {
		final AlertDialog dialog = new AlertDialog.Builder(context).create();
		RowColumnSizeView view = new RowColumnSizeView(context);
		
		Resources res = context.getResources();
		CharSequence title;
		this.view = view;

		try {
			if (rowMode) {
				title = res.getText(R.string.calc_row_height);

			} else {
				title = res.getText(R.string.calc_col_width);
			}
		} catch (Resources.NotFoundException e) {
			title = res.getText(R.string.calc_title_app);
		}
		dialog.setTitle(title);
		view.titleView.setText(title);
		
		CharSequence message;
		if (rowMode) {
			message = res.getText(R.string.calc_row_height_zero_message);
		} else {
			message = res.getText(R.string.calc_column_width_zero_message);
		}
		view.messageView.setText(message);
		
		DialogInterface.OnClickListener positiveLis = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				try {
					// Empty text becomes NaN, which makes the handler return without changes.
					if (RowColumnSizeAction.this.view.inputView.getText().toString().equals("")) {
						pendingValue = Double.NaN;
					} else {
						new LocaleNumberUtil();
						double d = LocaleNumberUtil.parse(String.valueOf(RowColumnSizeAction.this.view.inputView.getText().toString()));
						if (initialized) {
							// Out-of-range input shows a toast and reopens a fresh dialog with the
							// current size; pendingValue -1 then ends this click.
							if (minValue < d || maxValue > d) {
				            	Resources res = getEditorActivity().getResources();
				            	if (rowMode) {
				        			getEditorActivity().showToast(res.getText(R.string.calc_row_height_message).toString(), Toast.LENGTH_SHORT, Gravity.CENTER);
				        		} else {
				        			getEditorActivity().showToast(res.getText(R.string.calc_column_width_message).toString(), Toast.LENGTH_SHORT, Gravity.CENTER);
				        		}
								show(getEditorActivity());
				            	loadCurrentSize();
				            	pendingValue = -1;
				            } else {
				            	pendingValue = d;
				            }
						} else {
								pendingValue = d;
						}
					}
				} catch (Exception e) {
	            	Resources res = getEditorActivity().getResources();
	    			getEditorActivity().showToast(res.getText(R.string.calc_row_col_size_error_message).toString(), Toast.LENGTH_SHORT, Gravity.CENTER);
	            	show(getEditorActivity());
	            	loadCurrentSize();
	            	pendingValue = -1;
				}
				if (pendingValue == -1 || Double.isNaN(pendingValue)) {
					return;
				}

				double p = pendingValue;
				if (rowMode) {
					CalcEditorActivity edittor = getEditorActivity();
					CalcSheet sheet = (CalcSheet)edittor.getBook().getActiveSheet();
					EditorBookView bookView = edittor.getEditorBookView();
					// Only the first selection range bounds the rows that are changed and the rows
					// the undo edit records.
					CellRange range = sheet.getSelection().getRange(0);
					int frow = range.firstRow;
					int llol = range.lastRow;
						
					RowHeightResizeEdit undo = new RowHeightResizeEdit(edittor, sheet, sheet.getSelection(), frow, llol);
					
					bookView.beginEdit();
					bookView.addUndoableEdit(undo);
					
					// storeBefore snapshots the rows before any change and undo.end after it, both
					// inside beginEdit and endEdit.
					undo.storeBefore();
					if (p > 0) {
						for (int r = frow; r <= llol; r++) {
							// Missing row records are created so the hidden and custom-height
							// flags can be set on every row in the range.
							RowInfo rc = sheet.getRow(r);
							if (rc == null) {
								rc = sheet.createRow(r);
							}
							if (rc.isHidden()) {
								rc.setHidden(false);
							}
							rc.setCustomHeight(true);
					    }
						int count = llol - frow + 1;
						// More than 1000 rows are sized by SaveProgressTask in the background;
						// fewer are sized directly.
						if (count > 1000) {
							new SaveProgressTask(RowColumnSizeAction.this, sheet).execute(p);
						} else {
							sheet.setRowHeight(p);
						}
						
						undo.end();
						bookView.endEdit();
						
					} else {
						for (int r = frow; r <= llol; r++) {
							RowInfo rc = sheet.getRow(r);
							if (rc == null) {
								rc = sheet.createRow(r);
							}
							if (!rc.isHidden()) {
								rc.setHidden(true);
					        }
					    }
						
						// The hidden rows span every column up to the sheet's limit, and that
						// region goes with the hiddenAttributeChanged event.
						SheetSelection selection = new SheetSelection(frow, (short)0, llol, sheet
		                        .getLimits().getMaxColumn());
						
						undo.end();
						bookView.endEdit();
						
						firePropertyChange(sheet, "hiddenAttributeChanged", null, selection);
						
					}
					refreshEditor();
					firePropertyChange(sheet, "sizeChanged", null, null);

				} else {
					CalcEditorActivity edittor = getEditorActivity();
					CalcSheet sheet = (CalcSheet)edittor.getBook().getActiveSheet();
					EditorBookView bookView = edittor.getEditorBookView();
					ColumnList colInfo = sheet.getColumns();
					SheetSelection selectionData = sheet.getSelection();
					CellRange rangeData = selectionData.getRange(0);
					short fcol = rangeData.firstCol;
					short lcol = rangeData.lastCol;
						
					ColWidthResizeEdit undo = new ColWidthResizeEdit(edittor, sheet, sheet.getSelection(), fcol, lcol);
						
					bookView.beginEdit();
					bookView.addUndoableEdit(undo);
					
					undo.storeBefore();
					if (p > 0) {
						for (int c = fcol; c <= lcol; c++) {
							ColumnInfo col = colInfo.obtain(c);
							if (col.isHidden()) {
								col.setHidden(false);
							}
						}
						// width in the column info's units, rounded
						double width = (colInfo.getMargin() + p) * colInfo.charWidth + 0.5D;
						int count = lcol - fcol + 1;
						// As with rows, more than 1000 columns go to SaveProgressTask, with the
						// width already cut to short.
						if (count > 1000) {
							new SaveProgressTask(RowColumnSizeAction.this, colInfo, selectionData).execute((short)width);
						} else {
							colInfo.setColWidth(selectionData, (short)width);
						}
						
						undo.end();
						bookView.endEdit();
						
					} else {
						for (int c = fcol; c <= lcol; c++) {
							colInfo.obtain(c).setHidden(true);
						}
						
						// The hidden columns span every row up to the sheet's limit for the event.
						SheetSelection selection = new SheetSelection(0, fcol, sheet.getLimits().getMaxRow(), lcol);
						
						undo.end();
						bookView.endEdit();
						
						firePropertyChange(sheet, "hiddenAttributeChanged", null, selection);
						
					}
					refreshEditor();
					
					firePropertyChange(sheet, "sizeChanged", null, null);

				}
			}
		};
		
		dialog.setButton(AlertDialog.BUTTON_POSITIVE, context.getString(R.string.ok), positiveLis);
	    dialog.setButton(AlertDialog.BUTTON_NEGATIVE, context.getString(R.string.cancel), (DialogInterface.OnClickListener) null);
	    dialog.setView(view);
	    
	    dialog.setOnShowListener(new DialogInterface.OnShowListener() {
	    	@Override
	    	public void onShow(DialogInterface dialog) {
    			// Requests the soft keyboard for the input box once the dialog is shown.
    			InputMethodManager immgr = (InputMethodManager)getEditorActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
    			SoftInputUtils.showSoftInput(immgr, RowColumnSizeAction.this.view.inputView, InputMethodManager.SHOW_IMPLICIT, null);

	    	}
	    } );
	    
		view.inputView.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				if (RowColumnSizeAction.this.view.inputView.getText().toString().equals("")) {
					dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
				} else {
					dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
				}
			}
		});
		
		return dialog;
	}
	
	Dialog show(Context context) {
		Dialog dialog = createDialog(context);
		dialog.show();
		return dialog;
	}
	
}
