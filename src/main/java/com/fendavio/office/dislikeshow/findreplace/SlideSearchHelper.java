/*
 * Search handler that can refresh one slide's cached text. It reads the collector through a
 * FindOwnerHolder, which the constructor builds from the same collector stored in its own field.
 */
package com.fendavio.office.dislikeshow.findreplace;

public final class SlideSearchHelper extends SearchHandlerBase {

    /**
     * Refresh slide text of given slide in cache.
     */
    public final void cacheSlideText(int slideIndex) {
        FindOwnerHolder ownerHolder = holder;
        SlideTextCollector collector = ownerHolder.owner;

        StringBuffer buf = collector.collectSlideText(slideIndex);
        // The cache list is created on first use here. After this call, FindChangeListener's
        // insert and remove paths find the list already present.
        if (collector.slideTexts == null) {
            collector.slideTexts = new com.tf.show.extra.simple.SlideTextList();
        }
        // The key is a slide id, because collectSlideText compares it against getSlideId.
        collector.slideTexts.setText(slideIndex, buf.toString());
    }

    public SlideSearchHelper(SlideTextCollector collector,
            MatchHighlighter matchHighlighter) {
        super(collector, matchHighlighter);
        this.collector = collector;
        holder = new FindOwnerHolder(collector);
    }

    SlideTextCollector collector;

    private FindOwnerHolder holder;
}
