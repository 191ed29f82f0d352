/*
 * Static helpers that change character attributes, font size and paragraph indent of slide text,
 * and that find word boundaries in a styled document. applyAttributes works on the caret's range
 * while the state manager is editing, and otherwise on the whole text of each selected shape or
 * selected table cell through applyToDocument. Font-size changes step one point at a time, clamped
 * to FONT_SIZE_MIN..FONT_SIZE_MAX by adjustFontSize and applied per paragraph by
 * adjustParagraphFontSize, and the resulting size is returned as text. findWordStart and
 * findWordEnd scan a paragraph's text around a position and stop at whitespace or where
 * CharacterUtils.isSpecialChar changes its answer.
 */
package com.fendavio.office.dislikeshow.text.action;

import com.fendavio.office.dislikeshow.ShowActivity;
import com.fendavio.office.dislikeshow.ShowBaseMode;
import com.fendavio.office.dislikeshow.ShowEditorActivity;
import com.fendavio.office.dislikeshow.TextRangeSummary;
import com.fendavio.office.dislikeshow.action.ShapeTextUtils;
import com.fendavio.office.dislikeshow.text.EditableRootView;
import com.fendavio.office.dislikeshow.text.SelectableRootView;
import com.fendavio.office.dislikeshow.text.TextAttributes;
import com.fendavio.office.dislikeshow.text.TextSelection;
import com.tf.drawing.IShape;
import com.tf.show.doc.drawingmodel.ShowAutoShape;
import com.tf.show.doc.table.ShowTableShape;
import com.tf.show.doc.table.TableCell;
import com.tf.show.doc.table.TableRow;
import com.tf.show.doc.text.AttributeSetCache;
import com.tf.show.doc.text.CharacterUtils;
import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.show.doc.text.MutableAttributeSet;
import com.tf.show.doc.text.ParagraphAttributes;
import com.tf.show.doc.text.SimpleAttributeSet;
import com.tf.show.doc.text.StyledDocument;
import com.tf.show.doc.text.TextColorUtils;
import com.tf.show.doc.text.TextElement;
import com.tf.show.doc.text.event.DocumentEvent;
import com.tf.show.doc.text.event.UndoableEditEvent;
import com.tf.show.util.TextFormatUtils;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Helper utilities for text-related shape action, such as finding word boundaries or changing the font size
 */
public final class TextActionHelper {

    /** Size limit */
    public static final int FONT_SIZE_MAX = 320;
    /** Size limit */
    public static final int FONT_SIZE_MIN = 1;

