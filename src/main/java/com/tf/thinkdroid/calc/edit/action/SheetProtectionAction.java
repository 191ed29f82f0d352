/*
 * Applies or removes protection on the active sheet, with the state field choosing the branch: 0
 * only deselects shapes, 1 protects using protectionData, and 2 starts unprotecting.
 * SheetProtectionSetupAction assigns protectionData and state 1 before calling action. A
 * successful protect sets state 2, and resetProtection sets it back to 0. When the popup view
 * reports a password, unprotecting goes through a dialog whose PasswordDialogView fills
 * passwordField, and the typed text is hashed and compared with the stored hash.
 */
package com.tf.thinkdroid.calc.edit.action;

import com.tf.spreadsheet.doc.CellRange;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.estrong.office.document.editor.global.R;
import com.tf.cvcalc.doc.SheetProtection;
import com.tf.cvcalc.doc.util.PasswordUtil;
import com.tf.drawing.ShapeList;
import com.tf.spreadsheet.doc.SheetSelection;
import com.tf.thinkdroid.calc.edit.BaseEditorAction;
import com.tf.thinkdroid.calc.edit.CalcEditorActivity;
import com.tf.thinkdroid.calc.edit.SheetProtectionData;
import com.tf.thinkdroid.calc.edit.view.SheetProtectionView;
import com.tf.thinkdroid.calc.util.ShareImageHelper;
import com.tf.thinkdroid.calc.view.SheetView;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.app.TFActivity;
import com.tf.thinkdroid.common.util.SoftInputUtils;

/** Sheet protection action. */
public final class SheetProtectionAction extends BaseEditorAction {

	/**
	 * Holds the options bitmask and the plain password that state 1 applies; the setup action
	 * assigns it before triggering this action.
	 */
	public SheetProtectionData protectionData;
	/**
	 * Set by PasswordDialogView's constructor, so it refers to the input of the most recently
	 * created unprotect dialog.
	 */
	EditText passwordField;

	/** The state of the action. */
	public int state;

	/**
	 * The actionID argument is unused; firstState picks the branch that the first doIt run takes.
	 */
	public SheetProtectionAction(TFActivity actionHost, int actionID, int firstState) {
		super(actionHost, R.id.calc_act_sheet_protection);
		state = firstState;
	}

	@Override
	protected void doIt(ActionExtras extras) {
		CalcEditorActivity editor = getEditorActivity();
		if (state == 0) {
			// Un-select shapes.
			ShapeList shapeList = editor.getEditorBookView().getSelectedShapes();
			if (shapeList != null && shapeList.size() > 0) {
				ShareImageHelper.setAllSelected(shapeList, false);
				editor.getEditorBookView().refresh(true);
				firePropertyChange(this, "shapeSelectionUpdate", null, null);
			}
		} else if (state == 1) { // protect sheet
			SheetProtectionData data = protectionData;
			int options = data.options;
			SheetProtection protection = getEditorActivity().getBook().getActiveSheet().sheetProtection;
			String password = data.password;
			// Null and empty both count as no password. The empty string is still hashed, so
			// setPassword receives a hash string in either case, and isValid tells whether it is a
			// real password.
			boolean isValid = !(password == null || password.equals(""));
			
			if (!isValid) {
				password = "";
			}
			protection.options = options;
			protection.setProtected(true);
			int pwHash = PasswordUtil.hash(password);
			protection.setPassword(Integer.toString(pwHash), isValid) ;

			// selectLockedCellsFlag
			final boolean value0 = (options & (1 << 10)) == (1 << 10);

			// selectUnlockedCellsFlag
			final boolean value1 = (options & (1 << 14)) == (1 << 14);
			// cellPointer defaults to -4142. It becomes 0 when both locked and unlocked cells may
			// be selected (bits 0x400 and 0x4000). It becomes 1 when only unlocked cells may be
			// selected and the active cell is unlocked and inside the sheet. Example: options
			// 0x4000 with a locked active cell leaves -4142.
			int cellPointer = -4142;
			if (value0 && value1) {
				cellPointer = 0;
			} else if (!value0 && value1) {				
				SheetView sheetView = getEditorActivity().getEditorBookView().getSheetView();
				SheetSelection selection = sheetView.getSheet().getSelection();
				int begrow = selection.getActiveRow();
				int begcol = selection.getActiveCol();
				
				// A one-cell range is built only for an unlocked active cell; a locked cell gives
				// null and keeps the default pointer.
				CellRange curRange = sheetView.getSheet().getCellFormat(begrow, begcol).locked ? null : new CellRange(begrow, begcol, begrow, begcol);
				if (curRange == null || curRange.isOutside(sheetView.getSheet())) {
					cellPointer = -4142;
				} else {
					if(curRange.getFirstRow() != begrow || curRange.getFirstCol() != begcol) {
						getEditorActivity().getBook().getActiveSheet().setActiveCell(curRange.getFirstRow(), curRange.getFirstCol());
					}	
					cellPointer = 1;
				}
			}
			protection.cellPointer = cellPointer;
				
			// When the new protection does not allow permission 1, the shapes in the current shape
			// range are deselected and listeners are notified.
			if (!protection.isAllowed(1)) {
				ShapeList shapeList = getEditorActivity().getShapeRange();
				if (shapeList != null) {
					ShareImageHelper.setAllSelected(shapeList, false);
					firePropertyChange(this, "shapeSelectionUpdate", null, null);
				}
			}

			CalcEditorActivity calcEditoer = getEditorActivity();			
			// Once protected, the next run of this action unprotects; the label is recomputed from
			// the popup view and the menu is refreshed.
			calcEditoer.getEditController().reset();
			state = 2;
			updateMenuLabel();
			calcEditoer.getEditorState().menuController.refresh();
		} else if (state == 2) { // to make unprotection dialog
			// Without a password the sheet is unprotected at once. With one, the dialog must
			// confirm it first, and state stays 2 until the hash matches.
			if (editor != null) {
				SheetProtectionView v = editor.getEditPopupView();
				boolean isSet = false;
				if (v.protection != null) {
					isSet = v.protection.hasPassword;
				}
				if (isSet) {
					showDialog(editor);
				} else {
					resetProtection();
				}
			}
		}
		
		editor.refreshActionStates();
	}

