/*
 * Shows the popup keyed by itemIds[1] with the value -1. It then sets the slide-background item to
 * the current slide's fill colour, boxed as an Integer, so the item reflects the slide at the
 * moment the popup opens.
 */
package com.fendavio.office.dislikeshow.spopup.view;

import com.estrong.office.document.editor.global.R;

public final class SlideBackgroundRunnable implements Runnable {
    final EditorSpopup host;

    public SlideBackgroundRunnable(EditorSpopup editorSpopup) {
        this.host = editorSpopup;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.host.spopupManager.show(this.host.spopupManager.getPopup(this.host.activity.itemIds[1]), -1);
        this.host.backgroundPopup.setItemValue(R.id.show_action_format_slide_background, Integer.valueOf(EditorSpopup.getSlideFillColor(this.host.activity.getCurrentSlide())));
    }
}
