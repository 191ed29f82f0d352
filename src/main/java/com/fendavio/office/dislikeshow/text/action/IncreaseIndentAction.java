/*
 * Raises the outline level of each paragraph the primary selection touches by one, up to 9, and
 * reapplies a paragraph style computed for the new level. A compound edit is opened and a
 * ShowTextCompoundEdit snapshot of the document's shape is stored and posted before any change.
 * The compound edit is then closed before finishEdit. Paragraphs that carry attribute 78 or 75
 * keep their explicit indent moved by the same amount as the computed style indent.
 */
package com.fendavio.office.dislikeshow.text.action;

import com.estrong.office.document.editor.global.R;
import com.fendavio.office.dislikeshow.ShowEditorActivity;
import com.fendavio.office.dislikeshow.text.EditableRootView;
import com.fendavio.office.dislikeshow.text.TextSelection;
import com.fendavio.office.dislikeshow.undo.ShowTextCompoundEdit;
import com.tf.drawing.IShape;
import com.tf.show.doc.text.AttributeSetCache;
import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.show.doc.text.ParagraphAttributes;
import com.tf.show.doc.text.ParagraphStyle;
import com.tf.show.doc.text.SimpleAttributeSet;
import com.tf.show.doc.text.TextElement;
import com.tf.show.doc.text.TextParagraph;
import com.tf.show.util.TextFormatUtils;
import com.tf.thinkdroid.common.app.ActionExtras;

import java.util.ArrayList;
import java.util.List;

/**
 * Paragraph increase indent Action.
 */
public final class IncreaseIndentAction extends EditorAction {

	public IncreaseIndentAction(ShowEditorActivity showEditorActivity, int id) {
		super(showEditorActivity, R.id.show_action_edit_text_paragraph_increase_indent);
	}

	@Override
	protected final void doIt(ActionExtras extras) {

		EditableRootView er = getEditableRootView();
		TextSelection sel = er.getSelection().getPrimary();

		getEditorActivity().getUndoManager2().createCompoundEdit();

		DefaultStyledDocument doc = er.getDocument();

		List<IShape> shpList = new ArrayList<IShape>();
		shpList.add(doc.shape);

		ShowTextCompoundEdit cp = new ShowTextCompoundEdit(getEditorActivity().getController(), shpList);
		cp.storeBeforeState();
		getEditorActivity().getUndoManager2().postEdit(cp);

		// the paragraph at the caret is handled even without a selection
		int i = sel.getStart();
		do {
			TextElement p = doc.getParagraphElement(i);
			int l = p.getLevel();
			// Level 9 is the top, and paragraphs already at 9 are left as they are. Below it, the
			// new level below is always l + 1.
			if (l < 9) {
				IShape sprite = doc.shape;

				TextParagraph origin = p.getParagraph();

				l = (l == 9 ? l : l + 1);
				if (l <= 9) {
					doc.getParagraphElement(i).setLevel(l);
					// The explicit indent is read before the new style is applied, so it still
					// reflects the old level.
					int indent = ParagraphAttributes.getIndent(origin);

					ParagraphStyle pr = TextFormatUtils.computeFormat(doc.shape, sprite, doc, i, l);
					ParagraphStyle curAttr = doc.getStyleAt(i);
					SimpleAttributeSet attr = null;
					if (pr != null && (origin.hasAttribute(78) || origin.hasAttribute(75))) {
						attr = AttributeSetCache.obtain();

						// A missing current style counts as indent 0, so the diff is the whole
						// computed indent. Example: explicit 200 with computed 400 gives 600.
						int originIndent = 0;
						if (curAttr != null) {
							originIndent = ParagraphAttributes.getIndent(curAttr);
						}
						int diff = ParagraphAttributes.getIndent(pr) - originIndent;
						ParagraphAttributes.setIndent(attr, (indent + diff));
					}

					if (attr != null) {
						doc.applyAttributes(i, 1, attr, false);

						AttributeSetCache.recycle(attr);
					}

					if (pr != null) {
						doc.setParagraphStyle(i, pr);
					}
				}

			}
			// Continuing from this paragraph's end offset visits each paragraph that overlaps the
			// selection once.
			i = p.getEndOffset();
		} while (i < sel.getEnd());

		getEditorActivity().getUndoManager2().endCompoundEdit();

		finishEdit();
	}

}