	/** Reset the sheet protection. */
	final void resetProtection() {
		// Clears the protected flag and the password of the active sheet, leaving options and
		// cellPointer as they were; with state 0, the next run only deselects shapes.
		SheetProtection protection = getEditorActivity().getBook().getActiveSheet().sheetProtection;
	
		protection.setProtected(false);
		protection.setPassword(null, false);
		state = 0;
		updateMenuLabel();
	}

	// //////////////////////////////////////////////////////////////////////////
	/**
	 * Make a password confirm dialog.
	 * 
	 * @param context
	 * @return A password confirm dialog.
	 */
	private Dialog createPasswordDialog(final Context context) {
		final AlertDialog alert = new AlertDialog.Builder(context).create();
		final PasswordDialogView passwordView = new PasswordDialogView(this, context);
		final Resources r = context.getResources();
		// title
		CharSequence title;
		try {
			title = r.getText(R.string.calc_protection_unprotect_sheet);
		} catch (Resources.NotFoundException e) {
			title = r.getText(R.string.calc_title_app);
		}
		alert.setTitle(title);

		alert.setButton(AlertDialog.BUTTON_POSITIVE, context.getString(R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dlg, int which) {
            	SheetProtection protection = getEditorActivity().getBook().getActiveSheet().sheetProtection;
            	final String pwInput = passwordField.getText().toString();
				// The input is hashed and compared as a decimal string with the stored
				// passwordHash, the same form state 1 stored through Integer.toString.
				final String pwHash = Integer.toString(PasswordUtil.hash(pwInput));
            	final String pwOrig = protection.passwordHash;
            	int duration = 0;
        		if (pwHash == null || pwHash.equals("")) { // without password?
        			getEditorActivity().showToast(getEditorActivity().getString(R.string.calc_protection_password_is_not_identical), duration, 17);
        			showDialog(getEditorActivity());
        		} else {
					// A match unprotects the sheet. A mismatch shows a toast and opens a new
					// dialog, so retries go on until a match or a cancel.
					if (pwHash.equals(pwOrig)) { // reset protection.
        				resetProtection();
        			} else { // repop the dialog box
        				getEditorActivity().showToast(getEditorActivity().getString(R.string.calc_protection_password_is_not_identical), duration, 17);
        				showDialog(getEditorActivity());
        			}
        		}
            }
        });
	   
		alert.setButton(AlertDialog.BUTTON_NEGATIVE, (CharSequence) context.getString(R.string.cancel), (DialogInterface.OnClickListener) null);
		alert.setView(passwordView);
		alert.setOnShowListener(new DialogInterface.OnShowListener() {
			public void onShow(final DialogInterface dialog) {
				final InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
				SoftInputUtils.showSoftInput(imm, passwordField, InputMethodManager.SHOW_IMPLICIT, null);
			}
		});
		return alert;
	}

	/**
	 * Show password confirm dialog with input filed.
	 * 
	 * @return password confirm dialog
	 */
	private Dialog showDialog(final Context context) {
		Dialog dialog = createPasswordDialog(context);
		dialog.show();
		return dialog;
	}

	/** Update menu label according to current state. */
	private void updateMenuLabel() {
		CalcEditorActivity editor = getEditorActivity();
		// The label follows the popup view's isProtected result rather than the state field:
		// unprotect text while protected, protect text otherwise.
		SheetProtectionView v = editor.getEditPopupView();
        String label = editor.getString(R.string.calc_protection_unprotect_sheet);
        if (!v.isProtected()) {
        	label = editor.getString(R.string.calc_protection_protect_sheet);
		}
        editor.getEditorState().setActionLabel(getActionID(), label);
	}
}
