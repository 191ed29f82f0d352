/*
 * A preview row for free drawing that shows a sample stroke in the pen settings of a scribble pad
 * controller. layout() builds a container holding one FreeDrawCanvas and creates the shape that
 * the canvas draws. setSelected copies line color, width and cap from the current controller into
 * that shape and redraws. Because setSelected uses shape and canvasView, which only layout()
 * creates, it has to come after layout().
 */
package com.tf.thinkdroid.spopup.v2.item;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.estrong.office.document.editor.global.R;
import com.tf.thinkdroid.layout.rtl.RTLSupportLinearLayout;
import com.tf.thinkdroid.scribblepad.AttachableScribblePad;
import com.tf.thinkdroid.scribblepad.ScribbleShape;
import com.tf.thinkdroid.scribblepad.ScribblePadController;

public final class FreeDrawItem extends ActionItem
{
    private String description;

    @Override
    public final void setSelected(Object o) {
        super.setSelected(o);
        
        // An AttachableScribblePad that differs from the current one becomes the controller. Any
        // other value keeps the current controller, and its settings are still copied below.
        if ((o instanceof AttachableScribblePad) && (scribblePad != o)) {
            scribblePad = (AttachableScribblePad)o;
            
        }
        shape.lineColor = scribblePad.getLineColor();
        shape.lineWidth = scribblePad.getLineWidth();
        shape.cap = scribblePad.getCap();
        canvasView.invalidate();
    }

    
    ScribbleShape shape;
    ScribblePadController scribblePad;
    FreeDrawCanvas canvasView;

    /**
     * The action id is always the preview resource id. The controller and the accessibility text
     * are stored for layout().
     */
    public FreeDrawItem(Context context, int paramInt, ScribblePadController scribbleController, String announceText){
        super(context, R.id.sp_act_freedraw_perview);
        scribblePad = scribbleController;
        description = announceText;
    }

    private RTLSupportLinearLayout container;
    
    @Override
    public final View getView() {
        return container;
    }
    
    @Override
    public final void layout() {
        container = new RTLSupportLinearLayout(mContext);
        container.setOrientation(LinearLayout.HORIZONTAL);
        container.setGravity(Gravity.CENTER_VERTICAL);
        container.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        // The shape takes the controller's color and width as they are at layout time. setSelected
        // later refreshes them and also sets the cap.
        shape = new ScribbleShape(null, null, Integer.valueOf(scribblePad.getLineColor()), scribblePad.getLineWidth());
        canvasView = new FreeDrawCanvas(this, mContext);
        canvasView.setContentDescription(description);
        canvasView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        canvasView.addOnAttachStateChangeListener(new FreeDrawAttachListener(this));
        container.addView(canvasView);
        super.layout();
    }
}
