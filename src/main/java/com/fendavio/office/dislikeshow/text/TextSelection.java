/*
 * Holds a text range as a mark end and a dot end, each with an offset, a bias and a state. Start
 * and end are the minimum and maximum of the two offsets, so callers need not care which end came
 * first. expandToWord builds a new range covering the run of same-class characters around the mark
 * within its paragraph, adjusted at field boundaries. Equality compares offsets and biases only.
 */
package com.fendavio.office.dislikeshow.text;

import com.tf.show.doc.text.BadLocationException;
import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.show.doc.text.FieldData;
import com.tf.show.doc.text.ParagraphAttributes;
import com.tf.show.doc.text.TextBias;
import com.tf.show.doc.text.TextElement;

/**
 * テキスト選択範囲を保持するクラス
 */
public final class TextSelection {

    /**
     * Values are stored as given, and no ordering between mark and dot is required.
     */
    public TextSelection(int markOffset, TextBias markBias, int dotOffset, TextBias dotBias, int markState, int dotState) {
        this.markOffset = markOffset;
        this.markBias = markBias;
        this.dotOffset = dotOffset;
        this.dotBias = dotBias;
        this.markState = markState;
        this.dotState = dotState;
    }

    public TextBias markBias;

    public int markOffset;

    public TextBias dotBias;

    public int dotOffset;

    /** 文字の選択状態を示す値 */
    public int markState;

    /** 文字の選択状態を示す値 */
    public int dotState;

    /**
     * A range is non-empty only when the two offsets differ; biases and states are ignored.
     */
    public boolean hasSelection() {
        return markOffset != dotOffset;
    }

    /**
     * Returns null for a paragraph with no text, for a zero-width result or on a bad location, so
     * callers must check for null.
     */
    public TextSelection expandToWord(DefaultStyledDocument doc) {
        // Get the range of the token containing caret position.
        try {
            int caretOffset = markOffset;
            // An offset past the document length plus one is pulled back to length minus one.
            if (caretOffset >= doc.getLength() + 1) {
                caretOffset = doc.getLength() - 1;
            }
            final TextElement el = doc.getParagraphElement(caretOffset);
            // A paragraph of length 1 or less holds at most its final character, which the text
            // read below excludes, so there is no word to find.
            if ((el.getEndOffset() - el.getStartOffset() <= 1)) {
                return null;
            }

            // A caret on the paragraph's final character steps back one, so the class comes from
            // text inside the string read below.
            if ((el.getEndOffset() - 1) == caretOffset) {
                caretOffset--;
            }

            int startPos = caretOffset;
            int endPos = caretOffset + 1;
            // Paragraph text without its final character; an index into it is a document offset
            // minus the paragraph start.
            String tokenStr = doc.getText(el.getStartOffset(), (el.getEndOffset() - el.getStartOffset()) - 1);
            // Example: in "hi there" with the caret on the first 'e' (offset 5), rc is 1. The
            // backward loop stops at the space (class 0), giving start 3. The forward loop runs to
            // the text end, giving end 8, so "there" is selected.
            int rc = getCharClass(tokenStr.charAt(caretOffset - el.getStartOffset()));
            //search anchor backward
            for (int i = caretOffset; i >= el.getStartOffset(); i--) {
                if (rc != getCharClass(tokenStr.charAt(i - el.getStartOffset()))) {
                    break;
                }
                startPos = i;
            }
            //search anchor forward
            for (int i = caretOffset + 1; i < el.getEndOffset() - 1; i++) {
                if (getCharClass(tokenStr.charAt(i - el.getStartOffset())) != rc) {
                    break;
                }
                endPos = i + 1;
            }

            // endPos is one past the last word character, so the second check looks at the
            // character just after the word.
            boolean isSpEnd1 = ParagraphAttributes.getField(doc.getCharacterElement(startPos)) != null;
            boolean isSpEnd2 = ParagraphAttributes.getField(doc.getCharacterElement(endPos)) != null;
            if (isSpEnd1 != isSpEnd2) {
                if (isSpEnd1) {
                    //extend the start position to SP's end position.
                    startPos = doc.getFieldEnd(startPos, null);
                } else if (isSpEnd2) {
                    //restrict the end position to SP's start position.
                    endPos = doc.getFieldStart(endPos, (FieldData) null);
                }
            } else if (isSpEnd1) {
                //extend the start position to SP's start position.
                startPos = doc.getFieldStart(startPos, (FieldData) null);
                //extend the end position to SP's end position.
                endPos = doc.getFieldEnd(endPos, null);
            }


            if (startPos != endPos) {
                // The result runs forward-biased from start to backward-biased at end, with states
                // 0 and 2, matching how TextTouchHandler builds field selections.
                return new TextSelection(startPos, TextBias.FORWARD, endPos, TextBias.BACKWARD, 0, 2);
            }
            return null;
        } catch (BadLocationException ble) {
            // A bad location is printed and treated as no word.
            ble.printStackTrace();
            return null;
        }

    }

    private static int getCharClass(char c) {
        // 0: space, 1: letter, digit or apostrophe, 2: other
        final boolean isSpace = Character.isWhitespace(c) || c <= 0x0020;
        final int charClass;
        if (isSpace) {
            charClass = 0;
        } else if (c != '\'' && !Character.isLetterOrDigit(c)) {
            charClass = 2;
        } else {
            charClass = 1;
        }
        return charClass;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || obj.getClass() != getClass()) {
            return false;
        }

        TextSelection t = (TextSelection) obj;
        return markOffset == t.markOffset && markBias == t.markBias && dotOffset == t.dotOffset
                && dotBias == t.dotBias;
    }

    @Override
    public final String toString() {
        return String.format("Range[mark:%d, mark-bias:%s, dot:%d, dot-bias:%s, mark-state:%d, dot-state:%d]",
                markOffset, markBias.toString(), dotOffset, dotBias.toString(), markState, dotState);
    }


    /**
     * Example: mark 7 and dot 3 give start 3 and end 7; getEnd mirrors this with max.
     */
    public final int getStart() {
        return Math.min(markOffset, dotOffset);
    }

    public final int getEnd() {
        return Math.max(markOffset, dotOffset);
    }
}
