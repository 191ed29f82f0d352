/*
 * Made without a page, so its back button hides the page opened last; picks run their actions.
 */
package com.fendavio.office.dislikeshow.spopup.view;

/**
 * The fill colour page: the colour picked fills the selected shapes.
 */
final class FillColorListener extends SpopupItemListener {

    FillColorListener(EditorSpopup host) {
        super(host, null);
    }
}
