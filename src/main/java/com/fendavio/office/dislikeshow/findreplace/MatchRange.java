package com.fendavio.office.dislikeshow.findreplace;

import com.tf.show.doc.text.DefaultStyledDocument;

/**
 * Describes a search result.
 */
public final class MatchRange {
    /**
     * paginatedPageIndex is stored as slideIndex and unpaginatedPageIndex as endOffset.
     */
    public MatchRange(DefaultStyledDocument document, int paginatedPageIndex,
            long unpaginatedPageIndex, int start, int end) {
        this.document = document;
        this.slideIndex = paginatedPageIndex;
        this.endOffset = unpaginatedPageIndex;
        this.startIndex = start;
        this.endIndex = end;
    }

    /**
     * Holds -1 until a sequence number is assigned.
     */
    public long sequence = -1;

    /** Document with match. */
    public DefaultStyledDocument document;

    /** Start location of match in document. */
    int startIndex;

    /** End location of match in document. */
    int endIndex;

    /** Slide index. */
    public int slideIndex;

    private long endOffset;
}
