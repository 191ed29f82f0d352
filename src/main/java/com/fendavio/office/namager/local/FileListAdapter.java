/*
 * Fills rows of the file browse list. Each FileItem is bound to a default_filelist_item row
 * showing an icon, a name and a one-line description, and a recycled row view is reused when one
 * is passed in.
 */
package com.fendavio.office.namager.local;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.estrong.office.document.editor.global.R;

import com.fendavio.office.namager.DefaultFileItem;
import com.fendavio.office.namager.FileItem;
import com.fendavio.office.namager.ManagerUtils;

public final class FileListAdapter extends ArrayAdapter {
    final FileBrowseFragment fragment;

    public FileListAdapter(FileBrowseFragment fileBrowseFragment, Context context) {
        super(context, 0);
        this.fragment = fileBrowseFragment;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        View view2;
        FileItem fileItem = (FileItem) getItem(i);
        // Inflated with a null parent, so the root layout params from the XML are not applied; an
        // existing view is reused as is.
        if (view == null) {
            view2 = LayoutInflater.from(getContext()).inflate(R.layout.default_filelist_item, null);
        } else {
            view2 = view;
        }
        ImageView imageView = (ImageView) view2.findViewById(com.estrong.office.document.editor.global.R.id.default_filelist_item_icon);
        // An iconRes of -1 marks an item without an icon resource, and no image is set for it
        // here.
        if (fileItem.iconRes != -1) {
            imageView.setImageResource(fileItem.iconRes);
        }
        TextView textView = (TextView) view2.findViewById(com.estrong.office.document.editor.global.R.id.default_filelist_item_name);
        // A nonzero nameResId takes precedence over the literal name string.
        if (fileItem.nameResId == 0) {
            textView.setText(fileItem.name);
        } else {
            textView.setText(fileItem.nameResId);
        }
        TextView textView2 = (TextView) view2.findViewById(com.estrong.office.document.editor.global.R.id.default_filelist_item_desc);
        // DefaultFileItem rows keep the parent folder label; every other item gets its summary
        // from ManagerUtils.
        String string = this.fragment.getResources().getString(R.string.parent_folder);
        if (!(fileItem instanceof DefaultFileItem)) {
            string = ManagerUtils.getFileItemSummary(this.fragment.getActivity(), fileItem);
        }
        textView2.setText(string);
        // An empty or null description is set to GONE, so the row leaves no blank line under the
        // name.
        if (TextUtils.isEmpty(string)) {
            textView2.setVisibility(View.GONE);
        } else {
            textView2.setVisibility(View.VISIBLE);
        }
        return view2;
    }
}
