package com.fendavio.office.dislikeshow.spopup.view;

/**
 * The line colour page: the colour picked is given to the shapes' lines.
 */
final class LineColorListener extends SpopupItemListener {

    LineColorListener(EditorSpopup host) {
        super(host, null);
    }
}
