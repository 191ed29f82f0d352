/*
 * Stores a shape's text as one character buffer with two parallel lists. One holds a character
 * attribute set per character, the other a paragraph attribute set per paragraph mark, so
 * charAttrs.size() equals content.length() and paraAttrs.size() equals the number of '\n'
 * characters. Characters of one run share a single set object, and runs are told apart by
 * identity, not by equal contents. Each edit copies the document first (getPreviousDocument),
 * updates the lists, drops the element tree and tells the listeners; validate rebuilds the tree on
 * the next element lookup.
 */
package com.tf.show.doc.text;

import com.tf.drawing.IShape;
import com.tf.drawing.TextFormat;
import com.tf.show.doc.table.TableCellProperties;

import com.tf.show.doc.text.event.DocumentEvent;
import com.tf.show.doc.text.event.DocumentEventListener;
import com.tf.show.doc.text.event.UndoableEditEvent;
import com.tf.show.doc.text.event.UndoableEditListener;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * The text of a shape: characters in paragraphs, each character and paragraph with its
 * attributes. The text always ends with a paragraph mark, which getLength() leaves out.
 */
public class DefaultStyledDocument extends AbstractDocument implements TextDocument, java.io.Serializable {

	/**
	 * Starts as a lone paragraph mark; remove's range check stops at getLength(), so this final
	 * mark is never deleted.
	 */
	private final StringBuilder content = new StringBuilder("\n");
	private final List<SimpleAttributeSet> charAttrs = new ArrayList<SimpleAttributeSet>();
	private final List<SimpleAttributeSet> paraAttrs = new ArrayList<SimpleAttributeSet>();
	private final SimpleAttributeSet defaultAttributes = new SimpleAttributeSet();
	private final List<DocumentEventListener> listeners = new ArrayList<DocumentEventListener>();
	private final List<UndoableEditListener> undoListeners = new ArrayList<UndoableEditListener>();
	/**
	 * Null whenever the text or attributes changed since the last validate; every edit sets it to
	 * null.
	 */
	private BranchElement root;
	/** The shape whose text this is; set when the shape takes it as its text box. */
	public IShape shape;
	/** The text box properties (insets, anchor, flow) of the shape whose text this is. */
	public TextFormat bodyProperties;
	/** The properties of the table cell whose text this is. */
	public TableCellProperties cellProperties;
	/** A copy of the document as it was before its last change, for undoing that change. */
	private DefaultStyledDocument previous;

	/**
	 * One set for the initial paragraph and one for its mark keep both lists in step with content.
	 */
	public DefaultStyledDocument() {
		paraAttrs.add(new SimpleAttributeSet());
		charAttrs.add(new SimpleAttributeSet());
	}

	public void setShape(IShape shape) {
		this.shape = shape;
		this.bodyProperties = shape == null ? null : shape.getTextFormat();
	}

	public void attachShape(IShape shape) {
		setShape(shape);
	}

	/** The shape (a table for a cell's text) the text belongs to. */
	public void setOwner(IShape owner) {
		setShape(owner);
	}

	public IShape getOwner() {
		return shape;
	}

	/** The document as it was before its last change. */
	public DefaultStyledDocument getPreviousDocument() {
		return previous;
	}

	private void keepPrevious() {
		// The copy comes from getRangeDocument, which leaves its own previous null, so only the
		// state before the latest change is kept, never a chain.
		previous = null;
		previous = copy();
	}

	/** Tells the listeners that the whole text is to be shown again. */
	public void refresh() {
		fireChanged(0, getLength());
	}

	/** Undoable changes go to the listener from now on (as the find's replace records them). */
	public void attachEditCache(UndoableEditListener listener) {
		addUndoableEditListener(listener);
	}

	public void detachEditCache(UndoableEditListener listener) {
		undoListeners.remove(listener);
	}

