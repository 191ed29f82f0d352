/*
 * Inserts one empty text box into the current slide through the InsertShapeAction2 flow. onClick
 * runs action with a RESULT_OK result code, and runFallback goes straight to runConfirmed, so the
 * base insertion logic runs on both paths. createShapeRange starts the box at half the paper width
 * by a tenth of its height, passes it through computeBounds and adjustBounds, and links the text
 * document back to the shape.
 */
package com.fendavio.office.dislikeshow.action;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.estrong.office.document.editor.global.R;
import com.fendavio.office.dislikeshow.ShapeBoundsUtils;
import com.fendavio.office.dislikeshow.ShowEditorActivity;
import com.tf.drawing.IBounds;
import com.tf.drawing.IShape;
import com.tf.drawing.RectangularBounds;
import com.tf.drawing.ShapeList;
import com.tf.drawing.ShapeRange;
import com.tf.show.doc.Slide;
import com.tf.show.doc.drawingmodel.ShowClientTextbox;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.drawing.edit.ShapeFactory;

import java.awt.Dimension;
import java.awt.Rectangle;

public final class InsertTextboxAction extends InsertShapeAction2 {

    public InsertTextboxAction(ShowEditorActivity showActivity, int actionId) {
        super(showActivity, R.id.show_action_insert_textbox);
    }

    @Override
    protected final ShapeList createShapeRange(Intent data) {

        ShowEditorActivity showActvity = (ShowEditorActivity) getShowActivity();
        IShape shape = null;
        if (null != showActvity) {
            Slide slide = showActvity.getController().getCurrentSlide();
            shape = ShapeFactory
                    .createTextboxShape(slide, true, true);
            
            // reset bound
            Dimension slideSize = slide.document.getPageSetup()._paperSize;
            
            // For a 9600 by 7200 paper size, this gives a 4800 by 720 rectangle at the origin. The
            // int casts truncate any fraction.
            final Rectangle boundsRect = new Rectangle((int)(.5F * slideSize.width), (int)(.1F * slideSize.height));
            IBounds newBounds = new RectangularBounds(boundsRect);
            newBounds = ShapeBoundsUtils.adjustBounds(shape.getShapeID(),slide, slideSize, 
            		ShapeBoundsUtils.computeBounds(showActvity, shape.getShapeType(), newBounds));
            shape.setBounds(newBounds);
            
            ShowClientTextbox clientTextbox = (ShowClientTextbox) shape.getClientTextbox();
            // The client textbox's document is pointed back at its shape before the base class
            // looks the document up to open an edit box.
            clientTextbox.textDoc.setShape(shape);
        }

        ShapeList sl = null;

        if (shape != null) {
            sl = new ShapeRange();
            sl.add(shape);
        }

        return sl;
    }

    @Override
    protected final boolean runFallback(ActionExtras extras) {
        return runConfirmed(extras);
    }

    @Override
    public final void onClick(View v) {

        ActionExtras ae = new ActionExtras();
        ae.put("thinkdroid.action.result_code", Activity.RESULT_OK);        
        // The result code is supplied here so that action sees a confirmed result without any
        // activity result arriving.
        action(ae);

        ((ShowEditorActivity) getShowActivity()).getSpopupViewManager().dismissIfVisible();
    }
}
