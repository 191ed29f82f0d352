/*
 * Base class for text-editing show actions: it casts the activity to ShowEditorActivity and the
 * state manager's selectable root view to EditableRootView, and redraws the current slide after an
 * edit. Subclasses call finishEdit once their change is made; it re-lays out the editable view if
 * there is one, then invalidates the slide through notifyChanged.
 */
package com.fendavio.office.dislikeshow.text.action;

import com.fendavio.office.dislikeshow.ShowEditorActivity;
import com.fendavio.office.dislikeshow.action.ShowAction;
import com.fendavio.office.dislikeshow.text.EditableRootView;
import com.tf.show.doc.Slide;
import com.tf.thinkdroid.common.app.ActionFrameWorkActivity;

public abstract class EditorAction extends ShowAction {

    public EditorAction(ShowEditorActivity activity, int charSequence) {
        super(activity, charSequence);
    }

    public final ShowEditorActivity getEditorActivity() {
        return (ShowEditorActivity) super.getShowActivity();
    }

    public final EditableRootView getEditableRootView() {
        // Throws ClassCastException if the state manager's selectable root view is not an
        // EditableRootView, so only editor states that supply one should use this.
        return (EditableRootView) ((ShowEditorActivity) super.getShowActivity()).getStateManager().getSelectableRootView();
    }

    @Override
    public void notifyChanged() {
        final ShowEditorActivity showEditor = (ShowEditorActivity) super.getShowActivity();

        // The controller's current index is mapped to a slide id, and that slide is the one
        // invalidated.
        showEditor.getViewManager().invalidateSlide(showEditor.getViewManager().getSlideId(showEditor.getController().currentIndex));
    }

    /** The edited text is laid out and shown again after the action changed it. */
    protected final void finishEdit() {
        EditableRootView view = getEditableRootView();
        if (view != null) {
            view.updateLayout();
        }
        notifyChanged();
    }
    
    @Override
    public ActionFrameWorkActivity getActivity() {
    	return (ShowEditorActivity) super.getShowActivity();
    }

}
