/*
 * Adds nothing of its own: it keeps its page, so the back button hides that page, and every pick
 * runs the item's action.
 */
package com.fendavio.office.dislikeshow.spopup.view;

import com.tf.thinkdroid.spopup.v2.DepthContent;

/**
 * The auto shape page: the shape picked is inserted.
 */
final class AutoShapeListener extends SpopupItemListener {

    AutoShapeListener(EditorSpopup host, DepthContent content) {
        super(host, content);
    }
}
