/*
 * Handles a slide change on the activity's handler, in a fixed order. First, in editing state, it
 * ends text editing on the old slide and resets the finder. In mode three, it renders the new
 * slide if it has no picture yet. Then it asks the activity to change slides, passing the event's
 * transition and direction, and calls onPresentationEnd. In mode one, it loads the stored scribble
 * shapes for the new slide and resets the screen slide. Finally, it shows the page number when the
 * event asks for it.
 */
package com.fendavio.office.dislikeshow;

import com.estrong.office.document.editor.global.R;
import com.fendavio.office.dislikeshow.event.StateChangeEvent;
import com.fendavio.office.dislikeshow.event.StateChangeListener;
import com.fendavio.office.dislikeshow.view.ScribbleSlideView;
import com.fendavio.office.dislikeshow.view.SlideViewManager;
import com.tf.show.doc.Slide;
import com.tf.thinkdroid.common.widget.FinderView;

/**
 * SlideChangeListener
 */
final class SlideChangeListener implements StateChangeListener {

    final ShowEditorActivity activity;

    SlideChangeListener(ShowEditorActivity showActivity) {
        activity = showActivity;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void stateChanged(final StateChangeEvent event) {
        activity.postToHandler(new Runnable() {
            @Override
            public void run() {
                try {
                    // oldState and newState must be Integer. Because the casts run inside the try
                    // block, a wrong type is printed and the whole change is skipped.
                    int oldIndex = ((Integer) event.oldState).intValue();
                    int newIndex = ((Integer) event.newState).intValue();
                    ShowBaseMode stateManager = activity.getStateManager();
                    if (stateManager.isEditing()) {
                        // The old slide is found by oldIndex. endTextEdit then gets that slide's
                        // own getSlideIndex rather than oldIndex.
                        Slide oldSlide = activity.getController().getDocumentHolder().owner.getSlide(oldIndex);
                        // This cast requires the state manager to be a ShowEditorPresenter
                        // whenever isEditing is true.
                        ShowEditorPresenter presenter = (ShowEditorPresenter)stateManager;
                        presenter.endTextEdit(oldSlide.getSlideIndex());
                        if (stateManager.isInputEnabled()) {
                            FinderView finderView = activity.getFinderView();
                            if (null != finderView) {
                                if (finderView.isReplaceVisible()) {
                                    // The replace button is disabled only while it is visible.
                                    // setTextFinded(false) runs either way.
                                    finderView.replaceButton.setEnabled(false);
                                }
                                finderView.setTextFinded(false);
                            }
                        }
                    }
                    if (stateManager.isModeThree()) {
                        // update the new slide if it has no picture yet.
                        SlideViewManager viewManger = activity.getViewManager();
                        int slideId = viewManger.getSlideId(newIndex);
                        // Rendering is skipped when a picture already exists for the slide id, so
                        // going back to a slide does not render it again.
                        if (!viewManger.hasPicture(slideId)) {
                            viewManger.updateSlide(slideId, false, false);
                        }
                    }

                    // The slide switch comes after the text edit ends and before the mode-one
                    // shape loading and the page number.
                    activity.changeSlide(oldIndex, newIndex, event.transition, event.horizontalDirection);
                    activity.onPresentationEnd();
                    if (stateManager.isModeOne()) {
                        // set shapes for the current slide.
                        ScribbleSlideView scribbleView = (ScribbleSlideView)activity
                                .findViewById(R.id.show_ui_directdraw_panel);
                        Slide slide = scribbleView.activity.getController().getDocumentHolder().owner.getSlide(newIndex);
                        // Scribble shapes are stored by slideId, not by position, so newIndex is
                        // first turned into a Slide to get its id.
                        scribbleView.setShapes(scribbleView.shapeStore.getShapesForSlide(slide.slideId));
                        activity.resetScreenSlide();
                    }
                    // The page number is shown only when the event sets isShowSlideCount and the
                    // mode is not three.
                    if (event.isShowSlideCount && !stateManager.isModeThree()) {
                        activity.showPageNumber(newIndex);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

}
