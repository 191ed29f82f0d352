/*
 * Serves as the base for colour actions: it turns a colour pick into an MSOColor and an alpha and
 * passes them to the subclass's applyColor. The picked item is either the automatic marker or an
 * Integer ARGB value. The marker gives an automatic-typed MSOColor whose value comes from
 * getAutomaticColor. For an ARGB value, the red and blue bytes are swapped and the top byte
 * becomes the alpha.
 */
package com.fendavio.office.dislikeshow.action;

import com.fendavio.office.dislikeshow.ShowEditorActivity;
import com.tf.drawing.MSOColor;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.app.SelectionConstants;

import java.util.List;

public abstract class ShapeColorAction extends ShapeAction {
    protected ShapeColorAction(ShowEditorActivity context, int actionId) {
        super(context, actionId);
    }

    /**
     * The picked item itself is returned as the result, unchanged.
     */
    @Override
    protected final Object computeResult(Object newSelectedItem) {
        return newSelectedItem;
    }

    /**
     * Returns a MSO color value for the automatic selection
     *
     * @return an MSO color value
     */
    protected abstract int getAutomaticColor();

    /**
     * Applies the given MSOColor and alpha to the given shapes
     *
     * @param selectedShapes
     * @param msoColor
     * @param alpha
     * @param extras
     * @return true if succeed
     */
    protected abstract boolean applyColor(List selectedShapes, MSOColor msoColor, float alpha, ActionExtras extras);

    @Override
    protected final boolean applySelection(List selectedShapes, Object newSelectedItem, ActionExtras extras) {
        boolean success = false;

        // An empty or null list, or a null picked item, returns false without calling applyColor.
        if (selectedShapes != null && !selectedShapes.isEmpty() && newSelectedItem != null) {
            MSOColor msoColor = null;
            float alpha = 1f;
            int argbOrAuto;
            // The automatic marker is matched by identity, and alpha stays at 1.
            if (SelectionConstants.SELECTED_AUTOMATIC == newSelectedItem) {
                argbOrAuto = getAutomaticColor();
                msoColor = new MSOColor(0);
                msoColor.type = 8/*MSOCOLOR_AUTOMATIC*/;
                msoColor.value = argbOrAuto;
            } else {
                argbOrAuto = (Integer) newSelectedItem;
                int r = argbOrAuto & 0x000000FF;
                int g = argbOrAuto & 0x0000FF00;
                int b = argbOrAuto & 0x00FF0000;
                // Example: 0x80FF8000 gives r 0x00, g 0x8000 and b 0xFF0000, so rgb is 0x0080FF
                // and alpha is 128/255, about 0.50.
                int rgb = r << (2 * 8) | g | (b >> (2 * 8));
                msoColor = new MSOColor(rgb);
                alpha = ((argbOrAuto >> 24) & 0x000000FF) / (float) 0xFF;
            }

            success = applyColor(selectedShapes, msoColor, alpha, extras);
        }

        return success;
    }

}
