/*
 * Made without a page, so its back button hides the page opened last; picks run their actions.
 */
package com.fendavio.office.dislikeshow.spopup.view;

/**
 * The transition duration page: the duration picked is applied.
 */
final class DurationListener extends SpopupItemListener {

    DurationListener(EditorSpopup host) {
        super(host, null);
    }
}
