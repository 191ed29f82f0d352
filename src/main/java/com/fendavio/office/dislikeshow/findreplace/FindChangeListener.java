/*
 * Keeps the search text cache in step with document edits. Type 1 events collect the slide's text
 * and insert it at the event's position, and type 2 events remove the slide's cached text by id.
 * Type 9 shape events with shape type 4 or 5 re-collect the slide's text through
 * SlideSearchHelper. All other event types leave the cache untouched.
 */
package com.fendavio.office.dislikeshow.findreplace;

import com.fendavio.office.dislikeshow.event.DocumentChangeEvent;
import com.fendavio.office.dislikeshow.event.DocumentChangeListener;
import com.fendavio.office.dislikeshow.event.ShapeChangeEvent;
import com.tf.show.doc.Slide;

public final class FindChangeListener implements DocumentChangeListener {
    @Override
    public final void documentChanged(DocumentChangeEvent ev) {
        int type = ev._nType;

        if (type == 1) {
            updateAddOrMoveSlideEvent(ev._slide, ev._fromIndex);
        } else if (type == 2) {
            updateRemoveSlideEvent(ev._slide);
        } else if (type == 9) {
            ShapeChangeEvent shapeEvent = ev._shapeChangeEvent;
            // Shape types 4 and 5 get identical handling, so both refresh the whole slide's cached
            // text.
            if (shapeEvent.type == 4) {
                // The slide id is passed where the parameter is named slideIndex. collectSlideText
                // matches slides by id, so this is consistent.
                updateSlideTextChange(ev._slide.getSlideId());
            }
            else if (shapeEvent.type == 5) {
                updateSlideTextChange(ev._slide.getSlideId());
            }
        }
    }

    /**
     * Caches the text of a slide inserted at the given position.
     */
    private void updateAddOrMoveSlideEvent(Slide slide, int index) {
        SlideSearchHelper helper = searchHelper;
        SlideTextCollector collector = helper.collector;

        // update slide text cache
        int n = slide.getSlideId();
        // If no slide has this id, the buffer comes back empty and an empty entry is still cached.
        StringBuffer buf = collector.collectSlideText(n);
        com.tf.show.extra.simple.SlideText slideText = new com.tf.show.extra.simple.SlideText(n);
        slideText.text = buf;

        com.tf.show.extra.simple.SlideTextList slideTexts = collector.slideTexts;

        // Positions past the end are appended instead of inserted. For example, with three cached
        // texts and index 5, the new text goes to position 3.
        if (index < slideTexts.texts.size()) {
            slideTexts.texts.add(index, slideText);
        } else {
            slideTexts.texts.add(slideText);
        }
    }

    /**
     * Refresh changed slide text in cache.
     */
    private void updateSlideTextChange(int slideIndex) {
        searchHelper.cacheSlideText(slideIndex);
    }

    /**
     * Removes the removed slide's text from the cache.
     */
    private void updateRemoveSlideEvent(Slide slide) {
        int slideId = slide.getSlideId();
        // Removal is by slide id, so cached entries from other slides stay unaffected whatever
        // their positions.
        searchHelper.collector.slideTexts.removeText(slideId);
    }

    public FindChangeListener(SlideSearchHelper searchHelper) {
        this.searchHelper = searchHelper;
    }

    /**
     * SlideSearchHelper reference
     */
    SlideSearchHelper searchHelper;
}
