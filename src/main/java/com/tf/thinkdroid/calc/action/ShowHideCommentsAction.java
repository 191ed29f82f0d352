/*
 * Toggles whether every cell comment in the book is shown. Each call flips the activity's pending
 * flag: when it is set, comments are shown and the flag cleared, otherwise they are hidden and the
 * flag set, so the flag follows the hidden state. After the comments change, a "hideAllComments"
 * property change carrying the new hidden value is sent for the active sheet.
 */
package com.tf.thinkdroid.calc.action;

import com.estrong.office.document.editor.global.R;
import com.tf.cvcalc.doc.CVBook;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.doc.CellComment;
import com.tf.drawing.DefaultShape;
import com.tf.drawing.IShape;
import com.tf.thinkdroid.calc.CalcAction;
import com.tf.thinkdroid.calcchart.util.CVMutableEvent;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.app.TFActivity;

import java.util.Iterator;

/**
 * An action which shows or hides all comments of the book.
 */
public final class ShowHideCommentsAction extends CalcAction {

    /**
     * Marks every comment of every sheet as hidden or shown and deselects it.
     */
    private void setAllCommentsHidden(boolean hidden) {
    	
        CVBook book = getCalcActivity().getBook();
        // The display mode is set once for the book before the per-sheet loop, chosen by the
        // hidden argument.
        com.tf.calc.doc.CommentOptions.setDisplayMode(hidden ? 1 : 2);

        for (int i = 0; i < book.getSheetCount(); i++) {
            CVSheet sheet = book.getSheet(i);
            Iterator iterator = sheet.getComments().iterator();
            while (iterator.hasNext()) { 
                CellComment comment = (CellComment) iterator.next();
    
                // The hidden field and the shape's own VISIBLE property are set together so they
                // agree; a selected comment is then deselected.
                comment.hidden = hidden;
                ((DefaultShape) comment.shape).setOwnBooleanProperty(IShape.VISIBLE, !hidden);
                if (comment.shape.isSelected()) {
                    comment.shape.setSelected(false);
                }
            }
        }
    }
    
    /**
     * Constructor. 
     */
    public ShowHideCommentsAction(TFActivity host, int flags) {
    	super(host, R.id.calc_act_show_hide_all_comments);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final void doIt(ActionExtras args) {

    	if (getCalcActivity().getPendingFlag()) {
            setAllCommentsHidden(false);    
            CVMutableEvent evt = CVMutableEvent.obtain(getCalcActivity().getBook().getActiveSheet(), "hideAllComments", null, false);
            getCalcActivity().propertyChange(evt);
            // Each event is recycled once propertyChange returns, before the flag is updated.
            evt.recycle();
            getCalcActivity().setPendingFlag(false);
    	} else {
    		setAllCommentsHidden(true);    		
            CVMutableEvent evt = CVMutableEvent.obtain(getCalcActivity().getBook().getActiveSheet(), "hideAllComments", null, true);
            getCalcActivity().propertyChange(evt);
            evt.recycle();
            getCalcActivity().setPendingFlag(true);
    	}    	    	
    }
    
}
