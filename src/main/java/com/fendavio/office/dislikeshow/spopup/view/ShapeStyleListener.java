/*
 * Made without a page, so its back button hides the page opened last; each pick runs its action.
 */
package com.fendavio.office.dislikeshow.spopup.view;

/**
 * The shape style gallery: the style picked is applied to the selected shapes.
 */
final class ShapeStyleListener extends SpopupItemListener {

    ShapeStyleListener(EditorSpopup host) {
        super(host, null);
    }
}
