package com.fendavio.office.dislikeshow.findreplace;

/**
 * How the matches of a find are shown: MatchHighlighter marks them on the slide, MatchSelector
 * selects them.
 */
public interface FindReplaceOptions {
}
