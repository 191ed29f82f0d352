/*
 * Turns a color-picker selection into an MSOColor plus a transparency from 0 to 1, passes both to
 * the subclass's applyColor, and then records the selected value in the extras. The automatic
 * choice becomes a type-8 color with value 0 and transparency 1.0.
 */
package com.tf.thinkdroid.calc.edit.action;

import com.tf.drawing.MSOColor;
import com.tf.thinkdroid.common.app.Action;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.app.TFActivity;

public abstract class ColorAction extends ShapeAction {

    public ColorAction(TFActivity activity, int actionID) {
    	super(activity, actionID);
    }

    protected abstract void applyColor(MSOColor clr, float transparency);

    @Override
	protected final void performAction(ActionExtras extras) {    
    	Object value = getExtraSelected(extras);
    	
    	MSOColor color;
        float transparency;
        if(Action.SELECTED_AUTOMATIC == value) {
        	color = new MSOColor(0);
        	color.type = 8;
        	color.value = 0x00;
        	transparency = 1.0f;
        } else {
	        // Any other value is read as a packed int. Its low byte moves to bits 16–23 and bits
	        // 16–23 move to the low byte. For example, 0x80112233 gives color 0x332211, and its
	        // unsigned top byte gives transparency 128/255 ≈ 0.502.
	        int selectColor = (Integer)value;
	        
	        // swap RB
	        color = new MSOColor(((selectColor & 0x000000FF) << 16)
	        		| (selectColor & 0x0000FF00)
	        		| ((selectColor & 0x00FF0000) >> 16));
	        
	        // change 0~255 to 0~1
	        transparency = (selectColor >>> 24) / 255.f;
        }

        applyColor(color, transparency);
        
        setExtraNewValue(extras, value);
    }
}
