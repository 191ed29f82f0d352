/*
 * Collects sheet protection choices from action extras, builds a SheetProtectionData from them and
 * hands it to SheetProtectionAction with state 1. Keys "0" to "10" carry the option checkboxes,
 * "11" the protect flag and "12" the password, and each checked option adds its flag to the
 * bitmask. With a non-empty password, a confirmation dialog must match it before the options and
 * password are stored and the protect action runs. When the protect flag is false, nothing is
 * stored, but the protect action still runs with zero options.
 */
package com.tf.thinkdroid.calc.edit.action;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.view.inputmethod.InputMethodManager;

import com.estrong.office.document.editor.global.R;
import com.tf.thinkdroid.calc.edit.BaseEditorAction;
import com.tf.thinkdroid.calc.edit.CalcEditorActivity;
import com.tf.thinkdroid.calc.edit.SheetProtectionData;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.util.SoftInputUtils;

/**
 * The sheet protection setup Action.
 */
public final class SheetProtectionSetupAction extends BaseEditorAction {

    private boolean[] protectedFlag; // whether sheet is protected or not. use a array for internal implementation.
    private boolean[] optionChecked;// whether option is checked.
    /**
     * Eleven entries parallel to optionChecked; index i pairs a label with the bit added when
     * optionChecked[i] is true.
     */
    private ProtectionOption[] options;

    /**
     * The password entered on the setup screen, read from extra "12"; the confirmation text must
     * equal it exactly.
     */
    String password;

    /** the data of sheet protection. */
    SheetProtectionData protectionData;

