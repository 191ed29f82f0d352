/*
 * An adapter for a list of gallery folders, where each row shows a thumbnail, a name and an item
 * count. addItem appends FolderEntry values in order, and the position indexes them. getView
 * inflates a row only when no recycled view is given, then looks up the children by id and binds
 * them on every call.
 */
package com.tf.thinkdroid.spopup.v2.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.estrong.office.document.editor.global.R;
import com.tf.thinkdroid.spopup.v2.item.gallery.GalleryPickerItem;

import java.util.ArrayList;

final class GalleryHeaderAdapter extends FolderList
{
    ArrayList items = new ArrayList();

    public GalleryHeaderAdapter(Context context) {
        super(context);
    }

    @Override
    public final void addItem(FolderEntry headerItem) {
        items.add(headerItem);
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            if (inflater == null) {
                inflater = LayoutInflater.from(context);
            }
            convertView = inflater.inflate(R.layout.spopup_gallery_folder, null);
        }
        
        TextView headerItem = (TextView)convertView.findViewById(R.id.gallery_item_title);
        TextView headerAlbum = (TextView)convertView.findViewById(R.id.gallery_item_count);
        GalleryPickerItem imageView = (GalleryPickerItem)convertView.findViewById(R.id.thumbnail);
        FolderEntry entry = (FolderEntry) items.get(position);
        // With a thumbnail, the image, name and count are all set. Without one, the image is set
        // to transparent, the name is set, and the count view is left as it is.
        if (entry.thumbnail != null) {
            imageView.setImageBitmap(entry.thumbnail);
            headerItem.setText(entry.name);
            headerAlbum.setText(Integer.toString(entry.count));
        } else {
            imageView.setImageResource(android.R.color.transparent);
            headerItem.setText(entry.name);
        }

        // Layout is requested again because the new texts can differ in length from the row's
        // previous ones.
        headerItem.requestLayout();
        headerAlbum.requestLayout();
        return convertView;
    }
}