	/** Replaces [offset, offset + length) by the text, which takes the attributes of the range's start. */
	public void replace(int offset, int length, String text, TextLayout layout) throws BadLocationException {
		// The start's attributes are copied before remove, which may delete the run they came
		// from; insertString then keeps only their character keys.
		SimpleAttributeSet attrs = new SimpleAttributeSet(getCharacterElement(offset).getAttributes());
		remove(offset, length);
		insertString(offset, text, attrs);
	}

	/** The paragraph attributes at the offset, resolved through the document's defaults. */
	public ParagraphStyle getStyleAt(int offset) {
		ParagraphStyle style = new ParagraphStyle(defaultAttributes);
		style.addAttributes(paraAttrs.get(paragraphIndex(offset)));
		return style;
	}

	/** Gives the paragraph at the offset the style's attributes. */
	public void setParagraphStyle(int offset, ParagraphStyle style) {
		setParagraphAttributes(offset, 1, style, false);
	}

	public TextElement getElementAt(int offset) {
		return getCharacterElement(offset);
	}

	/** The paragraph that ends at or holds the offset. */
	public BranchElement getEndParagraphElement(int offset) {
		return getParagraphElement(offset);
	}

	public DefaultStyledDocument copyRange(int start, int end) {
		return getRangeDocument(start, end);
	}

	/** The attributes every paragraph resolves through. */
	public SimpleAttributeSet getDefaultAttributes() {
		return defaultAttributes;
	}

	public void addListener(DocumentEventListener listener) {
		listeners.add(listener);
	}

	public void addUndoableEditListener(UndoableEditListener listener) {
		undoListeners.add(listener);
	}

	private void fireUndoable(DocumentEvent e) {
		// Iterating a copy lets a listener add or remove listeners during the callback without a
		// ConcurrentModificationException.
		for (UndoableEditListener l : new ArrayList<UndoableEditListener>(undoListeners)) {
			l.undoableEditHappened(new UndoableEditEvent(this, e));
		}
	}

	public void removeListener(DocumentEventListener listener) {
		listeners.remove(listener);
	}

	@Override
	public int getLength() {
		return content.length() - 1;
	}

	private void check(int offset, int length, int max) throws BadLocationException {
		// Accepts ranges that end exactly at max; callers pass getLength() to keep the final mark
		// out of reach, or content.length() to allow reading it.
		if (offset < 0 || length < 0 || offset + length > max) {
			throw new BadLocationException("invalid range", offset);
		}
	}

	@Override
	public String getText(int offset, int length) throws BadLocationException {
		check(offset, length, content.length());
		return content.substring(offset, offset + length);
	}

	/** The index of the paragraph that holds the offset. */
	private int paragraphIndex(int offset) {
		// Counts the marks before the offset, so a mark belongs to the paragraph it ends: for
		// "ab\ncd\n", offsets 0 to 2 give 0 and 3 to 5 give 1. Offsets past the text clamp to the
		// last paragraph, and each call scans from the start.
		int k = 0;
		int max = Math.min(offset, content.length() - 1);
		for (int i = 0; i < max; i++) {
			if (content.charAt(i) == '\n') {
				k++;
			}
		}
		return k;
	}

