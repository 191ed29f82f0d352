/*
 * Offsets join the paragraphs with one '\n' each: with paragraphs "ab" and "cde", locate gives
 * offset 2 as {0, 2} and offset 3 as {1, 0}, and offsetOf turns back. Each edit first calls
 * remember, which pushes a snapshot (paragraph copies, alignments, cell and shape texts, the
 * selection twice) unless a composed word has its step already, and clears Redo. Each edit ends in
 * layout, which numbers notes and list items and deals the lines of one StaticLayout per paragraph
 * down columns and pages. pageOf, caretBox, offsetAt and drawPage index those layouts by
 * paragraph, so they need layout after any paragraph change.
 */
package com.tf.thinkdroid.write.engine;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.SubscriptSpan;
import android.text.style.SuperscriptSpan;
import android.text.style.TypefaceSpan;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Part of the stand-in for the native word-processor engine (libTfoWrite), which this host cannot
 * load: one open document. Its text is a list of paragraphs, each a styled string with an
 * alignment; they are laid out in pages of the page size and margins (in points) and drawn with
 * android.graphics. Offsets count the characters of the story, a line break between paragraphs.
 */
public class EngineDocument {
    public static final float DEFAULT_FONT_SIZE = 11f;

    public final int id;
    public String path;
    public int fileType;
    public String encoding;
    public final List<SpannableStringBuilder> paragraphs = new ArrayList<>();
    public final List<Layout.Alignment> alignments = new ArrayList<>();
    public float pageWidth = 612;
    public float pageHeight = 792;
    public float marginLeft = 72;
    public float marginTop = 72;
    public float marginRight = 72;
    public float marginBottom = 72;
    public String author = "";
    public String title = "";
    public boolean modified;
    /** Whether the file read holds a macro project (which is not written back). */
    public boolean macros;
    /** The formatting marks drawn (64: all, a pilcrow at each paragraph's end; 0: none). */
    public int formattingMarks;
    /** The page numbers: none for a format of -1, else in the header or the footer, aligned 1 left, 2 centred, 3 right (the page number page's alignment, as the action hands it). */
    public int pageNumberFormat = -1;
    public boolean pageNumberInHeader;
    public int pageNumberAlign;
    /** The paragraph styles of the file read (none: a new document's). */
    public final List<com.tf.ni.StyleInfo> styles = new ArrayList<>();
    /** The comments, in the order of their starts. */
    public final List<Comment> comments = new ArrayList<>();
    public int selStart;
    public int selEnd;
    public int currentPage;
    public float zoom = 1f;

    /** A comment on a range of the story. */
    public static final class Comment {
        public int start;
        public int end;
        public String author;
        public String initial;
        public String text;
    }

    /** The lines and the paragraphs' layouts, each laid out anew in a list of its own that replaces these. */
    private volatile List<PageLine> lines = new ArrayList<>();
    private int pageCount = 1;
    /** Where the text ends on its last page, below the top margin. */
    private float textEnd;
    /**
     * The states that Undo and Redo go back to: each the paragraphs' texts, then their alignments, then the texts of
     * their tables' cells and their shapes (which are typed into in place) by cell or shape, then the selection,
     * then the selection that the step gives the other way (where the edit left it, in an Undo's; before it, in a Redo's).
     */
    private final List<List<Object>> undo = new ArrayList<>();
    private final List<List<Object>> redo = new ArrayList<>();
    /** While a word is composed, its edits after the first join the first's undo step, which one Undo takes back whole. */
    private boolean composing;
    private boolean composed;
    /** Whether the last Undo state awaits where its edit leaves the selection. */
    private boolean editing;

    /** A laid-out line: its paragraph, its line in that paragraph's layout, its page and top. */
    static final class PageLine {
        final int paragraph;
        final int line;
        final int page;
        final float top;
        /** The left of its column in the text's width. */
        final float left;

