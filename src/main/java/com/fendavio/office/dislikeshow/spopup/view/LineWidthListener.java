package com.fendavio.office.dislikeshow.spopup.view;

/**
 * The line width page: the width picked is given to the shapes' lines.
 */
final class LineWidthListener extends SpopupItemListener {

    LineWidthListener(EditorSpopup host) {
        super(host, null);
    }
}
