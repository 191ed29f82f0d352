/*
 * Shows the popup keyed by itemIds[6] with the value -1, and does nothing else.
 */
package com.fendavio.office.dislikeshow.spopup.view;

public final class SlideTransitionRunnable implements Runnable {
    final EditorSpopup host;

    public SlideTransitionRunnable(EditorSpopup editorSpopup) {
        this.host = editorSpopup;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.host.spopupManager.show(this.host.spopupManager.getPopup(this.host.activity.itemIds[6]), -1);
    }
}
