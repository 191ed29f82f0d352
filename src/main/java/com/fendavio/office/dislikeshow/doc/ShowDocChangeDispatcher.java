/*
 * Turns change notifications from the slide model into DocumentChangeEvents for registered
 * listeners, resolving each change to its owning slide and that slide's index. Shape and comment
 * callbacks are first wrapped in a ShapeChangeEvent or CommentChangeEvent, while slide moves and
 * notes edits build the event directly. Every path ends in fireDocumentChange, which marks the
 * loader and slide modified for relevant events and then calls the listeners in order of
 * registration. Nothing is dispatched while owner or its document is null.
 */
package com.fendavio.office.dislikeshow.doc;

import com.fendavio.office.dislikeshow.event.ChangeListener;
import com.fendavio.office.dislikeshow.event.CommentChangeEvent;
import com.fendavio.office.dislikeshow.event.DocumentChangeEvent;
import com.fendavio.office.dislikeshow.event.DocumentChangeListener;
import com.fendavio.office.dislikeshow.event.ShapeChangeEvent;
import com.tf.drawing.DrawingDocument;
import com.tf.drawing.IShape;
import com.tf.show.doc.Layout;
import com.tf.show.doc.Master;
import com.tf.show.doc.Notes;
import com.tf.show.doc.ShowComment;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.Slide;

import java.util.List;
import java.util.Vector;

public final class ShowDocChangeDispatcher implements ChangeListener {

    /**
     * A Vector that allows duplicates, so a listener added twice is notified twice.
     */
    protected List listeners;
    public ShowDocLoader owner;

    public ShowDocChangeDispatcher() {
        listeners = new Vector();
    }

    /**
     * A null owner yields null here, which turns every fire method into a no-op.
     */
    public ShowDoc getDocument() {
        return owner != null ? owner.document : null;
    }

    // ---------------------------------------------------------------------
    // ChangeListener methods
    // ---------------------------------------------------------------------

    @Override
    public void onSlideChanged(Slide slide) {
        // An index of -1 is passed because this callback carries no position.
        this.fireSlideChanged(slide, -1);
    }

    @Override
    public void onShapeChanged(IShape shape, int idx) {
        this.fireShapeChange(new ShapeChangeEvent(this, shape, idx));
    }

    @Override
    public void onCommentChanged(int idx, ShowComment comment) {
        this.fireCommentChange(new CommentChangeEvent(this, idx, comment));
    }

    @Override
    public void onCommentReplaced(int idx, ShowComment comment1, ShowComment comment2) {
        this.fireCommentChange(new CommentChangeEvent(this, idx, comment1, comment2));
    }

    public void addListener(DocumentChangeListener listener) {
        listeners.add(listener);
    }

    public void fireEvent(Object source, int what, int slideNum, Slide slide) {
        DocumentChangeEvent event = new DocumentChangeEvent(source, what, slideNum, slide);
        this.fireDocumentChange(event);
    }

    public void fireSlideEvent(Object source, int type, int pos, int slideNum, Slide slide) {
        DocumentChangeEvent event = new DocumentChangeEvent(source, 4, pos, slideNum, slide);
        this.fireDocumentChange(event);
    }

    public void fireSlideChanged(Slide slide, int idx) {
        this.fireShapeChange(new ShapeChangeEvent(this, slide, idx));
    }

    // ---------------------------------------------------------------------

    public void updateSlide(Slide slide, int idx) {
        ShowDoc doc = this.getDocument();
        if (getDocument() != null) {
            // The index is read before the move, so the event carries both positions: a slide
            // moved from 2 to 0 fires with pos 2 and slideNum 0.
            int position = doc.getSlideIndex(slide);
            // Masters and layouts are kept in lists of their own, so each kind is moved only
            // within its own list.
            if (slide.isMaster()) {
                doc.masterList.move((Master) slide, idx);
            } else if (slide.isLayout()) {
                doc.layoutList.move((Layout) slide, idx);
            } else {
                doc.slideList.move(slide, idx);
            }
            owner.setModified(true);

            this.fireSlideEvent(this, 4, position, idx, slide);
        }
    }

    public void setNotes(Object source, Slide slide, String notes) {
        if (this.getDocument() != null) {
            // A null source is replaced by the dispatcher so listeners always get a sender.
            source = source != null ? source : this;

            // Notes are created on first use so that setting text never needs an existing Notes
            // object.
            if (slide.notes == null) {
                slide.notes = new Notes();
            }
            slide.notes.setText(notes);

            int position = this.getDocument().getSlideIndex(slide);
            this.fireEvent(source, 5, position, slide);
        }
    }

    private void fireShapeChange(ShapeChangeEvent shapeChangeEvent) {
        if (this.getDocument() != null) {

            // walk up the containers to the owning slide
            DrawingDocument dd = shapeChangeEvent.container;
            // Each container that is not a slide is treated as a shape and replaced by its own
            // container, until the owning slide is reached.
            while (!(dd instanceof Slide)) {
                dd = ((IShape) dd).getContainer();
            }

            Slide slide = (Slide) dd;
            int pos = this.getDocument().getSlideIndex(slide);

            DocumentChangeEvent event = new DocumentChangeEvent(this, shapeChangeEvent, pos, slide);
            this.fireDocumentChange(event);
        }
    }

    private void fireCommentChange(CommentChangeEvent commentChangeEvent) {
        if (this.getDocument() != null) {
            ShowComment comment = commentChangeEvent.comment;
            Slide slide = comment.slide;
            int pos = this.getDocument().getSlideIndex(slide);

            DocumentChangeEvent event = new DocumentChangeEvent(this, commentChangeEvent, pos, slide);
            this.fireDocumentChange(event);
        }
    }

    private void fireDocumentChange(DocumentChangeEvent e) {
        if (this.getDocument() != null) {
            // Only relevant events mark the loader and the slide as modified, but listeners are
            // told of every event.
            if (e.isRelevant()) {
                if (!this.owner.isModified()) {
                    this.owner.setModified(true);
                }
                e._slide.modified = true;
            }

            for (int i = 0; i < this.listeners.size(); i++) {
                ((DocumentChangeListener) this.listeners.get(i)).documentChanged(e);
            }
        }
    }
}
