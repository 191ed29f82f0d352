/*
 * Pairs a TextSearcher built over the given collector with a MatchHighlighter. highlightMatch only
 * delegates, so the highlighter passed in, such as a MatchSelector, decides how a match is shown.
 */
package com.fendavio.office.dislikeshow.findreplace;

import com.fendavio.office.dislikeshow.ShowActivity;
import com.tf.show.doc.text.DefaultStyledDocument;

/**
 * SearchHandlerBase
 */
public class SearchHandlerBase {
    public SearchHandlerBase(SlideTextCollector collector,
            MatchHighlighter matchHighlighter) {
        textIndex = new TextSearcher(collector);
        highlighter = matchHighlighter;
    }

    /**
     * Highlight given range.
     */
    public final void highlightMatch(ShowActivity act, MatchRange range,
            DefaultStyledDocument document) {
        highlighter.highlightMatch(act, range, document);
    }

    /**
     * Match Highlighter.
     */
    private MatchHighlighter highlighter;

    public TextSearcher textIndex;
}
