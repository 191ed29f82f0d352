/*
 * Routes clicks from the on-screen keypad to the calc editor activity. Before any button is
 * handled, a pending input is finished if the book view is active. The right and down buttons
 * either commit the cell input and move, or just move the cell cursor. Enter either removes the
 * last character of the edit text or runs the soft-enter action, and each symbol or digit button
 * inserts its one character into the edit text.
 */
package com.tf.thinkdroid.calc.edit;

import android.text.Editable;
import android.view.View;

import com.estrong.office.document.editor.global.R;

final class KeypadClickListener implements View.OnClickListener {
	
	/**
	 * The owning editor activity; every button works through its edit text, cell cursor, input
	 * helper and actions.
	 */
	final CalcEditorActivity activity;
	
	KeypadClickListener(CalcEditorActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		// This runs for every click, matched or not, so a button id that matches no branch below
		// still ends the input helper's work and does nothing else.
		if (activity.getBookView2().active) {
			activity.getInputHelper().finish();
		}

		// The right button passes direction 1 and the down button passes 2, to whichever of the
		// two move calls runs.
		if (v.getId() == R.id.calc_btn_input_right) {
			// With the cell editor focused, the typed input is committed before moving; otherwise
			// only the cell cursor moves and no input is written.
			if (activity.isCellEditFocused()) {
				activity.commitInputAndMove(1);
			} else {
				activity.moveCellCursor(1);
			}
		} else if (v.getId() == R.id.calc_btn_input_down) {
			if (activity.isCellEditFocused()) {
				activity.commitInputAndMove(2);
			} else {
				activity.moveCellCursor(2);
			}
		} else if (v.getId() == R.id.calc_btn_enter) {
			// While labelVisible is set, enter acts as a backspace on the end of the text, not at
			// the cursor: "=A1+" becomes "=A1" wherever the cursor is.
			if (activity.labelVisible) {
				final Editable e = activity.calcEditText.getEditableText();
				// On empty text len is 0 and nothing is deleted.
				final int len = e.toString().length();
				if (len > 0) {
					e.replace(len - 1, len, "");
				}
			} else {
				// Otherwise enter runs the soft-enter action with no extras.
				activity.getAction(R.id.calc_act_soft_enter).action(null);
			}
		} else if (v.getId() == R.id.calc_btn_plus) {
			// Each symbol and digit is inserted at the selection start; Editable.insert does not
			// replace, so any selected text stays and the character lands before it.
			activity.calcEditText.getEditableText().insert(activity.calcEditText.getSelectionStart(), "+");
		} else if (v.getId() == R.id.calc_btn_minus) {
			activity.calcEditText.getEditableText().insert(activity.calcEditText.getSelectionStart(), "-");
		} else if (v.getId() == R.id.calc_btn_asterisk) {
			activity.calcEditText.getEditableText().insert(activity.calcEditText.getSelectionStart(), "*");
		} else if (v.getId() == R.id.calc_btn_slash) {
			activity.calcEditText.getEditableText().insert(activity.calcEditText.getSelectionStart(), "/");
		} else if (v.getId() == R.id.calc_btn_left_parenthesis) {
			activity.calcEditText.getEditableText().insert(activity.calcEditText.getSelectionStart(), "(");
		} else if (v.getId() == R.id.calc_btn_right_parenthesis) {
			activity.calcEditText.getEditableText().insert(activity.calcEditText.getSelectionStart(), ")");
		} else if (v.getId() == R.id.calc_btn_comma) {
			activity.calcEditText.getEditableText().insert(activity.calcEditText.getSelectionStart(), ",");
		} else if (v.getId() == R.id.calc_btn_period) {
			activity.calcEditText.getEditableText().insert(activity.calcEditText.getSelectionStart(), ".");
		} else if (v.getId() == R.id.calc_btn_colon) {
			activity.calcEditText.getEditableText().insert(activity.calcEditText.getSelectionStart(), ":");
		} else if (v.getId() == R.id.calc_btn_semicolon) {
			activity.calcEditText.getEditableText().insert(activity.calcEditText.getSelectionStart(), ";");
		} else if (v.getId() == R.id.calc_btn_apostrophe) {
			activity.calcEditText.getEditableText().insert(activity.calcEditText.getSelectionStart(), "'");
		} else if (v.getId() == R.id.calc_btn_percent_sign) {
			activity.calcEditText.getEditableText().insert(activity.calcEditText.getSelectionStart(), "%");
		} else if (v.getId() == R.id.calc_btn_number_1) {
			activity.calcEditText.getEditableText().insert(activity.calcEditText.getSelectionStart(), "1");
		} else if (v.getId() == R.id.calc_btn_number_2) {
			activity.calcEditText.getEditableText().insert(activity.calcEditText.getSelectionStart(), "2");
		} else if (v.getId() == R.id.calc_btn_number_3) {
			activity.calcEditText.getEditableText().insert(activity.calcEditText.getSelectionStart(), "3");
		} else if (v.getId() == R.id.calc_btn_number_4) {
			activity.calcEditText.getEditableText().insert(activity.calcEditText.getSelectionStart(), "4");
		} else if (v.getId() == R.id.calc_btn_number_5) {
			activity.calcEditText.getEditableText().insert(activity.calcEditText.getSelectionStart(), "5");
		} else if (v.getId() == R.id.calc_btn_number_6) {
			activity.calcEditText.getEditableText().insert(activity.calcEditText.getSelectionStart(), "6");
		} else if (v.getId() == R.id.calc_btn_number_7) {
			activity.calcEditText.getEditableText().insert(activity.calcEditText.getSelectionStart(), "7");
		} else if (v.getId() == R.id.calc_btn_number_8) {
			activity.calcEditText.getEditableText().insert(activity.calcEditText.getSelectionStart(), "8");
		} else if (v.getId() == R.id.calc_btn_number_9) {
			activity.calcEditText.getEditableText().insert(activity.calcEditText.getSelectionStart(), "9");
		} else if (v.getId() == R.id.calc_btn_number_0) {
			activity.calcEditText.getEditableText().insert(activity.calcEditText.getSelectionStart(), "0");
		}
	}
}