        PageLine(int paragraph, int line, int page, float top, float left) {
            this.paragraph = paragraph;
            this.line = line;
            this.page = page;
            this.top = top;
            this.left = left;
        }
    }

    private volatile List<StaticLayout> layouts = new ArrayList<>();

    EngineDocument(int id) {
        this.id = id;
    }

    public void addParagraph(CharSequence text, Layout.Alignment alignment) {
        paragraphs.add(new SpannableStringBuilder(text));
        alignments.add(alignment == null ? Layout.Alignment.ALIGN_NORMAL : alignment);
    }

    // ---- text and offsets

    public String getText() {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < paragraphs.size(); i++) {
            if (i > 0) {
                text.append('\n');
            }
            text.append(paragraphs.get(i));
        }
        return text.toString();
    }

    public int getLength() {
        return getText().length();
    }

    public String getText(int start, int end) {
        String text = getText();
        start = clamp(start, text.length());
        end = clamp(end, text.length());
        return text.substring(Math.min(start, end), Math.max(start, end));
    }

    /** The paragraph and the offset in it of a story offset. */
    int[] locate(int offset) {
        int start = 0;
        for (int i = 0; i < paragraphs.size(); i++) {
            int length = paragraphs.get(i).length();
            if (offset <= start + length) {
                return new int[]{i, Math.max(0, offset - start)};
            }
            start += length + 1;
        }
        int last = paragraphs.size() - 1;
        return new int[]{last, paragraphs.get(last).length()};
    }

    int offsetOf(int paragraph) {
        int offset = 0;
        for (int i = 0; i < paragraph; i++) {
            offset += paragraphs.get(i).length() + 1;
        }
        return offset;
    }

    private static int clamp(int value, int max) {
        return Math.max(0, Math.min(value, max));
    }

    public void setSelection(int start, int end) {
        int length = getLength();
        selStart = clamp(Math.min(start, end), length);
        selEnd = clamp(Math.max(start, end), length);
    }

    public String getSelectedText() {
        return getText(selStart, selEnd);
    }

    /** Selects the word at the caret. */
    public void selectWord() {
        String text = getText();
        int start = Math.min(selStart, text.length());
        int end = start;
        while (start > 0 && Character.isLetterOrDigit(text.charAt(start - 1))) {
            start--;
        }
        while (end < text.length() && Character.isLetterOrDigit(text.charAt(end))) {
            end++;
        }
        setSelection(start, end);
    }

    // ---- editing, with undo

    private void remember() {
        if (!composed) {
            undo.add(snapshot());
        }
        composed = composing;
        editing = true;
        redo.clear();
        modified = true;
    }

    private void restore(List<Object> state) {
        paragraphs.clear();
        alignments.clear();
        // a word composed on from here is a step of its own
        composed = false;
        editing = false;
        int count = (state.size() - 5) / 2;
        for (int p = 0; p < count; p++) {
            paragraphs.add(new SpannableStringBuilder((CharSequence) state.get(p)));
            alignments.add((Layout.Alignment) state.get(count + p));
        }
        ((java.util.Map<Object, String>) state.get(2 * count)).forEach((object, text) -> {
            if (object instanceof EngineObject.Cell) {
                ((EngineObject.Cell) object).text = text;
            } else {
                ((EngineObject.Shape) object).text = text;
            }
        });
        setSelection((Integer) state.get(2 * count + 1), (Integer) state.get(2 * count + 2));
        layout();
    }

    public boolean canUndo() {
        return !undo.isEmpty();
    }

    public boolean canRedo() {
        return !redo.isEmpty();
    }

    public void undo() {
        if (canUndo()) {
            List<Object> step = undo.remove(undo.size() - 1);
            redo.add(turned(step));
            restore(step);
        }
    }

    public void redo() {
        if (canRedo()) {
            List<Object> step = redo.remove(redo.size() - 1);
            undo.add(turned(step));
            restore(step);
        }
    }

    /** The state now, for the other list: its selection the one that the step taken keeps for that way, that step's own kept for the way back. */
    private List<Object> turned(List<Object> step) {
        List<Object> state = snapshot();
        for (int i = 0; i < 4; i++) {
            state.set(state.size() - 4 + i, step.get(step.size() - 4 + (i + 2) % 4));
        }
        return state;
    }

    /** Keeps where the edit just made left the selection in its Undo state, for Redo to give back. */
    public void edited() {
        if (editing && canUndo()) {
            List<Object> step = undo.get(undo.size() - 1);
            step.set(step.size() - 2, selStart);
            step.set(step.size() - 1, selEnd);
        }
        editing = false;
    }

    /** Starts or ends a composed word, whose edits make one undo step. */
    public void setComposing(boolean composing) {
        if (composed && !composing && paragraphsOf(snapshot()).equals(paragraphsOf(undo.get(undo.size() - 1)))) {
            // a word composed and cleared again changed nothing, unless a format of any kind joined its step
            undo.remove(undo.size() - 1);
        }
        this.composing = composing;
        composed &= composing;
    }

    /** Makes the last steps one, that one Undo takes back whole (the parts of one pick). */
    public void joinUndoSteps(int steps) {
        undo.subList(undo.size() - steps + 1, undo.size()).clear();
    }

    private List<Object> snapshot() {
        List<Object> state = new ArrayList<>();
        java.util.Map<Object, String> cells = new java.util.HashMap<>();
        for (SpannableStringBuilder paragraph : paragraphs) {
            state.add(new SpannableStringBuilder(paragraph));
            for (EngineObject.Table table : paragraph.getSpans(0, paragraph.length(), EngineObject.Table.class)) {
                table.rows.forEach(row -> row.forEach(cell -> cells.put(cell, cell.text)));
            }
            for (EngineObject.Shape shape : paragraph.getSpans(0, paragraph.length(), EngineObject.Shape.class)) {
                cells.put(shape, shape.text);
            }
        }
        state.addAll(alignments);
        state.add(cells);
        state.add(selStart);
        state.add(selEnd);
        state.add(selStart);
        state.add(selEnd);
        return state;
    }

    /** The paragraphs of an Undo or Redo state, their texts with their formats, then their alignments and their cells' and shapes' texts. */
    private static List<Object> paragraphsOf(List<Object> state) {
        return state.subList(0, state.size() - 4);
    }

    /** Puts the text in place of the selection; line breaks start new paragraphs. */
    public void replaceSelection(CharSequence text) {
        remember();
        deleteRange(selStart, selEnd);
        int[] at = locate(selStart);
        SpannableStringBuilder paragraph = paragraphs.get(at[0]);
        // text put at a paragraph's start takes the look of the text it stands before, not its link, and text put where
        // a look stands on nothing (a Bold on a word whose letters were then taken away) takes that look
        Object[] look = paragraph.getSpans(at[1], at[1], Object.class);
        paragraph.insert(at[1], text);
        for (Object span : look) {
            if (paragraph.getSpanFlags(span) == Spanned.SPAN_EXCLUSIVE_INCLUSIVE && !(span instanceof URLSpan)
                    && (at[1] == 0 || paragraph.getSpanStart(span) == paragraph.getSpanEnd(span))) {
                paragraph.setSpan(span, at[1], Math.max(paragraph.getSpanEnd(span), at[1] + text.length()), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            }
        }
        int inserted = text.length();
        // split the paragraph at each line break
        for (int i = 0; i < paragraphs.size(); i++) {
            SpannableStringBuilder p = paragraphs.get(i);
            int br = indexOf(p, '\n');
            if (br >= 0) {
                SpannableStringBuilder rest = new SpannableStringBuilder(p, br + 1, p.length());
                p.delete(br, p.length());
                paragraphs.add(i + 1, rest);
                alignments.add(i + 1, alignments.get(i));
            }
        }
        setSelection(selStart + inserted, selStart + inserted);
        layout();
    }

    private static int indexOf(CharSequence text, char c) {
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == c) {
                return i;
            }
        }
        return -1;
    }

    /** Removes the text of the range, joining paragraphs over whose break it runs. */
    private void deleteRange(int start, int end) {
        if (start >= end) {
            return;
        }
        int[] from = locate(start);
        int[] to = locate(end);
        SpannableStringBuilder first = paragraphs.get(from[0]);
        if (from[0] == to[0]) {
            first.delete(from[1], to[1]);
            return;
        }
        SpannableStringBuilder last = paragraphs.get(to[0]);
        first.delete(from[1], first.length());
        first.append(last.subSequence(to[1], last.length()));
        for (int i = to[0]; i > from[0]; i--) {
            paragraphs.remove(i);
            alignments.remove(i);
        }
    }

    /** Removes the selection, or the character before the caret (backwards) or after it. */
    public void removeText(boolean backwards) {
        int start = selStart;
        int end = selEnd;
        if (start == end) {
            if (backwards && start > 0) {
                start--;
            } else if (!backwards && end < getLength()) {
                end++;
            } else {
                return;
            }
        }
        remember();
        deleteRange(start, end);
        setSelection(start, start);
        layout();
    }

    // ---- formats

    /** Sets a character format over the selection (or the word at the caret when nothing is selected). */
    public void applySpan(Object span, Class<?> replaces) {
        int caret = selStart == selEnd ? selStart : -1;
        if (caret >= 0) {
            selectWord();
        }
        remember();
        for (int p = locate(selStart)[0]; p <= locate(selEnd)[0]; p++) {
            SpannableStringBuilder paragraph = paragraphs.get(p);
            int start = p == locate(selStart)[0] ? locate(selStart)[1] : 0;
            int end = p == locate(selEnd)[0] ? locate(selEnd)[1] : paragraph.length();
            if (start >= end) {
                continue;
            }
            if (replaces != null) {
                for (Object old : paragraph.getSpans(start, end, replaces)) {
                    int oldStart = paragraph.getSpanStart(old);
                    int oldEnd = paragraph.getSpanEnd(old);
                    paragraph.removeSpan(old);
                    if (oldStart < start) {
                        paragraph.setSpan(copy(old), oldStart, start, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    }
                    if (oldEnd > end) {
                        paragraph.setSpan(copy(old), end, oldEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    }
                }
            }
            if (span != null) {
                // a link takes no text typed after it, a look does
                paragraph.setSpan(p == locate(selStart)[0] ? span : copy(span), start, end,
                        span instanceof URLSpan ? Spanned.SPAN_EXCLUSIVE_EXCLUSIVE : Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            }
        }
        if (caret >= 0) {
            // the caret stays where it stood, after the letters that a keyboard composes there
            setSelection(caret, caret);
        }
        layout();
    }

    /** A span like the one given, to be set apart from it. */
    public static Object copy(Object span) {
        if (span instanceof StyleSpan) {
            return new StyleSpan(((StyleSpan) span).getStyle());
        } else if (span instanceof AbsoluteSizeSpan) {
            return new AbsoluteSizeSpan(((AbsoluteSizeSpan) span).getSize());
        } else if (span instanceof ForegroundColorSpan) {
            return new ForegroundColorSpan(((ForegroundColorSpan) span).getForegroundColor());
        } else if (span instanceof TypefaceSpan) {
            return new TypefaceSpan(((TypefaceSpan) span).getFamily());
        } else if (span instanceof URLSpan) {
            return new URLSpan(((URLSpan) span).getURL());
        } else if (span instanceof CharacterEffect.Underline) {
            return new CharacterEffect.Underline(((CharacterEffect.Underline) span).type, ((CharacterEffect.Underline) span).color);
        } else if (span instanceof UnderlineSpan) {
            return new UnderlineSpan();
        } else if (span instanceof StrikethroughSpan) {
            return new StrikethroughSpan();
        } else if (span instanceof SuperscriptSpan) {
            return new SuperscriptSpan();
        } else if (span instanceof SubscriptSpan) {
            return new SubscriptSpan();
        } else if (span instanceof CharacterEffect) {
            return ((CharacterEffect) span).copy();
        } else if (span instanceof CharacterEffect.Caps) {
            return ((CharacterEffect.Caps) span).copy();
        }
        return span;
    }

    /** The spans of a kind at the start of the selection. */
    public <T> T[] spansAtSelection(Class<T> kind) {
        int[] at = locate(selStart);
        SpannableStringBuilder paragraph = paragraphs.get(at[0]);
        int end = selEnd > selStart ? Math.min(paragraph.length(), at[1] + 1) : at[1];
        return paragraph.getSpans(at[1], end, kind);
    }

    public float getFontSize() {
        AbsoluteSizeSpan[] sizes = spansAtSelection(AbsoluteSizeSpan.class);
        return sizes.length > 0 ? sizes[sizes.length - 1].getSize() : DEFAULT_FONT_SIZE;
    }

    public boolean hasStyle(int style) {
        for (StyleSpan span : spansAtSelection(StyleSpan.class)) {
            if ((span.getStyle() & style) != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sets a paragraph format (a margin, a bullet, a line height) on each paragraph of the
     * selection, in place of the one of the same kind; the maker gives each paragraph its own
     * from the format it has now (null: none), so that a paragraph keeps it as it is edited.
     */
    public void setParagraphSpan(Class<?> kind, java.util.function.Function<Object, Object> maker) {
        remember();
        for (int p = locate(selStart)[0]; p <= locate(selEnd)[0]; p++) {
            SpannableStringBuilder paragraph = paragraphs.get(p);
            Object[] old = paragraph.getSpans(0, paragraph.length(), kind);
            for (Object span : old) {
                paragraph.removeSpan(span);
            }
            Object span = maker.apply(old.length > 0 ? old[old.length - 1] : null);
            if (span != null) {
                paragraph.setSpan(span, 0, paragraph.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            }
        }
        layout();
    }

    /** The paragraph format of a kind of the paragraph that the selection starts in, or null. */
    public <T> T paragraphSpan(Class<T> kind) {
        SpannableStringBuilder paragraph = paragraphs.get(locate(selStart)[0]);
        T[] spans = paragraph.getSpans(0, paragraph.length(), kind);
        return spans.length > 0 ? spans[spans.length - 1] : null;
    }

    /** The mark of a paragraph that runs right to left. */
    public static final class RightToLeft implements android.text.style.ParagraphStyle {
    }

    /** Sets the alignment of the paragraphs of the selection. */
    public void setAlignment(Layout.Alignment alignment) {
        remember();
        for (int p = locate(selStart)[0]; p <= locate(selEnd)[0]; p++) {
            alignments.set(p, alignment);
        }
        layout();
    }

    // ---- objects (pictures, shapes, tables), each one OBJECT character of the text

    /** Puts the object in place of the selection, and selects it. */
    public void insertObject(EngineObject object) {
        replaceSelection(String.valueOf(EngineObject.OBJECT));
        int[] at = locate(selStart - 1);
        paragraphs.get(at[0]).setSpan(object, at[1], at[1] + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        setSelection(selStart - 1, selStart);
        layout();
    }

    /** The object that the character at the offset stands for, or null. */
    public EngineObject objectAt(int offset) {
        int[] at = locate(offset);
        SpannableStringBuilder paragraph = paragraphs.get(at[0]);
        if (at[1] >= paragraph.length() || paragraph.charAt(at[1]) != EngineObject.OBJECT) {
            return null;
        }
        EngineObject[] objects = paragraph.getSpans(at[1], at[1] + 1, EngineObject.class);
        return objects.length > 0 ? objects[0] : null;
    }

    /** The object selected: the selection is its character, or (a table) the caret is at it. */
    public EngineObject selectedObject() {
        EngineObject object = objectAt(selStart);
        return selEnd == selStart + 1 || selEnd == selStart && object instanceof EngineObject.Table ? object : null;
    }

    /** The table that the selection is in, or null. */
    public EngineObject.Table currentTable() {
        EngineObject object = selectedObject();
        return object instanceof EngineObject.Table ? (EngineObject.Table) object : null;
    }

    /** The box in page points of the object at the offset, and its page. */
    public RectF objectBox(int offset, int[] page) {
        RectF caret = caretBox(offset, page);
        EngineObject object = objectAt(offset);
        return new RectF(caret.left, caret.bottom - 2 - object.height, caret.left + object.width, caret.bottom - 2);
    }

    /** The offset of the object whose box holds the point of the page (in points), or -1. */
    public int objectAt(int page, float x, float y) {
        String text = getText();
        int[] on = new int[1];
        for (int i = text.indexOf(EngineObject.OBJECT); i >= 0; i = text.indexOf(EngineObject.OBJECT, i + 1)) {
            if (objectAt(i) != null && objectBox(i, on).contains(x, y) && on[0] == page) {
                return i;
            }
        }
        return -1;
    }

    /** Records the document for undo, before an object is changed in place. */
    public void changingObject() {
        remember();
    }

    // ---- find

    /**
     * Selects the next (or previous) place of the text from the selection, going round the end;
     * false when the story does not have it.
     */
    public boolean find(String what, boolean backwards, boolean matchCase, boolean wholeWord) {
        if (what == null || what.length() == 0) {
            return false;
        }
        String text = getText();
        String haystack = matchCase ? text : text.toLowerCase(Locale.ROOT);
        String needle = matchCase ? what : what.toLowerCase(Locale.ROOT);
        int length = haystack.length();
        for (int i = 0; i <= length; i++) {
            int at;
            if (backwards) {
                at = haystack.lastIndexOf(needle, ((selStart - 1 - i) % (length + 1) + length + 1) % (length + 1));
            } else {
                at = haystack.indexOf(needle, (selEnd + i) % (length + 1));
            }
            if (at < 0) {
                continue;
            }
            if (wholeWord && !isWholeWord(haystack, at, needle.length())) {
                continue;
            }
            setSelection(at, at + needle.length());
            currentPage = pageOf(at);
            return true;
        }
        return false;
    }

    private static boolean isWholeWord(String text, int at, int length) {
        boolean before = at == 0 || !Character.isLetterOrDigit(text.charAt(at - 1));
        boolean after = at + length >= text.length() || !Character.isLetterOrDigit(text.charAt(at + length));
        return before && after;
    }

    /** Replaces every place of the text; the count replaced. */
    public int replaceAll(String what, String with, boolean matchCase) {
        int count = 0;
        setSelection(0, 0);
        while (find(what, false, matchCase, false) && count <= getLength()) {
            replaceSelection(with);
            count++;
        }
        return count;
    }

    // ---- layout and drawing

    public float contentWidth() {
        return Math.max(10, pageWidth - marginLeft - marginRight);
    }

    /** The columns that the text of the pages runs in, a quarter inch apart. */
    public int columns = 1;
    private static final float COLUMN_GAP = 18;

    private float columnWidth() {
        return Math.max(10, (contentWidth() - COLUMN_GAP * (columns - 1)) / columns);
    }

    /** The column of a point of the page, by its distance from the left margin. */
    private float columnLeft(float x) {
        float step = columnWidth() + COLUMN_GAP;
        return step * Math.max(0, Math.min(columns - 1, (int) (x / step)));
    }

    /** Breaks the paragraphs into lines and the lines into pages. */
    public void layout() {
        // built apart, so that the screen's queries while a layout runs find the last one whole
        List<PageLine> lines = new ArrayList<>();
        List<StaticLayout> layouts = new ArrayList<>();
        TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(DEFAULT_FONT_SIZE);
        paint.setColor(Color.BLACK);
        // the colour that a link (URLSpan) draws its text in
        paint.linkColor = Color.BLUE;
        int page = 0;
        int column = 0;
        float y = 0;
        float bodyHeight = Math.max(10, pageHeight - marginTop - marginBottom);
        NumberSpan previous = null;
        int[] notes = new int[2];
        for (SpannableStringBuilder paragraph : paragraphs) {
            EngineObject.Note[] marks = paragraph.getSpans(0, paragraph.length(), EngineObject.Note.class);
            java.util.Arrays.sort(marks, (a, b) -> paragraph.getSpanStart(a) - paragraph.getSpanStart(b));
            for (EngineObject.Note mark : marks) {
                mark.number = ++notes[mark.endnote ? 1 : 0];
            }
            NumberSpan[] items = paragraph.getSpans(0, paragraph.length(), NumberSpan.class);
            NumberSpan item = items.length > 0 ? items[items.length - 1] : null;
            if (item != null) {
                item.number = previous != null && previous.format == item.format ? previous.number + 1 : 1;
            }
            previous = item;
        }
        for (int p = 0; p < paragraphs.size(); p++) {
            StaticLayout layout = StaticLayout.Builder.obtain(paragraphs.get(p), 0, paragraphs.get(p).length(), paint,
                    (int) columnWidth()).setAlignment(alignments.get(p))
                    .setTextDirection(paragraphs.get(p).getSpans(0, paragraphs.get(p).length(), RightToLeft.class).length > 0
                            ? android.text.TextDirectionHeuristics.RTL : android.text.TextDirectionHeuristics.FIRSTSTRONG_LTR)
                    .build();
            layouts.add(layout);
            for (int line = 0; line < layout.getLineCount(); line++) {
                float height = layout.getLineBottom(line) - layout.getLineTop(line);
                if (y + height > bodyHeight && y > 0) {
                    column = (column + 1) % columns;
                    page += column == 0 ? 1 : 0;
                    y = 0;
                }
                lines.add(new PageLine(p, line, page, y, column * (columnWidth() + COLUMN_GAP)));
                y += height;
            }
        }
        this.lines = lines;
        this.layouts = layouts;
        pageCount = page + 1;
        textEnd = y;
        currentPage = Math.min(currentPage, pageCount - 1);
    }

    public int getPageCount() {
        return pageCount;
    }

    /** The page (0-based) that the story offset is on. */
    public int pageOf(int offset) {
        int[] at = locate(offset);
        StaticLayout layout = layouts.get(at[0]);
        int line = layout.getLineForOffset(at[1]);
        for (PageLine pageLine : lines) {
            if (pageLine.paragraph == at[0] && pageLine.line == line) {
                return pageLine.page;
            }
        }
        return 0;
    }

    /** The box of the offset's character (a caret when empty), in page points, and its page. */
    public RectF caretBox(int offset, int[] page) {
        int[] at = locate(offset);
        StaticLayout layout = layouts.get(at[0]);
        int line = layout.getLineForOffset(at[1]);
        for (PageLine pageLine : lines) {
            if (pageLine.paragraph == at[0] && pageLine.line == line) {
                float x = marginLeft + pageLine.left + layout.getPrimaryHorizontal(at[1]);
                float top = marginTop + pageLine.top;
                page[0] = pageLine.page;
                return new RectF(x, top, x, top + layout.getLineBottom(line) - layout.getLineTop(line));
            }
        }
        page[0] = 0;
        return new RectF(marginLeft, marginTop, marginLeft, marginTop + DEFAULT_FONT_SIZE);
    }

    /** The story offset nearest a point of a page, in page points. */
    public int offsetAt(int page, float x, float y) {
        PageLine best = null;
        float left = columnLeft(x - marginLeft);
        for (PageLine pageLine : lines) {
            if (pageLine.page == page && pageLine.left == left && pageLine.top + marginTop <= y) {
                best = pageLine;
            }
        }
        if (best == null) {
            for (PageLine pageLine : lines) {
                if (pageLine.page == page) {
                    best = pageLine;
                    break;
                }
            }
        }
        if (best == null) {
            return 0;
        }
        StaticLayout layout = layouts.get(best.paragraph);
        return offsetOf(best.paragraph) + layout.getOffsetForHorizontal(best.line, x - marginLeft - best.left);
    }

    /** Draws the page (0-based) to fill the bitmap, with the selection marked. */
    public void drawPage(Bitmap bitmap, int page, int width, int height) {
        Canvas canvas = new Canvas(bitmap);
        canvas.scale(width / pageWidth, height / pageHeight);
        drawPage(canvas, page);
    }

    /** Draws the page (0-based) on white at the canvas's origin, one unit a point. */
    public void drawPage(Canvas canvas, int page) {
        Paint white = new Paint();
        white.setColor(Color.WHITE);
        canvas.drawRect(0, 0, pageWidth, pageHeight, white);
        Paint selection = new Paint();
        selection.setColor(0x553399ff);
        int[] selPage = new int[1];
        for (PageLine pageLine : lines) {
            if (pageLine.page != page) {
                continue;
            }
            StaticLayout layout = layouts.get(pageLine.paragraph);
            float lineTop = layout.getLineTop(pageLine.line);
            canvas.save();
            canvas.translate(marginLeft + pageLine.left, marginTop + pageLine.top - lineTop);
            canvas.clipRect(0, lineTop, columnWidth(), layout.getLineBottom(pageLine.line));
            layout.draw(canvas);
            if (formattingMarks != 0 && pageLine.line == layout.getLineCount() - 1) {
                canvas.drawText("\u00b6", layout.getLineRight(pageLine.line), layout.getLineBaseline(pageLine.line), layout.getPaint());
            }
            canvas.restore();
        }
        Paint notes = new Paint(Paint.ANTI_ALIAS_FLAG);
        notes.setTextSize(DEFAULT_FONT_SIZE - 2);
        float[] ends = {pageHeight - marginBottom, marginTop + textEnd};
        for (int p = 0; p < paragraphs.size(); p++) {
            for (EngineObject.Note note : paragraphs.get(p).getSpans(0, paragraphs.get(p).length(), EngineObject.Note.class)) {
                if (note.endnote ? page == pageCount - 1 : pageOf(offsetOf(p) + paragraphs.get(p).getSpanStart(note)) == page) {
                    int kind = note.endnote ? 1 : 0;
                    if (kind == 0 && ends[0] == pageHeight - marginBottom) {
                        canvas.drawLine(marginLeft, ends[0] + 4, marginLeft + 144, ends[0] + 4, notes);
                    }
                    ends[kind] += DEFAULT_FONT_SIZE + 2;
                    canvas.drawText(note.number + ".", marginLeft, ends[kind], notes);
                }
            }
        }
        if (pageNumberFormat >= 0) {
            Paint number = new Paint(Paint.ANTI_ALIAS_FLAG);
            number.setTextSize(DEFAULT_FONT_SIZE);
            number.setTextAlign(pageNumberAlign == 1 ? Paint.Align.LEFT : pageNumberAlign == 3 ? Paint.Align.RIGHT : Paint.Align.CENTER);
            float x = pageNumberAlign == 1 ? marginLeft : pageNumberAlign == 3 ? pageWidth - marginRight : pageWidth / 2;
            canvas.drawText(String.valueOf(page + 1), x, pageNumberInHeader ? marginTop / 2 : pageHeight - marginBottom / 2, number);
        }
        if (selStart < selEnd) {
            for (int offset = selStart; offset < selEnd; offset++) {
                RectF from = caretBox(offset, selPage);
                RectF to = caretBox(offset + 1, new int[1]);
                if (selPage[0] == page && to.left > from.left) {
                    canvas.drawRect(from.left, from.top, to.left, from.bottom, selection);
                }
            }
        }
    }

    /** The typeface of a font name, for the runs that name one. */
    static Typeface typeface(String family) {
        return Typeface.create(family, Typeface.NORMAL);
    }
}