    /**
     * Apply the changes in the given {@link SimpleAttributeSet} to the currently selected ShowAutoShapes.
     * @param replace If clear the original attributes
     */
    public final static boolean applyAttributes(ShowActivity showActivity, List selectedShapes, SimpleAttributeSet sourceAttrs, boolean replace) {
        // Stays false for a null shape list; once any document is changed, it becomes true and
        // stays true.
        boolean changed = false;
        if (selectedShapes != null) {
            ShowBaseMode mode = showActivity.getStateManager();
            DefaultStyledDocument doc;
            TextSelection sel;
            // In editing mode only the selected range of the view's document changes, not the
            // shapes' whole text.
            if (mode.isEditing()) {
                ShowAutoShape shape;
                // With one shape selected, that shape is the edited one; with several, the state
                // manager's secondary shape is used.
                if (selectedShapes.size() == 1) {
                    shape = (ShowAutoShape) selectedShapes.get(0);
                } else {
                    shape = (ShowAutoShape) mode.getSecondaryShape();
                }
                shape.virtualDoc = null;

                SelectableRootView sView = mode.getSelectableRootView();
                doc = sView.getDocument();
                sel = sView.getCaret().getSelection();

                int offset = sel.getStart();
                int end = sel.getEnd();
                // Replace mode applies the attributes to the exact selection, which may be empty,
                // and posts no undo event.
                if (replace) {
                    doc.applyAttributes(offset, end - offset, sourceAttrs, false);
                } else {
                    if (!sel.hasSelection()) {
                        // no range selected: extend to the word around the caret
                        offset = TextFormatUtils.getWordStart(doc, sel.getStart());
                        end = TextFormatUtils.getWordEnd(doc, sel.getEnd());
                        // When word start and word end meet, for example both at 5, end becomes 6
                        // so the range covers one character.
                        if (offset == end) end ++;
                    } else {
                        // A selection that reaches the document end is extended by one, so the
                        // position past the last character is included.
                        if (end == doc.getLength()) end ++;
                    }

                    sView.getInputAttributes().addAttributes(sourceAttrs);

                    int length = end - offset;
                    // The attribute lists are read before applyAttributes, so the event carries
                    // the attributes as they were before the change.
                    DocumentEvent e = new DocumentEvent(doc, offset, length, 2);
                    e.attrList = doc.getAttributeList(offset, length);
                    e.paraAttrList = doc.getParagraphAttributeList(offset, length);
                    // This sets the flag on the caller's sourceAttrs itself, so it is still set
                    // after the method returns.
                    if (offset == 0 && doc.getLength() == 0) {
                        ParagraphAttributes.setEmptyParagraph(sourceAttrs, true);
                    }
                    doc.applyAttributes(offset, end - offset, sourceAttrs, false);
                    UndoableEditEvent undoableEditEvent = new UndoableEditEvent(showActivity, e);
                    ((ShowEditorActivity) showActivity).getUndoManager2().shapeEdits.undoableEditHappened(undoableEditEvent);
                }

                changed = true;
            } else {
                // Outside editing mode every selected shape is cast to ShowAutoShape; a table
                // changes only its selected cells, and any other shape changes its whole text
                // document.
                for (IShape shape : (List<IShape>) selectedShapes) {
                    ((ShowAutoShape) shape).virtualDoc = null;

                    if (shape instanceof ShowTableShape) {
                        ShowTableShape table = (ShowTableShape) shape;

                        Iterator it = table.getTableRowList().iterator();
                        while (it.hasNext()) {
                            TableRow row = (TableRow) it.next();
                            Iterator it2 = row.getTableCellList().iterator();
                            while (it2.hasNext()) {
                                TableCell cell = (TableCell) it2.next();
                                if (cell.isSelected()) {
                                    doc = cell.getTextBody().doc;
                                    // changed is passed in and returned, so a true from an earlier
                                    // cell or shape is kept.
                                    changed = applyToDocument((ShowEditorActivity) showActivity, sourceAttrs, replace, changed, doc);
                                }
                            }
                        }
                    } else {
                        doc = ShapeTextUtils.getTextDocument(shape);
                        changed = applyToDocument((ShowEditorActivity) showActivity, sourceAttrs, replace, changed, doc);
                    }
                }
            }
        }
        return changed;
    }

    /**
     * Applies sourceAttrs over 0..length+1 of doc, so the position past the last character is
     * included, and posts an undo event. It returns true for a non-null doc, and otherwise returns
     * the incoming flag b unchanged.
     */
    private static boolean applyToDocument(ShowEditorActivity showActivity, SimpleAttributeSet sourceAttrs, boolean replace,
            boolean b, DefaultStyledDocument doc) {
        boolean changed = b;
        if (doc != null) {
            int length = doc.getLength();
            DocumentEvent e = new DocumentEvent(doc, 0, length, 2);
            // The snapshot is taken before the change, as in the editing path.
            e.attrList = doc.getAttributeList(0, length);
            e.paraAttrList = doc.getParagraphAttributeList(0, length);
            if (replace) {
                // Replace mode calls resetAttributes where the other branch calls applyAttributes;
                // only the other branch sets the empty-paragraph flag.
                doc.resetAttributes(0, length + 1, sourceAttrs, false);
            } else {
                if (doc.getLength() == 0) {
                    ParagraphAttributes.setEmptyParagraph(sourceAttrs, true);
                }
                doc.applyAttributes(0, length + 1, sourceAttrs, false);
            }
            // Here the event's source is the document, whereas the editing path uses the activity.
            UndoableEditEvent undoableEditEvent = new UndoableEditEvent(doc, e);
            showActivity.getUndoManager2().shapeEdits.undoableEditHappened(undoableEditEvent);

            changed = true;
        }
        return changed;
    }
    
