/*
 * Binds FileEntry items to list_item rows: a ParentDirEntry gets the folder-up icon and fixed
 * up-directory texts, a VirtualLocalRootFile gets a volume icon chosen by its volume type with the
 * description hidden, and any other node gets the folder icon and a directory description. Rows
 * are recycled through a ViewHolder stored as each view's tag.
 */
package com.fendavio.office.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.estrong.office.document.editor.global.R;

import com.fendavio.office.namager.file.VirtualLocalRootFile;

final class FileListAdapter extends ArrayAdapter {
    /**
     * Reassigned on every getView call to the current row's holder; it carries no state between
     * rows.
     */
    ViewHolder holder;
    LayoutInflater inflater;

    public FileListAdapter(Context context) {
        // No layout resource is passed to the superclass because getView inflates list_item
        // itself.
        super(context, -1);
        inflater = LayoutInflater.from(context);
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View v;
        if (convertView == null) {
            v = inflater.inflate(R.layout.list_item, null);
            holder = new ViewHolder();
            holder.icon = (ImageView) v.findViewById(com.estrong.office.document.editor.global.R.id.list_item_icon);
            holder.title = (TextView) v.findViewById(com.estrong.office.document.editor.global.R.id.list_item_title);
            holder.description = (TextView) v.findViewById(com.estrong.office.document.editor.global.R.id.list_item_desc);
            // The tag lets a recycled convertView reuse its looked-up child views instead of
            // calling findViewById again.
            v.setTag(holder);
        } else {
            v = convertView;
            holder = (ViewHolder) v.getTag();
        }
        FileEntry e = (FileEntry) getItem(position);
        if (e instanceof ParentDirEntry) {
            holder.icon.setImageResource(com.estrong.office.document.editor.global.R.drawable.ic_folder_up);
            holder.title.setText(getContext().getString(com.estrong.office.document.editor.global.R.string.up_directory));
            holder.description.setText(getContext().getString(R.string.parent_folder));
        } else {
            if (e.file instanceof VirtualLocalRootFile) {
                VirtualLocalRootFile file = (VirtualLocalRootFile) e.file;
                // Constant-first equals makes a null volume type fall through to the sdcard icon
                // instead of throwing.
                if ("internal".equals(file.getVolumeType())) {
                    holder.icon.setImageResource(com.estrong.office.document.editor.global.R.drawable.ic_device_phone);
                }
                else if ("usb".equals(file.getVolumeType())) {
                    holder.icon.setImageResource(com.estrong.office.document.editor.global.R.drawable.ic_usb);
                }
                else if ("private".equals(file.getVolumeType())) {
                    holder.icon.setImageResource(com.estrong.office.document.editor.global.R.drawable.ic_private);
                }
                else {
                    holder.icon.setImageResource(com.estrong.office.document.editor.global.R.drawable.ic_sdcard);
                }
                // The description is hidden for volume roots and made visible again in the other
                // branch, since a row may be recycled from either kind.
                holder.description.setVisibility(View.GONE);
            } else {
                holder.icon.setImageResource(com.estrong.office.document.editor.global.R.drawable.ic_folder);
                holder.description.setText(getContext().getString(com.estrong.office.document.editor.global.R.string.directory));
                holder.description.setVisibility(View.VISIBLE);
            }
            holder.title.setText(e.file.getName());
        }
        return v;
    }
}
