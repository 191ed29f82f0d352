package com.fendavio.office.dislikeshow.spopup.view;

import com.tf.thinkdroid.spopup.v2.DepthContent;

/**
 * The line end page: the arrowheads picked are given to the shapes' lines.
 */
final class LineEndListener extends SpopupItemListener {

    LineEndListener(EditorSpopup host, DepthContent content) {
        super(host, content);
    }
}
