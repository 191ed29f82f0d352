/*
 * Holds an action's inputs and outputs in a sparse array keyed by slot number: slot 0 holds a
 * shape list, slot 1 a styled document and slot 2 a slide, each read back with a cast.
 */
package com.fendavio.office.dislikeshow.action;

import android.util.SparseArray;

import com.tf.drawing.ShapeList;
import com.tf.show.doc.Slide;
import com.tf.show.doc.text.DefaultStyledDocument;

/**
 * Stores the arguments which are passed to and from an action.
 */
public final class ActionArguments {
    /**
     * Package-visible so other action classes can fill slots directly; a slot never set reads back
     * as null.
     */
    SparseArray slots = new SparseArray(4);

    private Object getSlot(int id){
        return this.slots.get(id);
    }
    public final ShapeList getShape(){
        Object slot = this.getSlot(0);
        return (slot != null) ? (ShapeList)slot : null;
    }
    public final DefaultStyledDocument getDocument(){
        return (DefaultStyledDocument)this.getSlot(1);
    }
    public final Slide getSlide(){
        return (Slide)this.getSlot(2);
    }
}
