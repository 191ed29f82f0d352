/*
 * Stores the picked colour on the host before running the action of the item's id.
 */
package com.fendavio.office.dislikeshow.spopup.view;

/**
 * The slide show's laser pen colour popup: the colour picked becomes the pen's and runs the pen
 * colour action.
 */
public final class LaserColorPopupListener extends SpopupItemListener {

    public LaserColorPopupListener(EditorSpopup host) {
        super(host, null);
    }

    @Override
    public void onValueChanged(Object value, int id) {
        // A value that is not an Integer leaves the pen colour as it was but still runs the
        // action; otherwise the colour is stored first, so the action sees it.
        if (value instanceof Integer) {
            host.penColor = ((Integer) value).intValue();
        }
        super.onValueChanged(value, id);
    }
}
