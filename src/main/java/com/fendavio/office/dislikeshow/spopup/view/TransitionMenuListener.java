package com.fendavio.office.dislikeshow.spopup.view;

/**
 * The transition menu: an effect picked runs its action.
 */
final class TransitionMenuListener extends SpopupItemListener {

    TransitionMenuListener(EditorSpopup host) {
        super(host, null);
    }
}