    /**
     * Increase or decrease the font size of the selection and return the resulting size as text
     */
    public static final String getFontSizeText(EditableRootView rootView, boolean isExpand, boolean foceApply) {
        // Returns null when rootView is null.
        String text = null;
        if (rootView != null) {
            DefaultStyledDocument doc = rootView.getDocument();
            TextSelection sel = rootView.getCaret().getSelection();

            int offset = sel.getStart();
            int end = sel.getEnd();
            int summaryStart = offset;
            boolean isPoint = false;
            if (!sel.hasSelection()) {
                // no range selected: extend to the word around the caret
                if (offset == end && offset > 0) {
                    summaryStart = offset - 1;
                }
                offset = TextFormatUtils.getWordStart(doc, sel.getStart());
                end = TextFormatUtils.getWordEnd(doc, sel.getEnd());
                // isPoint marks a caret with no word around it; the range is widened to one
                // character and the reported size is the stepped input size.
                if (offset == end) {
                    isPoint = true;
                    end ++;
                }
            } else if (end == doc.getLength()) {
                end ++;
            }


            // The view's current font size is stepped once and stored in the input attributes: 12
            // expanded gives 13, 320 expanded stays 320, and 1 shrunk stays 1.
            SimpleAttributeSet defaultInputAttribute = AttributeSetCache.obtain();
            float fontSize = TextAttributes.getFontSize(rootView);
            fontSize = adjustFontSize(fontSize, isExpand);
            ParagraphAttributes.setFontSize((MutableAttributeSet) defaultInputAttribute, fontSize);
            rootView.getInputAttributes().addAttributes(defaultInputAttribute);

            // Passing false for forceApply selects the font-size branch of adjustParagraphFontSize
            // rather than the indent branch.
            adjustParagraphFontSize(doc, offset, end, isExpand, false);
            // The pooled set is recycled only after addAttributes has read it.
            AttributeSetCache.recycle(defaultInputAttribute);

            if (isPoint) {
                // no word at the caret: report the adjusted size
                text = String.valueOf((int) fontSize);
            } else {
                // Default font size is the maximum font size of text range
                TextRangeSummary summary = new TextRangeSummary(doc, summaryStart, sel.getEnd());
                int maxFontSize = summary.maxFontSize;
                text = String.valueOf(maxFontSize);
            }
        }

        return text;
    }
    
    /**
     * Steps every paragraph of doc, then returns the smaller of the document's resulting size and
     * the running minimum in text, which must parse as an int. For a null doc, text is returned
     * unchanged.
     */
    private static String minFontSizeOfDocument(boolean isExpand, boolean forceApply,
            String text, IShape shape, DefaultStyledDocument doc) {
        if (doc != null) {
            int end = doc.getLength() + 1;
            adjustParagraphFontSize(doc, 0, end, isExpand, forceApply);
            // Default font size is the maximum font size of text range
            TextRangeSummary summary = new TextRangeSummary(doc, 0, end);
            String currentVal = summary.getFontSizeText();
            // "-" from getFontSizeText falls back to the summary's maxFontSize so that the value
            // parses as an int.
            if (currentVal.equals("-")) {
                currentVal = String.valueOf(summary.maxFontSize);
            }

            // For example, a running minimum of "320" and a document size of 13 give "13".
            text = String.valueOf(Math.min(Integer.valueOf(currentVal).intValue(), Integer.valueOf(text).intValue()));

            ((ShowAutoShape) shape).virtualDoc = null;
        }
        return text;
    }

