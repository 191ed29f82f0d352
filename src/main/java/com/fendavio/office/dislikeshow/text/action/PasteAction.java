package com.fendavio.office.dislikeshow.text.action;

import android.content.Context;
import android.text.Annotation;
import android.text.ClipboardManager;
import android.text.Spanned;
import android.text.style.SubscriptSpan;
import android.text.style.SuperscriptSpan;
import android.text.style.TextAppearanceSpan;

import com.fendavio.office.dislikeshow.ShowEditorActivity;
import com.fendavio.office.dislikeshow.text.TextInputController;
import com.fendavio.office.dislikeshow.text.TextSelection;
import com.tf.drawing.FillFormat;
import com.tf.drawing.MSOColor;
import com.tf.show.doc.text.AttributeSetCache;
import com.tf.show.doc.text.ParagraphAttributes;
import com.tf.show.doc.text.SimpleAttributeSet;
import com.tf.show.doc.text.TextAttributes;
import com.tf.show.doc.text.TextBias;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.text.ComposingTextUtils;
import com.tf.thinkdroid.common.util.ClipboardSpanParser;
import com.tf.thinkdroid.common.util.ClipboardSpanRun;

import java.awt.Color;
import java.util.ArrayList;

/**
 * An action to paste contents from the clip-board.
 */
public class PasteAction extends EditorAction {

	/** Empty array for the state spec. */
	private static final int[] EMPTY_STATE = new int[] {};

	/**
	 * Pastes the clipboard text. Text annotated by CopyAction2 is inserted run by run with its
	 * fonts and styles, and any other text is inserted plainly.
	 */
	public PasteAction(ShowEditorActivity showEditorActivity, int aResourceId) {
		super(showEditorActivity, aResourceId);
	}

	/**
	 * Inserts the text with a specified attribute at specified position.
	 * 
	 * @param text the text to be inserted.
	 * @param attrs the attribute used to the text.
	 * @param offset the offset to be inserted text.
	 */
	private void insertText(String text, TextAttributes attrs, int offset) {

		if (attrs != null) {
			getEditableRootView().setInputAttributes(attrs);
		}

		TextInputController inputController = getEditableRootView().getInputController();
		inputController.replaceText(false, offset, offset, text, 0, text.length());
	}

	/**
	 * Deletes the given range.
	 * 
	 * @param start the start offset.
	 * @param end the end offset.
	 */
	public final void deleteRange(int start, int end) {
		TextInputController inputController = getEditableRootView().getInputController();
		inputController.replaceText(false, start, end, "", 0, 0);
	}

	/**
	 * Pastes the given text.
	 * 
	 * @param text the given text.
	 */
	public final void pasteText(CharSequence text) {
		// Any selected range is deleted first, so the pasted text replaces it.
		boolean hasCaret = false;
		TextSelection sel = getEditableRootView().getSelection().getPrimary();

		int startOffset = 0;
		if (sel != null) {
			startOffset = sel.getStart();
			if (sel.hasSelection()) {
				deleteRange(sel.getStart(), sel.getEnd());
			}
			hasCaret = true;
		}

		// Composing spans are cleared so an active input-method composition does not merge with
		// the pasted text.
		ComposingTextUtils.removeComposingSpans(getEditableRootView().getEditable());

		// check that the data is type of clipboard annotation
		boolean checkAnnotation = false;

		if (text instanceof Spanned) {
			Annotation[] annotations = ((Spanned) text).getSpans(0, text.length(), Annotation.class);
			if (annotations != null && annotations.length > 0) {
				String key = annotations[0].getKey();
				String value = annotations[0].getValue();

				// Only this exact key and value pair marks text as styled internal content.
				if ("com.tf.thinkdroid.clipboard.key".equals(key) && "com.tf.thinkdroid.clipboard.value".equals(value)) {
					// it's valid clipboard annotation. we are pasting the data from clipboard.
					checkAnnotation = true;
				}
			}
		}

		if (checkAnnotation == true) {
			Spanned spanned = (Spanned) text;

			ClipboardSpanParser parser = new ClipboardSpanParser(spanned, (byte) 0);
			ArrayList<ClipboardSpanRun> results = parser.runs;
			for (ClipboardSpanRun run : results) {

				TextAppearanceSpan span = run.span;
				int start = run.start;
				int end = run.end;
				SimpleAttributeSet attr = AttributeSetCache.obtain();
				if (span != null) {
					// The bit tests mirror the flags written in CopyAction2.getStyledText.
					ParagraphAttributes.setFontSize((TextAttributes) attr, (float) span.getTextSize());
					ParagraphAttributes.setBold(attr, (span.getTextStyle() & 1) != 0);
					ParagraphAttributes.setItalic(attr, (span.getTextStyle() & 2) != 0);
					ParagraphAttributes.setUnderline(attr, (span.getTextStyle() & 0x1000000) != 0);
					ParagraphAttributes.setStrikeThrough(attr, (span.getTextStyle() & 0x2000000) != 0);

					int capInt = span.getTextColor().getColorForState(EMPTY_STATE, Color.BLACK.getRGB());

					FillFormat colorFormat = new FillFormat();
					MSOColor color = new MSOColor(new Color(capInt));
					colorFormat.setColor(color);
					ParagraphAttributes.setColor(attr, colorFormat);

					SuperscriptSpan[] sups = spanned.getSpans(start, end, SuperscriptSpan.class);
					if (sups.length != 0) {
						// Font style for super script.
						ParagraphAttributes.setSuperscript(attr, true);
						// A superscript baseline of 30 and a subscript baseline of -25 are applied
						// together with the flag.
						ParagraphAttributes.setBaseline(attr, 30);
					}
					else {
						SubscriptSpan[] subs = spanned.getSpans(start, end, SubscriptSpan.class);
						if (subs.length != 0) {
							// Font style for subscript.
							ParagraphAttributes.setSubscript(attr, true);
							ParagraphAttributes.setBaseline(attr, -25);
						}
					}
				}

				// Run offsets are relative to the pasted text and are shifted by the insertion
				// start. Each run gets its own attribute set, which is returned to the cache after
				// use.
				insertText(spanned.subSequence(start, end).toString(), attr, start + startOffset);
				AttributeSetCache.recycle(attr);
			}

		}
		else {
			// This is ordinary text.
			if (hasCaret) {
				insertText(text.toString(), null, sel.getStart());
			}
		}

		// places the caret after the pasted text
		TextSelection newSel = new TextSelection(startOffset + text.length(), TextBias.FORWARD, startOffset + text.length(), TextBias.FORWARD, 0, 0);
		getEditableRootView().getSelection().setRange(newSel);
	}

	/**
	 * Pastes the clip-board text as a separate undo group.
	 * 
	 * @param extras the {@link ActionExtras}.
	 */
	@Override
	public void doIt(ActionExtras extras) {
		// Each paste gets its own undo group because the group is split before and after it.
		// Nothing is done when the clipboard has no text.
		android.text.ClipboardManager manager = (android.text.ClipboardManager) getEditorActivity().getSystemService(Context.CLIPBOARD_SERVICE);

		if (manager.hasText()) {
			CharSequence text = manager.getText();
			getEditorActivity().getUndoManager2().commitTextEdit();
			pasteText(text);
			getEditorActivity().getUndoManager2().commitTextEdit();

		}
	}
}
