package com.fendavio.office.dislikeshow.spopup.view;

import com.tf.thinkdroid.spopup.v2.DepthContent;

/**
 * The picture insert page: the source picked (gallery, camera) is opened.
 */
final class PictureInsertListener extends SpopupItemListener {

    PictureInsertListener(EditorSpopup host, DepthContent content) {
        super(host, content);
    }
}
