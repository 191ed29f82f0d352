/*
 * Shows the popup keyed by itemIds[4] with the value -1 and then refreshes each LayoutPopup in the
 * array, in order. The refresh happens after showing, so the widgets update within the visible
 * popup; an empty array just shows it.
 */
package com.fendavio.office.dislikeshow.spopup.view;

import com.fendavio.office.dislikeshow.widget.LayoutPopup;

public final class SlideLayoutRunnable implements Runnable {
    final EditorSpopup host;
    final LayoutPopup[] widgets;

    public SlideLayoutRunnable(EditorSpopup editorSpopup, LayoutPopup[] layoutPopupArr) {
        this.host = editorSpopup;
        this.widgets = layoutPopupArr;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.host.spopupManager.show(this.host.spopupManager.getPopup(this.host.activity.itemIds[4]), -1);
        for (int i = 0; i < this.widgets.length; i++) {
            this.widgets[i].refresh();
        }
    }
}
