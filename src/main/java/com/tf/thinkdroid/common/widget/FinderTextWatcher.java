/*
 * Serves both the find and the replace field, told apart by fieldId. Each text change updates the
 * FinderView's prev, next and replace buttons, the clear-button alpha and the message line. It
 * then forwards the new text to the keyword change listener. Enter in either field moves to the
 * next match on key-down and consumes both events.
 */
package com.tf.thinkdroid.common.widget;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;

import com.estrong.office.document.editor.global.R;

/**
 * Watches the find and replace fields of a FinderView.
 */
final class FinderTextWatcher implements TextWatcher, View.OnKeyListener {

	private int fieldId;

	final FinderView finderView;
	
	private FinderTextWatcher(FinderView finderView, int fieldId) {

		this.finderView = finderView;
		this.fieldId = fieldId;
	}

	FinderTextWatcher(FinderView finderView, int fieldId, byte marker) {

		this(finderView, fieldId);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.text.TextWatcher#beforeTextChanged(java.lang.CharSequence,
	 * int, int, int)
	 */
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.text.TextWatcher#onTextChanged(java.lang.CharSequence,
	 * int, int, int)
	 */
	public void onTextChanged(CharSequence s, int start, int before, int count) {

		// Search field
		if (fieldId == R.id.findview_find_textview) {

			if (finderView.previousListener != null) {

				// Each of prev and next is enabled only when prevNextEnabled is set and the find
				// text is non-empty. Its state is left untouched when no matching listener is set.
				finderView.prevButton.setEnabled(finderView.prevNextEnabled && s.length() > 0);
			}
			if (finderView.nextListener != null) {

				finderView.nextButton.setEnabled(finderView.prevNextEnabled && s.length() > 0);
			}
			finderView.findEditText.setCloseButtonAlpha(s.length() > 0);
			// Any edit of the search text hides the current message.
			finderView.messageText.setVisibility(View.INVISIBLE);
		}

		// The replace field's clear-button alpha changes only while the replace row is visible.
		if (fieldId == R.id.findview_replace_textview && finderView.isReplaceVisible()) {

			finderView.replaceEditText.setCloseButtonAlpha(s.length() > 0);
		}

		// This runs for edits in either field. With replace shown and an empty find keyword, the
		// replace button is disabled; a non-empty keyword does not re-enable it here.
		if (finderView.isReplaceVisible() && finderView.findEditText.getKeyword().length() <= 0) {

			finderView.replaceButton.setEnabled(false);
		}

		// Find edits go to onKeywordChange and replace edits to onReplaceKeywordChange, in both
		// cases only if a listener is set.
		if (fieldId == R.id.findview_find_textview) {

			if (finderView.keywordChangeListener != null) {

				finderView.keywordChangeListener.onKeywordChange(s);
			}
		} else if (fieldId == R.id.findview_replace_textview && finderView.keywordChangeListener != null) {

			finderView.keywordChangeListener.onReplaceKeywordChange(s);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.text.TextWatcher#afterTextChanged(android.text.Editable)
	 */
	public void afterTextChanged(Editable s) {

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.view.View.OnKeyListener#onKey(android.view.View, int,
	 * android.view.KeyEvent)
	 */
	public boolean onKey(View v, int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_ENTER) {

			if (event.getAction() == KeyEvent.ACTION_DOWN) {

				finderView.notifyNext();
			}
			return true;
		} else {

			return false;
		}
	}
}