	/**
	 * Make a password confirm dialog. 
	 * @param context
	 * @return a password confirm dialog. 
	 */
	private Dialog createPasswordDialog(final Context context) {
		AlertDialog alert;
		final PasswordView passwordView;
		/** Password is not identical. */
		final String wrongPassword;

		alert = new AlertDialog.Builder(context).create();
		passwordView = new PasswordView(context);
		Resources r = context.getResources();
		wrongPassword = r.getString(R.string.calc_protection_password_is_not_identical);
		CharSequence title;
		try {
			title = r.getText(R.string.calc_protection_confirm_password);
		} catch (Resources.NotFoundException e) {
			title = r.getText(R.string.calc_title_app);
		}
		alert.setTitle(title);

		alert.setButton(AlertDialog.BUTTON_POSITIVE, context.getString(R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dlg, int which) {
            	// On a match, the same store-and-trigger steps as doIt's no-password path run; a
            	// mismatch shows a toast and opens a new dialog.
            	if (passwordView.passwordField.getText().toString().equals(password)) {
            		applyOptions();
            		storePassword();
        			SheetProtectionAction action = (SheetProtectionAction) getEditorActivity().getAction(R.id.calc_act_sheet_protection);

        			action.protectionData = protectionData;
        			action.state = 1;
        			action.action(null);
        		} else {
                    getEditorActivity().showToast(wrongPassword, 0, 17);
                    showDialog(context);
        		}
            }
        });
		// Cancel has no listener, so protectionData stays unfilled and the protect action is not
		// triggered.
		alert.setButton(AlertDialog.BUTTON_NEGATIVE, (CharSequence)context.getString(R.string.cancel), (DialogInterface.OnClickListener) null);
		alert.setView(passwordView);
		alert.setOnShowListener(new DialogInterface.OnShowListener() {
			public void onShow(final DialogInterface dialog) {
				final InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
				SoftInputUtils.showSoftInput(imm, passwordView.passwordField, InputMethodManager.SHOW_IMPLICIT, null);
			}
		});
		return alert;
	}

	/**
	 * Show dialog with input filed for password confirmation.
	 * @return password confirm dialog 
	 */
	private Dialog showDialog(final Context context) {
		Dialog dialog = createPasswordDialog(context);
		dialog.show();
		return dialog;
	}

    public SheetProtectionSetupAction(CalcEditorActivity actionHost, int actionID) {
        // actionID is ignored; the action registers under R.id.calc_act_sheet_protection_done.
        super(actionHost, R.id.calc_act_sheet_protection_done);
    }
    
	@Override
	protected void doIt(ActionExtras extras) {
        // The arrays and protectionData are recreated on each run, so options from an earlier run
        // never add up with the new ones.
        protectedFlag = new boolean[1];
        optionChecked = new boolean[11];
        options = new ProtectionOption[11];
        protectionData = new SheetProtectionData();

        protectedFlag[0] = (Boolean)extras.get("11");
        optionChecked[0] = (Boolean)extras.get("0");
        optionChecked[1] = (Boolean)extras.get("1");
        optionChecked[2] = (Boolean)extras.get("2");
        optionChecked[3] = (Boolean)extras.get("3");
        optionChecked[4] = (Boolean)extras.get("4");
        optionChecked[5] = (Boolean)extras.get("5");
        optionChecked[6] = (Boolean)extras.get("6");
        optionChecked[7] = (Boolean)extras.get("7");
        optionChecked[8] = (Boolean)extras.get("8");
        optionChecked[9] = (Boolean)extras.get("9");
        optionChecked[10] = (Boolean)extras.get("10");
        password = (String)extras.get("12");
        
        Resources res = getEditorActivity().getResources();
        // Each flag is a distinct single bit, so adding flags equals OR-ing them; for example,
        // checking both locked and unlocked cell selection gives 0x400 + 0x4000 = 0x4400.
        options[0] = new ProtectionOption(res.getString(R.string.calc_protection_selected_locked_cells), 0x400 , optionChecked[0]);//0x400
        options[1] = new ProtectionOption(res.getString(R.string.calc_protection_selected_unlocked_cells), 0x4000, optionChecked[1]);//0x4000
        options[2] = new ProtectionOption(res.getString(R.string.calc_protection_cell_formatting), 0x0004, optionChecked[2]);//0x4
        options[3] = new ProtectionOption(res.getString(R.string.calc_protection_format_column), 0x0008, optionChecked[3]);//0x8
        options[4] = new ProtectionOption(res.getString(R.string.calc_protection_format_row), 0x0010, optionChecked[4]);//0x10
        options[5] = new ProtectionOption(res.getString(R.string.calc_protection_insert_column), 0x0020, optionChecked[5]);//0x20
        options[6] = new ProtectionOption(res.getString(R.string.calc_protection_insert_row), 0x0040, optionChecked[6]);//0x40
        options[7] = new ProtectionOption(res.getString(R.string.calc_protection_delete_column), 0x0100, optionChecked[7]);//0x100
        options[8] = new ProtectionOption(res.getString(R.string.calc_protection_delete_row), 0x0200, optionChecked[8]);//0x200
        options[9] = new ProtectionOption(res.getString(R.string.calc_protection_sort), 0x0800, optionChecked[9]);//0x800
        options[10] = new ProtectionOption(res.getString(R.string.calc_protection_edit_object), 0x0001, optionChecked[10]);//0x1

        boolean doNext = true;
        // Only the protected case with a non-empty password waits for the confirm dialog; setting
        // doNext to false skips the immediate hand-off, which the dialog's OK handler then
        // performs.
        if (protectedFlag[0]) { // sheet password is set
            if (password == null || password.equals("")) {
            	applyOptions();
                storePassword();
            } else {
            	doNext = false;
                showDialog(getEditorActivity());
            }
        }
        
        // The protect action reads protectionData and state 1 on its next run, so both are set
        // before action(null).
        if (doNext && protectionData != null) {
			SheetProtectionAction action = (SheetProtectionAction) getEditorActivity().getAction(R.id.calc_act_sheet_protection);
			action.protectionData = protectionData;
			action.state = 1;
			action.action(null);
		}
	}

	/** Apply all options */
	public void applyOptions() {
		// Adds options[i].flag for each checked index; it relies on protectionData.options
		// starting from a fresh SheetProtectionData, since a second call would add the flags
		// twice.
		for (int i = 0; i < optionChecked.length; ++i) {
			if (optionChecked[i] == true) {
				protectionData.options += options[i].flag;
			}
		}
	}

    /**
     * Store the password into the sheet protection data.
     */
    public void storePassword() {
    	// A null or empty password leaves protectionData.password unset, which the protect action
    	// treats as no password.
    	if (password != null && !password.equals("")) {
    		protectionData.password = password;
    	}
    }

}
