/*
 * Made without a page, so its back button hides the page opened last; picks run their actions.
 */
package com.fendavio.office.dislikeshow.spopup.view;

/**
 * The bullet page: the bullet picked is applied to the paragraphs.
 */
final class BulletListener extends SpopupItemListener {

    BulletListener(EditorSpopup host) {
        super(host, null);
    }
}
