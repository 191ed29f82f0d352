package com.fendavio.office.dislikeshow.spopup.view;

import android.content.Context;

import com.tf.thinkdroid.spopup.v2.item.TextItem2;

/**
 * Text item that stays fully opaque when disabled.
 */
public final class SlideLayoutItemRunnable extends TextItem2 {
    final EditorSpopup host;

    // The flag and icon arguments are ignored; the item is always created unchecked and without an icon.
    public SlideLayoutItemRunnable(EditorSpopup editorSpopup, Context context, String title, boolean checked, int iconId, String tag) {
        super(context, title, false, -1, tag);
        this.host = editorSpopup;
    }

    @Override // com.tf.thinkdroid.spopup.v2.item.TextItem2
    public final void setSingleEnabled(boolean enabled) {
        super.setSingleEnabled(enabled);
        // rootLayout may be null before the view is built; the alpha is then left alone.
        if (this.rootLayout != null) {
            this.rootLayout.setAlpha(1.0f);
        }
    }
}