    /**
     * Steps by one point, clamps to 1..320 and rounds: 11.6 expanded is 12.6, which rounds to 13.
     */
    private static int adjustFontSize(float fontSize, boolean isExpand) {
        if (isExpand) {
            fontSize += 1.0F;
            if (fontSize > FONT_SIZE_MAX) {
                fontSize = FONT_SIZE_MAX;
            }
        } else {
            fontSize -= 1.0F;
            if (fontSize < FONT_SIZE_MIN) {
                fontSize = FONT_SIZE_MIN;
            }
        }
        return Math.round(fontSize);
    }

    
    /**
     * Increase or decrease the font size of the text in the given shapes
     * and return the smallest resulting size as text.
     */
    public static final String getFontSizeOfShapes(List shapes, boolean isExpand, boolean forceApply) {
        // The minimum starts at FONT_SIZE_MAX, so an empty shape list returns "320".
        String text = String.valueOf(TextActionHelper.FONT_SIZE_MAX);

        // Every element must be an IShape; a non-table shape whose text document is null leaves
        // the minimum unchanged.
        for (final IShape shape : (List<IShape>) shapes) {
            if (shape instanceof ShowTableShape) {
                ShowTableShape table = (ShowTableShape) shape;

                Iterator it = table.getTableRowList().iterator();
                while (it.hasNext()) {
                    TableRow row = (TableRow) it.next();
                    Iterator it2 = row.getTableCellList().iterator();
                    while (it2.hasNext()) {
                        TableCell cell = (TableCell) it2.next();
                        if (cell.isSelected().booleanValue()) {
                            // Each selected cell's document is stepped and folded into the running
                            // minimum separately.
                            text = minFontSizeOfDocument(isExpand, false, text, shape, cell.getTextBody().doc);
                        }
                    }
                }
            } else {
                DefaultStyledDocument doc = ShapeTextUtils.getTextDocument(shape);
                text = minFontSizeOfDocument(isExpand, false, text, shape, doc);
            }
        }

        return text;
    }

    /**
     * Collects each distinct paragraph that offset..end touches, then applies one change per
     * paragraph. With forceApply, the indent level moves up or down by one; otherwise the font
     * size is stepped. Each change covers from the paragraph start (or offset for the first
     * paragraph) to the next paragraph's start (or end for the last paragraph).
     */
    private static void adjustParagraphFontSize(DefaultStyledDocument doc, int offset, int end, boolean isExpand, boolean forceApply) {
        final SimpleAttributeSet paraAttrs;
        TextElement para;
        Vector paras = new Vector();

        for (int i = offset; i <= end; i++) {
            para = doc.getParagraphElement(i);
            if (!paras.contains(para)) {
                paras.add(para);
                // i jumps to the paragraph's end offset before the loop increment, and the
                // contains check skips a paragraph that is already listed.
                i = para.getEndOffset();
            }
        }

        int size = paras.size();
        // One pooled set is reused for every paragraph and is cleared after each apply.
        paraAttrs = AttributeSetCache.obtain();
        for (int i = 0; i < size; i++) {
            para = (TextElement) paras.get(i);

            if (forceApply) { // indent
                int indentLevel = ParagraphAttributes.getIndentLevel(para.getAttributes());
                // a level of 1000 is treated as level 0
                if (indentLevel == 1000) {
                    indentLevel = 0;
                }

                if (isExpand) {
                    // The level has no bounds check here, so shrinking level 0 gives -1.
                    indentLevel ++;
                } else {
                    indentLevel --;
                }
                ParagraphAttributes.setIndentLevel(paraAttrs, indentLevel);
            } else { // font size: the paragraph's text where the range starts in it steps
                float fontSize = ParagraphAttributes.getFontSize(doc.getCharacterElement(i == 0 ? offset : para.getStartOffset()).getAttributes());
                fontSize = adjustFontSize(fontSize, isExpand);
                ParagraphAttributes.setFontSize((MutableAttributeSet) paraAttrs, fontSize);
            }

            int start = para.getStartOffset();
            // For example, offset 5 and end 14 across paragraphs starting at 0 and 10 apply 5..10
            // and then 10..14.
            if (i == 0) {
                start = offset;
            }
            int end2;
            if (i == size - 1) {
                end2 = end;
            } else {
                end2 = ((TextElement) paras.get(i + 1)).getStartOffset();
            }
            if (start == 0 && doc.getLength() == 0) {
                ParagraphAttributes.setEmptyParagraph(paraAttrs, true);
            }
            doc.applyAttributes(start, end2 - start, paraAttrs, false);
            // Removing the set's attributes from itself empties it, so one paragraph's size,
            // indent or empty flag does not carry over to the next.
            paraAttrs.removeAttributes(paraAttrs);
        }
        AttributeSetCache.recycle(paraAttrs);
    }


