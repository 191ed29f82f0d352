/*
 * Made without a page, so its back button hides the page opened last; picks run their actions.
 */
package com.fendavio.office.dislikeshow.spopup.view;

/**
 * The font size page: the size picked is applied to the text.
 */
final class FontSizeListener extends SpopupItemListener {

    FontSizeListener(EditorSpopup host) {
        super(host, null);
    }
}
