/*
 * Moves the caret in response to an arrow, Home or End key. The key becomes a direction, and a
 * target TextSelection is derived from the primary selection. With a selection and no Shift, Left
 * or Right collapses to its start or end. Ctrl jumps by word or to the document's ends. Home and
 * End go to the paragraph's bounds. Every other case goes to rootView.moveCaret. The target goes
 * to updateSelection together with the Shift state and is scrolled into view. The two word helpers
 * run a BreakIterator over the character element at the offset and move on past field elements.
 */
package com.fendavio.office.dislikeshow.text.action;

import android.view.KeyEvent;

import com.estrong.office.document.editor.global.R;
import com.fendavio.office.dislikeshow.ShowActivity;
import com.fendavio.office.dislikeshow.action.ShowAction;
import com.fendavio.office.dislikeshow.text.RootView;
import com.fendavio.office.dislikeshow.text.Selection;
import com.fendavio.office.dislikeshow.text.TextSelection;
import com.tf.show.doc.text.AbstractDocument;
import com.tf.show.doc.text.BadLocationException;
import com.tf.show.doc.text.ParagraphAttributes;
import com.tf.show.doc.text.TextBias;
import com.tf.show.doc.text.TextElement;
import com.tf.thinkdroid.common.app.ActionExtras;

import java.text.BreakIterator;
import java.util.Locale;

/**
 * An action to move the caret according to the key code.
 */
public final class MoveCaretAction extends ShowAction {

	public MoveCaretAction(ShowActivity showActivity, int aResourceId) {
		super(showActivity, R.id.show_action_text_move_caret);
	}

