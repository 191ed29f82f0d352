/*
 * Opens the slide transition popup; computeResult and applySelection are inert. showDialog makes
 * the transition gallery load the slide transition. It then either leaves text editing and defers
 * showing by 100 ms to SlideTransitionRunnable, or shows the popup stored under itemIds[6] at
 * once.
 */
package com.fendavio.office.dislikeshow.action;

import android.content.Context;

import com.estrong.office.document.editor.global.R;
import com.fendavio.office.dislikeshow.ShowBaseMode;
import com.fendavio.office.dislikeshow.ShowEditorActivity;
import com.fendavio.office.dislikeshow.spopup.view.EditorSpopup;
import com.fendavio.office.dislikeshow.spopup.view.SlideTransitionRunnable;
import com.fendavio.office.dislikeshow.widget.SlideTransitionGallery;
import com.tf.thinkdroid.common.app.ActionExtras;

import java.util.List;

public final class SlideTransitionSpopupAction extends SingleSlideAction{

    @Override
    protected final Object computeResult(Object param) {
        return null;
    }

    @Override
    protected final boolean applySelection(List items, Object selection, ActionExtras extras) {
        return false;
    }

    public SlideTransitionSpopupAction(ShowEditorActivity activity, int viewId) {
        // viewId is ignored; the fixed transition popup action id is always used.
        super(activity, R.id.show_action_slide_transition_spopup);
    }

    @Override
    protected final void showDialog(Context context, Object preSelection) {
        EditorSpopup spopupViewManager = ((ShowEditorActivity) getShowActivity()).getSpopupViewManager();
        // The gallery state is loaded before either branch, so the deferred show and the immediate
        // show both see it.
        spopupViewManager.getTransitionMenu();
        
        ((SlideTransitionGallery)spopupViewManager.getTransitionMenu().findItem(R.id.show_action_slide_transition_type)).loadSlideTransition();

        ShowBaseMode stateManager = spopupViewManager.activity.getStateManager();

        if (stateManager.isEditing()) {
            stateManager.exitTextEditing();
            spopupViewManager.activity.getHandler().postDelayed(new SlideTransitionRunnable(spopupViewManager), 100);

        } else {
            spopupViewManager.spopupManager.showSPopup(spopupViewManager.activity.itemIds[6], false);
        }
    }

}
