/*
 * Routes a popup choice to the editor: a changed value is wrapped in ActionExtras and passed, with
 * the item's id, to the activity's action of that id, while a plain selection runs that action
 * with empty extras. The back id is taken apart and hides a page through the host's spopupManager
 * instead of running any action.
 */
package com.fendavio.office.dislikeshow.spopup.view;

import com.estrong.office.document.editor.global.R;
import com.tf.thinkdroid.common.app.Action;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.spopup.v2.DepthContent;
import com.tf.thinkdroid.spopup.v2.ItemSelectionListener;
import com.tf.thinkdroid.spopup.v2.ValueChangeListener;

/**
 * What the editor's popup pages do with a choice: a value picked in a gallery, list or picker
 * runs the editor action of the item's id with that value; the back button closes the page; any
 * other item runs its action.
 */
abstract class SpopupItemListener implements ItemSelectionListener, ValueChangeListener {

    /**
     * The popup owner, through which the activity's actions and the page manager are reached.
     */
    final EditorSpopup host;
    /** The page the listener hears, if it is a page; null for a menu. */
    final DepthContent content;

    SpopupItemListener(EditorSpopup host, DepthContent content) {
        this.host = host;
        this.content = content;
    }

    @Override
    public void onValueChanged(Object value, int id) {
        ActionExtras extras = new ActionExtras(1);
        // The value is stored as the extras' selected value, which the action reads back.
        Action.setExtraSelected(extras, value);
        runAction(id, extras);
    }

    @Override
    public void onItemSelected(int index, int id) {
        // The back id never reaches runAction, so no action named by it is ever run from here.
        if (id == R.id.common_action_back) {
            // a page made without its content is the page opened last
            host.spopupManager.hideDepthContent(content != null ? content.getId() : host.spopupManager.getCurrentContentId(), index);
            return;
        }
        runAction(id, new ActionExtras());
    }

    final void runAction(int id, ActionExtras extras) {
        // An id with no action registered on the activity does nothing.
        Action action = host.activity.getAction(id);
        if (action != null) {
            action.action(extras);
        }
    }
}
