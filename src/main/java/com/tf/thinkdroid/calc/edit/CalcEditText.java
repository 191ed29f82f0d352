/*
 * A text field for cell input with autocomplete. It is tied to the editor activity by attachTo,
 * shows a cell's content with the cursor at the end, and reports a leading '=' as formula input.
 */
package com.tf.thinkdroid.calc.edit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AutoCompleteTextView;

/**
 * The editor's text field for a cell's input (the edit box of the formula bar, and the in-cell
 * editor that extends it); it offers the column's other entries as completions.
 */
public class CalcEditText extends AutoCompleteTextView implements View.OnFocusChangeListener {

	/**
	 * Null until attachTo is called.
	 */
	protected CalcEditorActivity editor;

	public CalcEditText(Context context) {
		super(context);
	}

	public CalcEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CalcEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/** Ties the field to the editor whose active cell it edits. */
	public void attachTo(CalcEditorActivity editor) {
		this.editor = editor;
	}

	/**
	 * Shows a cell's content, the cursor after it. The same content again is left as it is: the
	 * edit box mirrors itself into the in-cell editor, whose change is copied back at the cursor.
	 */
	public void setContents(CharSequence text) {
		// setText runs only when the content differs, so mirroring the same text back starts no
		// new round of text-change callbacks.
		if (!android.text.TextUtils.equals(getText(), text))
			setText(text);
		// The cursor moves to the end even when the text was left as it was.
		setSelection(length());
	}

	/** Whether the input is a formula (starts with '='). */
	public boolean isFormulaEditing() {
		// An empty field is never a formula.
		return length() > 0 && getText().charAt(0) == '=';
	}

	/** The cursor goes to the end of the input when the field takes the focus. */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Losing the focus leaves the cursor where it was.
		if (hasFocus)
			setSelection(length());
	}
}
