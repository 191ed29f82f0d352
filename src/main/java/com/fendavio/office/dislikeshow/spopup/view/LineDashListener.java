package com.fendavio.office.dislikeshow.spopup.view;

import com.tf.thinkdroid.spopup.v2.DepthContent;

/**
 * The line dash page: the dash picked is given to the shapes' lines.
 */
final class LineDashListener extends SpopupItemListener {

    LineDashListener(EditorSpopup host, DepthContent content) {
        super(host, content);
    }
}
