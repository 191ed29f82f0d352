/*
 * Made without a page, so its back button hides the page opened last; picks run their actions.
 */
package com.fendavio.office.dislikeshow.spopup.view;

/**
 * The font colour page: the colour picked is applied to the text.
 */
final class FontColorListener extends SpopupItemListener {

    FontColorListener(EditorSpopup host) {
        super(host, null);
    }
}
