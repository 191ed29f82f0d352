package com.fendavio.office.dislikeshow.spopup.view;

import com.estrong.office.document.editor.global.R;
import com.tf.thinkdroid.spopup.v2.DepthContent;
import com.tf.thinkdroid.spopup.v2.ItemSelectionListener;

/**
 * The {@link ItemSelectionListener} for handling a back item.
 * 
 */
final class BackItemListener implements ItemSelectionListener {
    /** The depth content that an user selected a back item */
    final DepthContent content;
    /** The owner spopup implement */
    final EditorSpopup owner;

    /**
     * {@inheritDoc}
     */
    @Override
    final public void onItemSelected(int id, int actionId) {
        // Only the back action id triggers a move; any other action id on this item is ignored,
        // and the item id is not consulted.
        if (actionId == R.id.common_action_back) {
            // The content's own id is passed so the controller moves relative to the depth this
            // back item belongs to.
            owner.spopupManager.hideDepthContent(content.getId(), 2);
        }
    }

    /**
     * Creates a back item listener.
     * 
     * @param content the depth content that an user selected a back item
     */
    BackItemListener(EditorSpopup owner, DepthContent content) {
        this.owner = owner;
        this.content = content;
    }
}
