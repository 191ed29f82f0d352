/*
 * Builds a popup action item whose view is a horizontal, vertically centred layout holding one
 * PenPreviewView, and keeps the PenShape that view draws. layout() must run first, since it
 * creates both the container returned by getView() and the preview view. When a NotepadController
 * is selected, its pen's stroke width and colour are copied onto the shared shape, and the view is
 * invalidated so it repaints with the new pen.
 */
package com.fendavio.office.dislikeshow.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import com.estrong.office.document.editor.global.R;
import com.fendavio.office.dislikeshow.notepad.NotepadController;
import com.fendavio.office.dislikeshow.notepad.PenShape;
import com.tf.thinkdroid.layout.rtl.RTLSupportLinearLayout;
import com.tf.thinkdroid.spopup.v2.item.ActionItem;

/**
 * Popup item showing a preview of the current pen.
 */
public final class PenPreviewItem extends ActionItem {
    
    private RTLSupportLinearLayout container;
    
    private PenPreviewView previewView;
    
    /**
     * Shared with PenPreviewView, which draws it; starts as a red stroke of width 5 until
     * setSelected() copies a controller's pen.
     */
    PenShape penShape = new PenShape(null, null, Color.RED, 5.0F);

    @Override
    public final void setSelected(Object param) {
        // Null before layout(), so a selection that arrives earlier is dropped entirely, including
        // the superclass call.
        if (previewView != null) {
            super.setSelected(param);
            if (param instanceof NotepadController) {
                NotepadController controller = (NotepadController) param;
                float width = controller.penStyle.strokeWidth;
                int color = controller.penStyle.strokeColor;
                penShape.strokeWidth = width;
                penShape.strokeColor = color;
                previewView.invalidate();
            }
        }
    }
    
    public PenPreviewItem(Context context, int itemId) {
        super(context, R.id.notepad_action_pen_img);
    }
    
    @Override
    public final View getView() {
        return container;
    }

    @Override
    public final void layout() {
        container = new RTLSupportLinearLayout(mContext);
        container.setOrientation(LinearLayout.HORIZONTAL);
        container.setGravity(Gravity.CENTER_VERTICAL);
        container.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
        
        previewView = new PenPreviewView(this, mContext);
        previewView.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
        container.addView(previewView);

        super.layout();
    }
}
