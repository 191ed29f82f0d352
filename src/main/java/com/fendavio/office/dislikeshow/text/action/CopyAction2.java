/*
 * Copies the primary text selection of the active root view to the system clipboard and builds a
 * styled copy of it. getStyledText walks the document element by element across the selection and
 * appends each piece of text with a TextAppearanceSpan built from that run's font, style bits,
 * color and size, plus a superscript or subscript span. doIt calls it first and stops when it
 * returns null. Otherwise it passes the styled builder to ClipboardUtils.addClipboardAnnotation,
 * stores a plain-text clip made from a range document of the same selection, shows a toast and
 * records the clipboard type as internal.
 */
package com.fendavio.office.dislikeshow.text.action;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.SubscriptSpan;
import android.text.style.SuperscriptSpan;
import android.text.style.TextAppearanceSpan;
import android.widget.Toast;

import com.estrong.office.document.editor.global.R;
import com.fendavio.office.dislikeshow.ShowActivity;
import com.fendavio.office.dislikeshow.ShowUtils;
import com.fendavio.office.dislikeshow.ShowUtils.TYPE_CLIPBOARD;
import com.fendavio.office.dislikeshow.action.ShowAction;
import com.fendavio.office.dislikeshow.text.RootView;
import com.fendavio.office.dislikeshow.text.SelectableRootView;
import com.fendavio.office.dislikeshow.text.TextSelection;
import com.tf.show.doc.text.BadLocationException;
import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.show.doc.text.ParagraphAttributes;
import com.tf.show.doc.text.TextColorUtils;
import com.tf.show.doc.text.TextElement;
import com.tf.show.doc.text.TextParagraph;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.util.ClipboardUtils;

public class CopyAction2 extends ShowAction {

	public CopyAction2(ShowActivity showActivity, int aResourceId) {
		super(showActivity, aResourceId);
	}

	/**
	 * Builds the styled text of the primary selection, one appearance span per element.
	 */
	public static SpannableStringBuilder getStyledText(RootView rootView) {
		try {
			TextSelection primarySel = rootView.getSelection().getPrimary();
			if (primarySel != null && primarySel.hasSelection()) {
				DefaultStyledDocument doc = rootView.getDocument();
				SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
				int offset = 0;

				// The header never increments i; each pass jumps to the end of the current element
				// and clips that element to the selection. Example: selection 3..12 over elements
				// 0..8 and 8..15 copies 3..8 into builder offsets 0..5, then 8..12 into 5..9.
				for (int i = primarySel.getStart(); i < primarySel.getEnd(); ) {
					TextElement currentElement = doc.getElement(i);
					TextParagraph para = currentElement.getParagraph();
					int startOffset = Math.max(primarySel.getStart(), currentElement.getStartOffset());
					int endOffset = Math.min(primarySel.getEnd(), currentElement.getEndOffset());
					String str = doc.getText(startOffset, endOffset - startOffset);
					stringBuilder.append(str);
					String fontName = ParagraphAttributes.getFontFamily(para);
					// Style starts from Typeface BOLD and ITALIC and adds 0x01000000 for underline
					// and 0x02000000 for strikethrough, the same masks PasteAction reads back.
					// Example: bold underlined text gives 1 + 0x01000000.
					int style = 0;
					if (ParagraphAttributes.isBold(para)) {
						style += Typeface.BOLD;
					}
					if (ParagraphAttributes.isItalic(para)) {
						style += Typeface.ITALIC;
					}
					if (ParagraphAttributes.isUnderline(para)) {
						style += 0x01000000;
					}
					if (ParagraphAttributes.isStrikethrough(para)) {
						style += 0x02000000;
					}

					int color = TextColorUtils.getColor(para, doc.shape).getRGB();

					// The size is rounded to an int for the span, so 10.6 becomes 11.
					int fontSize = Math.round(ParagraphAttributes.getFontSize(para));

					TextAppearanceSpan fontSpan = new TextAppearanceSpan(fontName, style, fontSize, ColorStateList.valueOf(color), null);
					// Spans use builder offsets rather than document offsets, because the builder
					// starts at 0 with the first copied character.
					stringBuilder.setSpan(fontSpan, offset, offset + str.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

					if (ParagraphAttributes.isSuperscript(para)) {
						final SuperscriptSpan superscriptSpan = new SuperscriptSpan();
						stringBuilder.setSpan(superscriptSpan, offset, offset + str.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
					}
					else if (ParagraphAttributes.isSubscript(para)) {
						final SubscriptSpan subscriptSpan = new SubscriptSpan();
						stringBuilder.setSpan(subscriptSpan, offset, offset + str.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
					}
					// The next element is looked up at this element's end, and offset advances by
					// exactly the appended length so that later spans line up.
					i = currentElement.getEndOffset();
					offset = offset + str.length();
				}
				return stringBuilder;
			}
		} catch (BadLocationException e) {
			e.printStackTrace();
		}

		// Null is returned when there is no primary selection, when it is empty, or when a
		// BadLocationException stops the walk part way, in which case the partial builder is
		// dropped.
		return null;
	}

	@Override
	public void doIt(ActionExtras extras) {
		SelectableRootView rootView = getShowActivity().getStateManager().getActiveRootView();
		SpannableStringBuilder stringBuilder = getStyledText(rootView);
		// Null means nothing is selected or the text could not be read, so the clipboard is left
		// untouched and no toast appears.
		if (stringBuilder == null) {
			return;
		}

		ClipboardUtils.addClipboardAnnotation(stringBuilder);
		android.content.ClipboardManager clipboardManager = (android.content.ClipboardManager) getShowActivity().getSystemService(Context.CLIPBOARD_SERVICE);
		TextSelection primarySel = rootView.getSelection().getPrimary();
		DefaultStyledDocument doc = rootView.getDocument();

		DefaultStyledDocument section = doc.getRangeDocument(primarySel.getStart(), primarySel.getEnd());
		// The clip holds the plain text of a separate range document covering the primary
		// selection, read from 0 to that document's length.
		CharSequence content = TextColorUtils.getPlainText(section, 0, section.getLength());

		ClipData clip = ClipData.newPlainText(null, content);
		clipboardManager.setPrimaryClip(clip);
		Toast.makeText(getShowActivity(), getShowActivity().getResources().getString(R.string.msg_copy_completed), Toast.LENGTH_SHORT).show();

		// Sets the shared static ShowUtils.clipboardType, so other code can tell that the last
		// copy came from this action.
		ShowUtils.clipboardType = TYPE_CLIPBOARD.INTERNAL;
	}

}
