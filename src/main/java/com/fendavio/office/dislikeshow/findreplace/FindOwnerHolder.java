/*
 * Package-private holder for one SlideTextCollector, read through owner by
 * SlideSearchHelper.cacheSlideText.
 */
package com.fendavio.office.dislikeshow.findreplace;

public final class FindOwnerHolder {
    FindOwnerHolder(SlideTextCollector owner) {
        this.owner = owner;
    }

    /**
     * SlideTextCollector reference.
     */
    SlideTextCollector owner;
}
