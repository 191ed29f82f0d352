/*
 * Moves each given shape one step toward the end of the current slide's shape list by swapping it
 * with its upper neighbour. The swaps run inside a begin/end update of the slide undo edits, with
 * an ink-shape edit for the current slide added first, and listeners are notified once afterwards.
 * No dialog is shown: showDialog applies at once and computeResult yields null. getItems collects
 * the non-null shapes of the drawing source.
 */
package com.fendavio.office.dislikeshow.action;

import com.fendavio.office.dislikeshow.undo.ShowInkShapeUndoableEdit;

import android.content.Context;

import com.fendavio.office.dislikeshow.ShowEditorActivity;
import com.fendavio.office.dislikeshow.undo.ShowUndoManager2;
import com.tf.drawing.IShape;
import com.tf.drawing.ShapeList;
import com.tf.thinkdroid.common.app.ActionExtras;

import java.util.ArrayList;
import java.util.List;

public final class MoveForwardAction extends ShapeAction {
    public MoveForwardAction(ShowEditorActivity editor, int attrKey) {
        super(editor, attrKey);
    }


    @Override
    protected final boolean applySelection(List shapeTypes, Object value, ActionExtras capture) {
        ShowEditorActivity editor = (ShowEditorActivity)getShowActivity();
        ShapeList shapeList = editor.getCurrentSlide().getShapeList();
        boolean applied = false;
        if (shapeTypes != null && !shapeTypes.isEmpty()) {
            ShowUndoManager2 manager = editor.getUndoManager2();
            manager.slideEdits.beginUpdate();
            manager.slideEdits.addEdit(new ShowInkShapeUndoableEdit(getShowActivity(), getShowActivity().getCurrentSlide()));
            // Shapes are processed in the given list order, and each swaps at most once per call.
            for (int i = 0, n = shapeTypes.size(); i < n; i++) {
                IShape shape = (IShape)shapeTypes.get(i);
                int index = shapeList.indexOf(shape);
                // A shape at the last index stays put; otherwise it swaps with the next shape
                // unless that one is selected, so with [A, B, C] and only A selected the list
                // becomes [B, A, C].
                if(index + 1 != shapeList.size()) {
                    if(!shapeList.get(index + 1).isSelected()){
                        IShape neighbour = shapeList.get(index + 1);
                        shapeList.set(index + 1, shape);
                        shapeList.set(index, neighbour);
                        applied |= true;
                    }
                }
            }
            manager.slideEdits.endUpdate();
            manager.slideEdits.notifyChanged();
        }
        // True when at least one swap happened; a null or empty list returns false without
        // touching the undo manager.
        return applied;
    }


    @Override
    protected final Object computeResult(Object capture){
        return null;
    }


    @Override
    protected final void showDialog(Context context, Object capture){
        applyResult(capture);
    }


    @Override
    protected final List getItems() {
        ShowEditorActivity editor = (ShowEditorActivity)getShowActivity();
        List list = new ArrayList();
        ShapeList source = editor.getDrawingSource();
        for (int i = 0; i < source.size(); i++) {
            IShape shape = source.get(i);
            if (shape != null) {
                list.add(shape);
            }
        }
        return list;
    }
}
