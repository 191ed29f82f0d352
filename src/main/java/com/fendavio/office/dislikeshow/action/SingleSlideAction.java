/*
 * Base for dialog actions that work on one slide: getItems wraps the editor's current slide in a
 * one-element list, or returns null when no slide is current.
 */
package com.fendavio.office.dislikeshow.action;

import com.fendavio.office.dislikeshow.ShowEditorActivity;
import com.tf.show.doc.Slide;

import java.util.ArrayList;
import java.util.List;

public abstract class SingleSlideAction extends DialogAction {

    protected SingleSlideAction(ShowEditorActivity showEditorActivity, int actionId) {
        super(showEditorActivity, actionId);
    }

    @Override
    protected final List getItems() {

        Slide currentSlide = ((ShowEditorActivity) getShowActivity())
                .getCurrentSlide();
        Object slideList;

        if(currentSlide != null) {
            slideList = new ArrayList(1);
            ((ArrayList)slideList).add(currentSlide);
        } else {
            slideList = null;
        }

        return (List)slideList;

    }
}
