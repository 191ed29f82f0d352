/*
 * Callbacks the preview adapter fires from a tile: a tap on its icon, either favorite button, or
 * the send menu entry.
 */
package com.fendavio.office.namager.content;

import android.view.View;
import android.widget.ImageButton;

import com.fendavio.office.namager.FileItem;

public abstract interface RecentPreviewListener {
    public abstract void onItemClick(FileItem item);

    public abstract void onFavoriteClick(View bottomMenu, ImageButton topMenu, FileItem item);

    public abstract void onSendClick(FileItem item);
}