    /**
     * Find the start of the word at the given position
     * @param position The position of the doc to search
     */
    public static int findWordStart(StyledDocument doc, int position) {
        // An empty document returns 0.
        int wordBoundary = 0;

        if (doc.getLength() != 0) {
            TextElement para = doc.getParagraphElement(position);
            String paraText = TextColorUtils.getText(doc, para.getStartOffset(), para.getEndOffset() - para.getStartOffset());
            // len is the last index of the paragraph text: a position at that index is returned as
            // it is, and a position outside 0..len returns 0.
            int len = paraText.length() - 1;

            int relativeOffset = position - para.getStartOffset();
            if (len == relativeOffset) {
                wordBoundary = para.getStartOffset() + relativeOffset;
            } else if (relativeOffset >= 0 && relativeOffset < len) {
                char ch = paraText.charAt(relativeOffset);
                char c;
                int i;
                // A space at the position returns the position itself; a tab or newline there
                // stops the scan at once and returns position + 1.
                if (ch != ' ') {
                    // wordBoundary holds the character class of the starting character while scanning
                    if (CharacterUtils.isSpecialChar(ch)) {
                        wordBoundary = 1;
                    }

                    // For paragraph text "ab cd\n" with the position on 'd' (relative 4), and 'c'
                    // and 'd' in the same class, the scan checks 4, 3 and 2 and stops at the
                    // space, returning paragraph start + 3.
                    for (i = relativeOffset; i >= 0; i--) {
                        c = paraText.charAt(i);
                        if ((CharacterUtils.isSpecialChar(c) ? 1 : 0) != wordBoundary
                                || c == ' '
                                || c == '\t'
                                || c == '\n') {
                            break;
                        }
                    }
                    // If the scan passes index 0 without a break, i is -1 and the result is the
                    // paragraph start.
                    wordBoundary = i + 1 + para.getStartOffset();
                } else {
                    wordBoundary = position;
                }
            }
        }

        return wordBoundary;
    }

    /**
     * Find the end of the word at the given position
     * @param position The position of the doc to search
     */
    public static int findWordEnd(StyledDocument doc, int position) {
        int wordBoundary = 0;

        if (doc.getLength() != 0) {
            TextElement para = doc.getParagraphElement(position);
            String paraText = TextColorUtils.getText(doc, para.getStartOffset(), para.getEndOffset() - para.getStartOffset());
            // Unlike in findWordStart, len is the full text length, so a position just past the
            // paragraph text is returned as it is.
            int len = paraText.length();

            int relativeOffset = position - para.getStartOffset();
            if (len == relativeOffset) {
                wordBoundary = para.getStartOffset() + relativeOffset;
            } else if (relativeOffset >= 0 && relativeOffset < len) {
                char ch = paraText.charAt(relativeOffset);
                char c;
                int i;
                if (ch != ' ') {
                    // wordBoundary holds the character class of the starting character while scanning
                    if (CharacterUtils.isSpecialChar(ch)) {
                        wordBoundary = 1;
                    }

                    // For "ab cd\n" with the position on 'a', and 'a' and 'b' in the same class,
                    // the scan stops at the space at index 2 and returns paragraph start + 2.
                    for (i = relativeOffset; i < len; i++) {
                        c = paraText.charAt(i);
                        if ((CharacterUtils.isSpecialChar(c) ? 1 : 0) != wordBoundary
                                || c == ' '
                                || c == '\t'
                                || c == '\n') {
                            break;
                        }
                    }
                    // A scan that runs off the paragraph text returns the document length, not the
                    // paragraph end.
                    wordBoundary = i < len ? para.getStartOffset() + i : doc.getLength();
                } else {
                    wordBoundary = position;
                }
            }
        }

        return wordBoundary;
    }
    
}
