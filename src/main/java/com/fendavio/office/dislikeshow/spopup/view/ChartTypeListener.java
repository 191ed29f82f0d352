/*
 * Keeps its page, so the back button hides that page; each pick runs the action of the item's id.
 */
package com.fendavio.office.dislikeshow.spopup.view;

import com.tf.thinkdroid.spopup.v2.DepthContent;

/**
 * The chart type page: the selected chart takes the type picked.
 */
final class ChartTypeListener extends SpopupItemListener {

    ChartTypeListener(EditorSpopup host, DepthContent content) {
        super(host, content);
    }
}
