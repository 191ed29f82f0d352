/*
 * Applies the transition picked in the transition popup to the current slide. doIt does all the
 * work, while computeResult and applySelection are inert. It reads the duration and the gallery
 * index from the popup items, adjusts the index on newer Android versions, and writes the
 * transition through a ShowDocProvider. Old and new transitions are recorded as one
 * ShowTransitionEdit inside a compound edit. It then enables transitions on the animation
 * controller for a non-zero type, fires a document event and refreshes the spopup manager.
 */
package com.fendavio.office.dislikeshow.action;

import android.os.Build;

import com.estrong.office.document.editor.global.R;
import com.fendavio.office.dislikeshow.ShowEditorActivity;
import com.fendavio.office.dislikeshow.animation.AnimationManager;
import com.fendavio.office.dislikeshow.undo.ShowUndoManager2;
import com.fendavio.office.dislikeshow.undo.edit.ShowTransitionEdit;
import com.fendavio.office.dislikeshow.widget.SlideTransitionGallery;
import com.tf.show.doc.ShowDocProvider;
import com.tf.show.doc.Slide;
import com.tf.show.doc.SlideTransition;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.spopup.v2.BasePopupView;
import com.tf.thinkdroid.spopup.v2.item.NumberGalleryItem;

import java.util.List;

public final class SlideTransitionAction extends SingleSlideAction {

    @Override
    protected final Object computeResult(Object param) {
        return null;
    }

    @Override
    protected final boolean applySelection(List items, Object selection, ActionExtras extras) {
        return false;
    }

    @Override
    protected final void doIt(ActionExtras extras) {
        ShowEditorActivity activity = (ShowEditorActivity) getShowActivity();
        activity.ensureAnimationController();

        AnimationManager animationController = activity.getAnimationController();

        ShowDocProvider docProvider = new ShowDocProvider(activity.getController().getDocumentHolder().owner.document);

        Slide slide = activity.getCurrentSlide();
        // Without a current slide nothing changes and no edit is recorded.
        if (slide != null) {
            int slideId = slide.slideId;

            ShowUndoManager2 undoMan = activity.getUndoManager2();
            undoMan.createCompoundEdit();

            undoMan.slideEdits.beginUpdate();

            // Captured before setTransition so the undo edit can restore it.
            SlideTransition oldTransition = docProvider.getSlideSettings(slideId).getTransition();
            BasePopupView popup = activity.getSpopupViewManager().getTransitionMenu();

            String value1 = ((NumberGalleryItem) popup
                    .findItem(R.id.show_action_slide_transition_duration)).getValue();
            // An empty or null duration becomes "0"; any other text goes to Float.parseFloat
            // unchanged.
            final String time = value1 == null || value1.equals("") ? "0" : value1;

            SlideTransitionGallery gallery = (SlideTransitionGallery) popup
                    .findItem(R.id.show_action_slide_transition_type);
            int type = gallery.getSelectedIndex();

            // On API 23 and above, indexes 17-20 move up by one and 21 by two
            if (Build.VERSION.SDK_INT >= 23) {
                // Index 18 becomes 19 and 21 becomes 23, while 16 and 22 keep their values.
                if (type >= 17 && type <= 20) {
                    type++;
                } else if (type == 21) {
                    type += 2;
                }
            }
            docProvider.setTransition(slideId, type, Float.parseFloat(time), gallery.getTransitionType());

            SlideTransition newTransition = docProvider.getSlideSettings(slideId).getTransition();
            // The update is closed and listeners are notified only after the new transition has
            // been read back for the undo record.
            undoMan.slideEdits.endUpdate();
            undoMan.slideEdits.notifyChanged();
            ShowTransitionEdit transitionEdit = new ShowTransitionEdit(activity, docProvider,
                    oldTransition, newTransition);
            undoMan.postEdit(transitionEdit);
            undoMan.endCompoundEdit();

            // A non-zero type switches transitions on; type 0 leaves the controller's flag as it
            // was.
            if (type != 0 ) {
                animationController.transitionsEnabled = true;
            }

            int slideEditType = activity.getController().currentIndex;

            try {
                // Event 6 carries the controller's currentIndex and the slide; a failure is
                // printed and does not stop the refresh below.
                activity.getController().getDocumentHolder().fireEvent(this, 6, slideEditType, slide);
            } catch (Exception e) {
                e.printStackTrace();
            }

            activity.getSpopupViewManager().refresh();
        }
    }

    public SlideTransitionAction(ShowEditorActivity activity, int viewId) {
        super(activity, R.id.show_action_slide_transition);
    }
}
