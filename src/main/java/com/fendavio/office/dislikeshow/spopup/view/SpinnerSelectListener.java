/*
 * Reacts to a new choice in the transition-direction spinner of a SpinnerItem by asking the slide
 * transition gallery in the transition menu to refresh its apply state.
 */
package com.fendavio.office.dislikeshow.spopup.view;

import android.view.View;
import android.widget.AdapterView;

import com.estrong.office.document.editor.global.R;
import com.fendavio.office.dislikeshow.ShowEditorActivity;
import com.fendavio.office.dislikeshow.widget.SlideTransitionGallery;

/**
 * The {@link AdapterView.OnItemSelectedListener} for resolving a selected spinner option. 
 * 
 */
final class SpinnerSelectListener implements AdapterView.OnItemSelectedListener {
    final SpinnerItem owner;
    SpinnerSelectListener(SpinnerItem owner_) {
        owner = owner_;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The spinner item's context is cast to the editor activity, so the item must be built
        // with that activity as its context.
        ShowEditorActivity activity = (ShowEditorActivity) owner.mContext;

        // apply a slide transition
        EditorSpopup viewManager = activity.getSpopupViewManager();
        // The gallery is found by its item id in the transition menu, and the cast expects that
        // item to be a SlideTransitionGallery.
        SlideTransitionGallery gallery = (SlideTransitionGallery) viewManager.getTransitionMenu().findItem(
                R.id.show_action_slide_transition_type);

        gallery.updateApplyState();
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }
}