	@Override
	protected final void doIt(ActionExtras extras) {

		// Without a key event in the extras, nothing moves.
		KeyEvent key = getExtraKeyEvent(extras);

		if (key == null) {
			return;
		}

		// direction: 0 left, 1 right, 2 up, 3 down
		int direction = 0;
		int keyCode = key.getKeyCode();
		// Home shares direction 0 with Left, and End shares 1 with Right, so with a selection and
		// no Shift they collapse it like the arrows instead of going to paragraph bounds.
		switch (keyCode) {
			case KeyEvent.KEYCODE_DPAD_LEFT:
				direction = 0;
				break;
			case KeyEvent.KEYCODE_MOVE_HOME:
				direction = 0;
				break;
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				direction = 1;
				break;
			case KeyEvent.KEYCODE_MOVE_END:
				direction = 1;
				break;
			case KeyEvent.KEYCODE_DPAD_UP:
				direction = 2;
				break;
			case KeyEvent.KEYCODE_DPAD_DOWN:
				direction = 3;
				break;
			default:
				// The throw happens before the try block, so this exception leaves doIt instead of
				// being caught below.
				throw new IllegalArgumentException("this is not direction key(dpad left, right, up, down) code : " + keyCode);
		}

		boolean shiftPressed = key.isShiftPressed();

		try {
			RootView rootView = getShowActivity().getStateManager().getActiveRootView();
			Selection selection = rootView.getSelection();
			TextSelection primarySel = selection.getPrimary();

			if (primarySel == null) {
				return;
			}

			// Without a secondary selection, the primary selection is used, so the later collapse
			// still has a target.
			TextSelection secondarySel = selection.getSecondary();
			if (secondarySel == null) {
				secondarySel = primarySel;
			}

			TextSelection newSel = null;

			if (primarySel.hasSelection() && !shiftPressed && direction == 0) {
				int start = primarySel.getStart();
				if (key.isCtrlPressed()) {
					start = findPreviousWordBoundary(rootView.getDocument(), start);
				}
				newSel = new TextSelection(start, TextBias.FORWARD, start, TextBias.FORWARD, 0, 0);

			}
			else if (primarySel.hasSelection() && !shiftPressed && direction == 1) {
				int end = primarySel.getEnd();
				if (key.isCtrlPressed()) {
					end = findNextWordBoundary(rootView.getDocument(), end);

				}

				// When the word boundary lands one past the document length, the caret is stepped
				// back one. Example: length 20 and boundary 21 put the caret at 20.
				if (end == rootView.getDocument().getLength() + 1) {
					newSel = new TextSelection((end - 1), TextBias.FORWARD, (end - 1), TextBias.FORWARD, 0, 0);
				}
				else {
					newSel = new TextSelection(end, TextBias.FORWARD, end, TextBias.FORWARD, 0, 0);
				}
			}
			else if (key.isCtrlPressed()) {
				if (key.getKeyCode() == KeyEvent.KEYCODE_MOVE_HOME) {
					newSel = new TextSelection(0, TextBias.FORWARD, 0, TextBias.FORWARD, 0, 0);
				}
				else if (key.getKeyCode() == KeyEvent.KEYCODE_MOVE_END) {
					int end = rootView.getDocument().getLength();
					newSel = new TextSelection(end, TextBias.FORWARD, end, TextBias.FORWARD, 0, 0);
				}
				else if (direction == 0) {
					int start = primarySel.getStart();
					start = findPreviousWordBoundary(rootView.getDocument(), start);
					newSel = new TextSelection(start, TextBias.FORWARD, start, TextBias.FORWARD, 0, 0);

				}
				else if (direction == 1) {
					int end = primarySel.getEnd();
					end = findNextWordBoundary(rootView.getDocument(), end);
					if (end == rootView.getDocument().getLength() + 1) {
						newSel = new TextSelection((end - 1), TextBias.FORWARD, (end - 1), TextBias.FORWARD, 0, 0);
					}
					else {
						newSel = new TextSelection(end, TextBias.FORWARD, end, TextBias.FORWARD, 0, 0);
					}
				}
				else {
					// Ctrl with Up or Down has no special meaning here and falls back to the root
					// view's own caret movement.
					newSel = rootView.moveCaret(direction, primarySel, secondarySel);
				}
			}
			else if (key.getKeyCode() == KeyEvent.KEYCODE_MOVE_HOME) {
				int start = primarySel.getStart();

				TextElement par = rootView.getDocument().getParagraphElement(start);
				if (par != null)
					start = par.getStartOffset();

				newSel = new TextSelection(start, TextBias.FORWARD, start, TextBias.FORWARD, 0, 0);
			}
			else if (key.getKeyCode() == KeyEvent.KEYCODE_MOVE_END) {
				// End stops one before the paragraph's end offset, capped at the document length.
				// Example: paragraph 10..25 puts the caret at 24.
				int end = primarySel.getEnd();

				TextElement p = rootView.getDocument().getParagraphElement(end);
				if (p != null)
					end = Math.min(rootView.getDocument().getLength(), p.getEndOffset() - 1);

				newSel = new TextSelection(end, TextBias.FORWARD, end, TextBias.FORWARD, 0, 0);
			}
			else {
				newSel = rootView.moveCaret(direction, primarySel, secondarySel);

			}

			if (newSel != null) {
				selection.updateSelection(primarySel, newSel, shiftPressed);
				rootView.ensureVisible(newSel);
			}

			// After Up or Down, the selection collapses to the secondary selection captured before
			// the move.
			switch (direction) {
				case 2:
				case 3:
					selection.collapseTo(secondarySel);
					break;
			}
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Positions are computed relative to the character element at offset, which is clipped to the
	 * document length. Example: for "hello " at 10..16, offset 12 gives following(2) = 5, which is
	 * 15.
	 */
	private static int findNextWordBoundary(AbstractDocument doc, int offset) {
		TextElement el = doc.getCharacterElement(offset);
		if (el != null) {
			int chunkStart = el.getStartOffset();
			int chunkEnd = Math.min(el.getEndOffset(), doc.getLength());
			int length = chunkEnd - chunkStart;
			String line = null;

			try {
				line = doc.getText(chunkStart, length);
			} catch (BadLocationException e) {
				e.printStackTrace();
			}
			if (line != null && line.length() > 0) {
				// an index past the last boundary is clamped to the line's last character
				BreakIterator tokenIter = BreakIterator.getWordInstance(Locale.getDefault());
				tokenIter.setText(line);
				// following at the last boundary returns BreakIterator.DONE, which would give
				// chunkStart - 1, so the search starts one before the last boundary. Offset 16 in
				// the example gives 16.
				if (offset - chunkStart >= tokenIter.last())
					offset = chunkStart + tokenIter.following(tokenIter.last() - 1);
				else
					offset = chunkStart + tokenIter.following((offset - chunkStart));
			}
			// If the landing element is a field, the caret moves on to the document's next
			// boundary.
			if (ParagraphAttributes.getField(doc.getElement(offset)) != null) {
				offset = doc.getNextBoundary(offset, null);
			}
		}
		return offset;
	}

	/**
	 * The index is clamped below the last boundary and moved back one. following then previous()
	 * yields the boundary at or before it. Example: "hello world" at 0..11 with offset 8 gives
	 * index 7, following 11 and previous 6.
	 */
	private static int findPreviousWordBoundary(AbstractDocument doc, int offset) {
		TextElement el = doc.getCharacterElement(offset);
		if (el != null) {
			int chunkStart = el.getStartOffset();
			int chunkEnd = Math.min(el.getEndOffset(), doc.getLength());
			int length = chunkEnd - chunkStart;
			String line = null;
			try {
				line = doc.getText(chunkStart, length);
			} catch (BadLocationException e) {
				e.printStackTrace();
			}
			if (line != null && line.length() > 0) {
				BreakIterator tokenIter = BreakIterator.getWordInstance(Locale.getDefault());
				tokenIter.setText(line);
				int index = offset - chunkStart;
				if (index >= tokenIter.last())
					index = tokenIter.last() - 1;
				index--;
				if (index < 0) {
					// At the very start of a chunk that does not begin the document, the search
					// recurses into the preceding element from chunkStart - 1. Otherwise it stops
					// at chunkStart.
					offset = (chunkStart > 0 && offset == chunkStart) ? findPreviousWordBoundary(doc, chunkStart - 1) : chunkStart;
				}
				else {
					tokenIter.following(index);
					offset = chunkStart + tokenIter.previous();
				}
			}
			// If the landing element is a field, the caret moves back to the document's previous
			// boundary.
			if (ParagraphAttributes.getField(doc.getElement(offset)) != null) {
				offset = doc.getPreviousBoundary(offset, null);
			}
		}

		return offset;
	}

}