	@Override
	public void insertString(int offset, String text, TextParagraph attributes) throws BadLocationException {
		// The offset may equal getLength(), just before the final mark, but may not lie past it.
		check(offset, 0, getLength());
		if (text == null || text.isEmpty()) {
			return;
		}
		keepPrevious();
		SimpleAttributeSet runAttrs;
		// Explicit attributes lose their paragraph keys; new paragraphs copy their attributes from
		// the paragraph being split instead.
		if (attributes != null) {
			runAttrs = characterPart(attributes);
		} else {
			// Without attributes the text joins a neighbouring run: after a mark (or at 0) the run
			// of the character at the offset, otherwise the run of the character before it.
			boolean afterMark = offset == 0 || content.charAt(offset - 1) == '\n';
			runAttrs = charAttrs.get(afterMark ? offset : offset - 1);
		}
		int para = paragraphIndex(offset);
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			content.insert(offset + i, c);
			// Every inserted character gets the same set object, so the text forms one run;
			// validate splits it per paragraph later.
			charAttrs.add(offset + i, runAttrs);
			if (c == '\n') {
				// Splitting a paragraph copies its attributes into a new entry after it: inserting
				// "a\nb" into paragraph 0 adds a copy at index 1 and moves on to it.
				paraAttrs.add(para + 1, new SimpleAttributeSet(paraAttrs.get(para)));
				para++;
			}
		}
		root = null;
		DocumentEvent e = new DocumentEvent(this, offset, text.length(), 0);
		e.text = text;
		for (DocumentEventListener l : new ArrayList<DocumentEventListener>(listeners)) {
			l.onInsertUpdate(e);
		}
		fireUndoable(e);
	}

	@Override
	public void remove(int offset, int length) throws BadLocationException {
		check(offset, length, getLength());
		if (length == 0) {
			return;
		}
		keepPrevious();
		String removed = content.substring(offset, offset + length);
		// Copies of the removed characters' attributes travel in the event, so an undo can restore
		// them.
		List<SimpleAttributeSet> removedAttrs = getAttributeList(offset, length);
		int para = paragraphIndex(offset);
		for (int i = 0; i < removed.length(); i++) {
			// Each removed mark merges two paragraphs and drops the later one's attributes,
			// keeping one entry per mark; the first paragraph's attributes survive.
			if (removed.charAt(i) == '\n') {
				paraAttrs.remove(para + 1);
			}
		}
		content.delete(offset, offset + length);
		charAttrs.subList(offset, offset + length).clear();
		root = null;
		DocumentEvent e = new DocumentEvent(this, offset, length, 1);
		e.text = removed;
		e.attrList = removedAttrs;
		for (DocumentEventListener l : new ArrayList<DocumentEventListener>(listeners)) {
			l.onRemoveUpdate(e);
		}
		fireUndoable(e);
	}

	private static SimpleAttributeSet characterPart(TextParagraph attributes) {
		SimpleAttributeSet set = new SimpleAttributeSet();
		for (Map.Entry<Integer, Object> e : attributes.attributes.entrySet()) {
			if (!ParagraphAttributes.isParagraphAttribute(e.getKey().intValue())) {
				set.attributes.put(e.getKey(), e.getValue());
			}
		}
		return set;
	}

	private static SimpleAttributeSet paragraphPart(TextParagraph attributes) {
		SimpleAttributeSet set = new SimpleAttributeSet();
		for (Map.Entry<Integer, Object> e : attributes.attributes.entrySet()) {
			if (ParagraphAttributes.isParagraphAttribute(e.getKey().intValue())) {
				set.attributes.put(e.getKey(), e.getValue());
			}
		}
		return set;
	}

	@Override
	public void setCharacterAttributes(int offset, int length, TextParagraph attributes, boolean replace) {
		keepPrevious();
		// The range is clamped to [0, content.length()), so it can reach the final mark's set too.
		int end = Math.min(offset + length, content.length());
		// Each distinct old set maps to one new set, so characters that shared a run still share
		// one afterwards: a run of five characters yields one new set, not five.
		Map<SimpleAttributeSet, SimpleAttributeSet> changed = new IdentityHashMap<SimpleAttributeSet, SimpleAttributeSet>();
		for (int i = Math.max(0, offset); i < end; i++) {
			SimpleAttributeSet old = charAttrs.get(i);
			SimpleAttributeSet now = changed.get(old);
			if (now == null) {
				// With replace the new set starts empty; otherwise it copies the old keys, and the
				// given keys are merged over them.
				now = replace ? new SimpleAttributeSet() : new SimpleAttributeSet(old);
				now.addAttributes(characterPart(attributes));
				changed.put(old, now);
			}
			charAttrs.set(i, now);
		}
		// Only change listeners hear of it, with the offset and length as passed rather than as
		// clamped.
		fireChanged(offset, length);
	}

	@Override
	public void setParagraphAttributes(int offset, int length, TextParagraph attributes, boolean replace) {
		int first = paragraphIndex(offset);
		// A length of 0 still covers the paragraph at the offset, since last comes from
		// max(offset, offset + length - 1): offset 4 and length 0 touch only paragraphIndex(4).
		int last = paragraphIndex(Math.max(offset, offset + length - 1));
		SimpleAttributeSet part = paragraphPart(attributes);
		for (int k = first; k <= last && k < paraAttrs.size(); k++) {
			if (replace) {
				// The paragraph's own set is changed in place, so copies taken earlier by
				// getParagraphAttributeList keep the old values.
				paraAttrs.get(k).attributes.clear();
			}
			paraAttrs.get(k).addAttributes(part);
		}
		fireChanged(offset, length);
	}

	/**
	 * Sets the attributes' character keys on the characters and their paragraph keys on the
	 * paragraphs of the range; a range of length 0 sets the paragraph keys of the caret's paragraph.
	 */
	public void applyAttributes(int offset, int length, TextParagraph attributes, boolean replace) {
		setCharacterAttributes(offset, length, attributes, replace);
		setParagraphAttributes(offset, length, attributes, replace);
	}

	/** Removes every attribute of the range, then sets the given ones. */
	public void resetAttributes(int offset, int length, TextParagraph attributes, boolean replace) {
		applyAttributes(offset, length, attributes, true);
	}

	private void fireChanged(int offset, int length) {
		root = null;
		DocumentEvent e = new DocumentEvent(this, offset, length, 2);
		for (DocumentEventListener l : new ArrayList<DocumentEventListener>(listeners)) {
			l.onChangeUpdate(e);
		}
	}

	/** Copies of the character attributes of each character of the range, for undoing a change. */
	public List<SimpleAttributeSet> getAttributeList(int offset, int length) {
		List<SimpleAttributeSet> list = new ArrayList<SimpleAttributeSet>();
		// Stops at the end of the list, so a range past the text yields a shorter list rather than
		// an error.
		for (int i = offset; i < Math.min(offset + length, charAttrs.size()); i++) {
			list.add(new SimpleAttributeSet(charAttrs.get(i)));
		}
		return list;
	}

	/** Copies of the attributes of each paragraph the range touches, for undoing a change. */
	public List<SimpleAttributeSet> getParagraphAttributeList(int offset, int length) {
		List<SimpleAttributeSet> list = new ArrayList<SimpleAttributeSet>();
		// Uses the same paragraph span as setParagraphAttributes, so the copies match what that
		// call changes.
		for (int k = paragraphIndex(offset); k <= paragraphIndex(Math.max(offset, offset + length - 1)) && k < paraAttrs.size(); k++) {
			list.add(new SimpleAttributeSet(paraAttrs.get(k)));
		}
		return list;
	}

	/** Builds the element tree again after a change. */
	public void validate() {
		if (root != null) {
			return;
		}
		BranchElement r = new BranchElement(null, defaultAttributes, 0, content.length());
		// Records which paragraph each character set resolves through, since a set can have only
		// one resolve parent.
		Map<SimpleAttributeSet, SimpleAttributeSet> owner = new IdentityHashMap<SimpleAttributeSet, SimpleAttributeSet>();
		int start = 0;
		for (int k = 0; k < paraAttrs.size(); k++) {
			// A mark is found on every pass, since there is one paragraph set per mark; end lies
			// just past the mark.
			int end = content.indexOf("\n", start) + 1;
			SimpleAttributeSet pa = paraAttrs.get(k);
			pa.setResolveParent(defaultAttributes);
			BranchElement p = new BranchElement(r, pa, start, end);
			int runStart = start;
			// For this paragraph, maps a shared set to its copy, so all characters of that run
			// here get the same copy.
			Map<SimpleAttributeSet, SimpleAttributeSet> remap = new IdentityHashMap<SimpleAttributeSet, SimpleAttributeSet>();
			for (int i = start; i < end; i++) {
				SimpleAttributeSet ca = charAttrs.get(i);
				SimpleAttributeSet claimed = owner.get(ca);
				if (claimed != null && claimed != pa) {
					// a run shared with another paragraph gets a copy that resolves through this one
					SimpleAttributeSet copy = remap.get(ca);
					if (copy == null) {
						copy = new SimpleAttributeSet(ca);
						remap.put(ca, copy);
					}
					ca = copy;
					charAttrs.set(i, ca);
				}
				owner.put(ca, pa);
				ca.setResolveParent(pa);
				// A run ends at the paragraph's end or where the next character has another set. A
				// next character still holding the original of this run's copy belongs to the same
				// run: two characters with set S already owned by paragraph 0 both get one copy C
				// here, and since remap.get(S) == C they stay in one leaf.
				if (i + 1 == end || charAttrs.get(i + 1) != charAttrs.get(i) && remap.get(charAttrs.get(i + 1)) != ca) {
					p.children.add(new LeafElement(p, ca, runStart, i + 1));
					runStart = i + 1;
				}
			}
			r.children.add(p);
			start = end;
		}
		root = r;
	}

	public BranchElement getRootElement() {
		validate();
		return root;
	}

	@Override
	public BranchElement getParagraphElement(int offset) {
		validate();
		return (BranchElement) root.children.get(paragraphIndex(Math.max(0, offset)));
	}

	@Override
	public TextElement getCharacterElement(int offset) {
		BranchElement p = getParagraphElement(offset);
		for (TextElement e : p.children) {
			// Returns the first run whose end is past the offset; an offset beyond every run gets
			// the paragraph's last run.
			if (offset < e.end) {
				return e;
			}
		}
		return p.children.get(p.children.size() - 1);
	}

	/** A copy of the range [start, end) as a document of its own, with its attributes. */
	public DefaultStyledDocument getRangeDocument(int start, int end) {
		DefaultStyledDocument d = new DefaultStyledDocument();
		d.defaultAttributes.addAttributes(defaultAttributes);
		int first = paragraphIndex(start);
		// The new document's first paragraph and final mark take copies from the range's first
		// paragraph and from the character at end, clamped to the final mark.
		d.paraAttrs.set(0, new SimpleAttributeSet(paraAttrs.get(first)));
		d.charAttrs.set(0, new SimpleAttributeSet(charAttrs.get(Math.min(end, content.length() - 1))));
		// Copies are shared by identity like the originals, so a run in the range stays one run in
		// the copy.
		Map<SimpleAttributeSet, SimpleAttributeSet> copies = new IdentityHashMap<SimpleAttributeSet, SimpleAttributeSet>();
		int para = first;
		// The source's final mark is never copied, and each character goes in before the copy's
		// own final mark. Copying [3, 7) of "ab\ncd\nef\n" gives "cd\ne\n" with two paragraph
		// sets, the second taken on reaching the mark at 5.
		for (int i = start; i < end && i < content.length() - 1; i++) {
			char c = content.charAt(i);
			SimpleAttributeSet ca = copies.get(charAttrs.get(i));
			if (ca == null) {
				ca = new SimpleAttributeSet(charAttrs.get(i));
				copies.put(charAttrs.get(i), ca);
			}
			d.content.insert(d.content.length() - 1, c);
			d.charAttrs.add(d.charAttrs.size() - 1, ca);
			if (c == '\n') {
				para++;
				d.paraAttrs.add(new SimpleAttributeSet(paraAttrs.get(para)));
			}
		}
		return d;
	}

	public DefaultStyledDocument copy() {
		// Listeners, the shape and the previous document are not carried into the copy.
		return getRangeDocument(0, getLength());
	}
}
