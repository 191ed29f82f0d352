package com.fendavio.office.dislikeshow.spopup.view;

import com.estrong.office.document.editor.global.R;

/**
 * The transition menu: an effect picked runs its action.
 */
final class TransitionMenuListener extends SpopupItemListener {

    TransitionMenuListener(EditorSpopup host) {
        super(host, null);
    }

    /** The number that the duration picker shows opens its page (as EditorSpopup$15 has it). */
    @Override
    public void onItemSelected(int index, int id) {
        if (id == R.id.show_action_slide_transition_duration) {
            host.spopupManager.showDepthContent(host.activity.itemIds[17], 1);
        } else {
            super.onItemSelected(index, id);
        }
    }
}
