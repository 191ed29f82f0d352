/*
 * Relays the tab bar's button clicks to the popup that BasePopupView installs it on as the tab
 * bar's holder. OK is reported to the view's item selection listeners, and Cancel hides the view.
 */
package com.tf.thinkdroid.spopup.v2;

import com.estrong.office.document.editor.global.R;
import com.tf.thinkdroid.spopup.v2.container.SelectionListener;

import java.util.ArrayList;

final class SelectionListenerImpl implements SelectionListener {
    final BasePopupView view;
    SelectionListenerImpl(BasePopupView view) {
        this.view = view;
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public final void onOkClicked(boolean fire) {
        if (view.mListeners != null) {
            for (ComponentListener listener : view.mListeners) {
                // Other listener kinds are skipped, and each ItemSelectionListener gets the
                // popup's id with the common OK action id.
                if (listener instanceof ItemSelectionListener) {
                    ((ItemSelectionListener) listener)
                    .onItemSelected(view.getId(), R.id.common_action_ok);
                }
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onGuideClicked(boolean fire) {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onCancelClicked(boolean fire) {
        view.hide();
    }

}
