/*
 * Keeps the page it was made for, so the back button hides that page; every pick runs the action
 * of its id.
 */
package com.fendavio.office.dislikeshow.spopup.view;

import com.tf.thinkdroid.spopup.v2.DepthContent;

/**
 * The chart type page of the insert menu: a chart of the type picked is inserted.
 */
final class ChartInsertListener extends SpopupItemListener {

    ChartInsertListener(EditorSpopup host, DepthContent content) {
        super(host, content);
    }
}
