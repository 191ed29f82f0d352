/*
 * Binds server templates to grid rows through a view holder kept in each row's tag, so recycled
 * rows skip the view lookups. Every row shows a size and, when the item is selected, a check. The
 * special entry with sourceType 10 shows the download-all title and icon. Every other entry starts
 * a background thumbnail load for its own image view.
 */
package com.fendavio.office.namager.template;

import android.app.Activity;
import android.os.AsyncTask;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.estrong.office.document.editor.global.R;
import com.fendavio.office.namager.template.task.RemoteTemplate;
import com.fendavio.office.namager.template.task.TemplateViewHolder;
import com.fendavio.office.namager.template.task.ThumbnailTask;

/**
 * The templates on the server: the first entry downloads all of them, the others one each; a
 * downloaded one (selected) is checked.
 */
final class TemplateInstallAdapter extends ArrayAdapter {
    TemplateInstallAdapter(Activity activity) {
        super(activity, 0);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TemplateViewHolder holder;
        // On a row's first use, inflate it and cache its child views in a holder.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.template_item, parent, false);
            holder = new TemplateViewHolder();
            holder.view = convertView;
            holder.thumbnail = (ImageView) convertView.findViewById(R.id.template_item_thumbnail);
            holder.title = (TextView) convertView.findViewById(R.id.template_item_title);
            holder.sizeText = (TextView) convertView.findViewById(R.id.template_item_size);
            holder.check = (ImageView) convertView.findViewById(R.id.template_item_check);
            convertView.setTag(holder);
        } else {
            holder = (TemplateViewHolder) convertView.getTag();
        }
        RemoteTemplate item = (RemoteTemplate) getItem(position);
        // Formats the item's byte size for display in the device's locale.
        holder.sizeText.setText(Formatter.formatFileSize(getContext(), item.size));
        // INVISIBLE rather than GONE keeps the space, so rows line up whether they are checked or
        // not.
        holder.check.setVisibility(item.selected ? View.VISIBLE : View.INVISIBLE);
        if (item.sourceType == 10) {
            holder.title.setText(R.string.download_all);
            holder.thumbnail.setImageResource(R.drawable.ic_menu_download);
        } else {
            holder.title.setText(item.title);
            // These tags record which position and template the view now shows; they are set
            // before the thumbnail task starts for it.
            holder.thumbnail.setTag(R.id.id_tag_position, position);
            holder.thumbnail.setTag(R.id.id_tag_template, item);
            // Starts a new task for each bind, on the thread pool, so thumbnails load in parallel.
            new ThumbnailTask(position, holder.thumbnail).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                    (Object[]) new RemoteTemplate[] { item });
        }
        return convertView;
    }
}
