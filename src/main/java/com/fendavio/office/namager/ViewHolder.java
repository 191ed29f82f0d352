/*
 * Caches one row's child views so a reused row can be filled without looking each view up again.
 * It holds references only; nothing here fills them in.
 */
package com.fendavio.office.namager;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The views of one row of FileListAdapter, kept with the row.
 */
final class ViewHolder {
    View frame;
    TextView name;
    TextView desc;
    TextView subDesc;
    ImageView icon;
    View checkFrame;
    CheckBox check;
    View favoriteFrame;
    View favorite;
    View delete;
    View titleBar;
    View menuBar;
    View menu;
    View menuClose;
    View menuFavorite;
    View menuShare;
    View menuUpload;
}
