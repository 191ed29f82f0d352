/*
 * Keeps the page it was made for, so the back button hides that page; every pick runs the action
 * of its id.
 */
package com.fendavio.office.dislikeshow.spopup.view;

import com.tf.thinkdroid.spopup.v2.DepthContent;

/**
 * The picture style page: the style picked is applied to the pictures.
 */
final class ImageStyleListener extends SpopupItemListener {

    ImageStyleListener(EditorSpopup host, DepthContent content) {
        super(host, content);
    }
}
