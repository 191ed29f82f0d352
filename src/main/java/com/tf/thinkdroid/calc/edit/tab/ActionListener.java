/*
 * One listener serves the rename bar's click, key and focus events. The done button and Enter both
 * call done, which renames the sheet only when the trimmed text is not empty. done always ends
 * renaming and hides the keyboard, and Escape ends renaming without a rename.
 */
package com.tf.thinkdroid.calc.edit.tab;

import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;

import com.estrong.office.document.editor.global.R;

/** The rename bar's buttons and title field: done renames the sheet, clear empties the field. */
final class ActionListener implements View.OnClickListener, View.OnKeyListener, View.OnFocusChangeListener {
	private final EditorTabWidget widget;
	private final TextWatcher watcher;

	ActionListener(EditorTabWidget widget, TextWatcher watcher) {
		this.widget = widget;
		this.watcher = watcher;
	}

	public void onClick(View v) {
		if (v.getId() == R.id.calc_btn_edit_done) {
			done();
		} else if (v.getId() == R.id.calc_field_title_clear_done) {
			widget.titleField.setText("");
		}
	}

	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Only key-up is handled, so each press acts once; key-down is not consumed.
		if (event.getAction() != KeyEvent.ACTION_UP)
			return false;
		if (keyCode == KeyEvent.KEYCODE_ENTER) {
			// Enter is consumed even when the view is disabled.
			if (v.isEnabled())
				done();
			return true;
		}
		if (keyCode == KeyEvent.KEYCODE_ESCAPE) {
			widget.endRename();
			return true;
		}
		return false;
	}

	public void onFocusChange(View v, boolean hasFocus) {
		// Replaying the current text through the watcher on focus refreshes whatever the watcher
		// derives from the text.
		if (hasFocus)
			watcher.onTextChanged(widget.titleField.getText(), 0, 0, 0);
	}

	private void done() {
		String name = widget.titleField.getText().toString().trim();
		// A blank or all-space name leaves the sheet's name unchanged.
		if (name.length() > 0)
			widget.renameSheet(name);
		widget.endRename();
		widget.hideSoftKeyboard();
	}
}
