/*
 * Made without a page, so its back button hides the page opened last; picks run their actions.
 */
package com.fendavio.office.dislikeshow.spopup.view;

/**
 * The font name page: the font picked is applied to the text.
 */
final class FontNameListener extends SpopupItemListener {

    FontNameListener(EditorSpopup host) {
        super(host, null);
    }
}
