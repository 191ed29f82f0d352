/*
 * Lowers the outline level of each paragraph the primary selection touches by one and reapplies a
 * paragraph style computed for the new level. A compound edit is opened first, and a
 * ShowTextCompoundEdit snapshot of the document's shape is stored and posted before any change is
 * made. The compound edit is then closed before finishEdit. Paragraphs that carry attribute 78 or
 * 75 also have their explicit indent moved by the same amount as the computed style indent.
 */
package com.fendavio.office.dislikeshow.text.action;

import com.estrong.office.document.editor.global.R;
import com.fendavio.office.dislikeshow.ShowEditorActivity;
import com.fendavio.office.dislikeshow.text.EditableRootView;
import com.fendavio.office.dislikeshow.text.TextSelection;
import com.fendavio.office.dislikeshow.undo.ShowTextCompoundEdit;
import com.tf.drawing.IShape;
import com.tf.show.doc.text.AbstractDocument.BranchElement;
import com.tf.show.doc.text.AttributeSetCache;
import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.show.doc.text.ParagraphAttributes;
import com.tf.show.doc.text.ParagraphStyle;
import com.tf.show.doc.text.SimpleAttributeSet;
import com.tf.show.util.TextFormatUtils;
import com.tf.thinkdroid.common.app.ActionExtras;

import java.util.ArrayList;
import java.util.List;

/**
 * Paragraph decrease indent Action.
 */
public final class DecreaseIndentAction extends EditorAction {

	public DecreaseIndentAction(ShowEditorActivity showEditorActivity, int id) {
		super(showEditorActivity, R.id.show_action_edit_text_paragraph_decrease_indent);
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
			BranchElement p = doc.getParagraphElement(i);
			int l = p.getLevel();
			// Levels above 9 are skipped. Level 0 stays 0 but still has its style recomputed.
			if (l <= 9) {
				IShape sprite = doc.shape;
				l = (l > 0) ? l - 1 : l;
				if (l >= 0) {
					SimpleAttributeSet attr = null;
					int indent = ParagraphAttributes.getIndent(p.getAttributes());
					doc.getParagraphElement(i).setLevel(l);

					ParagraphStyle pr = TextFormatUtils.computeFormat(doc.shape, sprite, doc, i, l);
					ParagraphStyle curAttr = doc.getStyleAt(i);
					if (pr != null && (p.hasAttribute(78) || p.hasAttribute(75))) {
						attr = AttributeSetCache.obtain();
						int originIndent = ParagraphAttributes.getIndent(curAttr);

						// Example: explicit indent 500, current style indent 300 and new computed
						// indent 100 give a diff of -200 and a new indent of 300.
						int diff = ParagraphAttributes.getIndent(pr) - originIndent;
						ParagraphAttributes.setIndent(attr, indent + diff);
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
