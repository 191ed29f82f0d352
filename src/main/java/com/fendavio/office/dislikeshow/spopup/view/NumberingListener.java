package com.fendavio.office.dislikeshow.spopup.view;

/**
 * The numbering page: the numbering picked is applied to the paragraphs.
 */
final class NumberingListener extends SpopupItemListener {

    NumberingListener(EditorSpopup host) {
        super(host, null);
    }
}
