/*
 * An adapter that shows gallery media as thumbnails, with optional selection checkboxes. A
 * ThumbnailLoadTask fills each row's thumbnail. Before the task runs, the image view holds a
 * ThumbnailLoadingDrawable that refers back to that task, so a recycled view can tell whether a
 * load is already running for it. In MULTI mode, rows after the first get a checkbox and a touch
 * area that share one SelectionClickListener. That listener toggles the entry's selected flag and
 * updates selectedCount, and the count is reported to the listener on each such toggle and each
 * such bind.
 */
package com.tf.thinkdroid.spopup.v2.item;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.estrong.office.document.editor.global.R;

import com.tf.thinkdroid.spopup.v2.item.gallery.GalleryPickerItem;
import com.tf.thinkdroid.spopup.v2.item.gallery.MediaItem;

import java.util.ArrayList;

final class GalleryAdapter extends FolderList
{
    /**
     * Changed only by SelectionClickListener, one step per tap; it is never recomputed from items.
     */
    int selectedCount = 0;
    /**
     * Holds only ItemEntry objects. A row's position is its index here, and SelectionClickListener
     * uses view ids to find entries again.
     */
    ArrayList items = new ArrayList();
    /**
     * The thumbnail size in pixels requested by ThumbnailLoadTask, together with thumbHeight.
     */
    int thumbWidth = 268;
    int thumbHeight = 200;
    GalleryItem galleryItem;
    private View.OnClickListener clickListener = new SelectionClickListener(this);
    private Resources resources;
    GalleryItem$Mode mode;
    /**
     * May be null, in which case selection changes are not reported.
     */
    ItemSelectListener listener;

    public GalleryAdapter(Context context, GalleryItem paramGalleryItem) {
        super(context);
        resources = context.getResources();
        galleryItem = paramGalleryItem;
    }

    final void notifySelectionChanged() {
        if (listener != null) {
            listener.onItemSelected(selectedCount);
        }
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        GalleryViewHolder holder;
        // A new row is inflated and its children are cached in a holder stored as the view's tag.
        // A recycled row reuses that holder.
        if (convertView == null) {
            holder = new GalleryViewHolder(this);
            if (inflater == null) {
                inflater = LayoutInflater.from(context);
            }
            convertView = inflater.inflate(R.layout.spopup_gallery_item, null);
            holder.thumbnail = ((GalleryPickerItem)convertView.findViewById(R.id.thumbnail));
            holder.touchLayout = ((RelativeLayout)convertView.findViewById(R.id.touch_layout));
            holder.checkBox = ((CheckBox)convertView.findViewById(R.id.check));
            holder.checkBox.setButtonDrawable(resources.getDrawable(R.drawable.sp_gallery_checkbox_bg));
            convertView.setTag(holder);
        } else {
            holder = (GalleryViewHolder)convertView.getTag();
        }
        
        // With no items, nothing is bound and the row is returned as it is.
        if (items.size() > 0) {
        	ItemEntry item = (ItemEntry) items.get(position);
            MediaItem mediaItem = item.mediaItem;
            boolean bool = true;

            ImageView imageView = holder.thumbnail;
            ThumbnailLoadTask thumbnailLoadTask = null;
            Drawable drawable;
            // A loading placeholder on a recycled image view means a task was started for it. The
            // task reference may yield null, leaving thumbnailLoadTask null.
            if ((imageView != null) && ((drawable = imageView.getDrawable()) instanceof ThumbnailLoadingDrawable)) {
                thumbnailLoadTask = (ThumbnailLoadTask)((ThumbnailLoadingDrawable)drawable).taskReference.get();
            }
            
            if (thumbnailLoadTask != null) {
                MediaItem thumbnailLoadItem = thumbnailLoadTask.item;
                // A task's item is set only inside doInBackground. A null item therefore means the
                // task has not begun, or was given no media; it is cancelled and a new task is
                // started.
                if (thumbnailLoadItem == null) {
                    thumbnailLoadTask.cancel(true);
                } else if ((mediaItem != null) && (thumbnailLoadItem.getUri().toString() == mediaItem.getUri().toString())) {
                    bool = false;
                }
            }
            
            if(bool){
	            ThumbnailLoadTask ltv = new ThumbnailLoadTask(this, holder.thumbnail, item);
	            // The placeholder ties the view to its new task before execute runs, so a later
	            // rebind of this view can find the task.
	            ThumbnailLoadingDrawable loadingDrawable = new ThumbnailLoadingDrawable(this, resources, null, ltv);
	            holder.thumbnail.setImageDrawable(loadingDrawable);
	            // The task loads in the background and also stores the bitmap in the entry's
	            // thumbnail.
	            ltv.execute(new MediaItem[] { item.mediaItem });
            }
            
            // Position 0 never gets a checkbox. For position 5 in MULTI mode, both the touch area
            // and the checkbox get id 5, which SelectionClickListener uses as the index into
            // items.
            if ((position > 0) & (mode == GalleryItem$Mode.MULTI)) {
                holder.touchLayout.setVisibility(View.VISIBLE);
                holder.touchLayout.setId(position);
                holder.checkBox.setId(position);
                holder.checkBox.setVisibility(View.VISIBLE);
                holder.checkBox.setChecked(item.selected);
                holder.checkBox.setOnClickListener(clickListener);
                holder.touchLayout.setOnClickListener(clickListener);
                // The count is reported on every bind of a selectable row, not only on taps.
                notifySelectionChanged();
            } else {
                holder.checkBox.setVisibility(View.GONE);
                holder.touchLayout.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    @Override
    public final void addItem(FolderEntry selectItem) {
        // Entries of any other FolderEntry type are dropped.
        if ((selectItem instanceof ItemEntry)) {
            items.add((ItemEntry)selectItem);
        }
    }
    
    @Override
    public final int getCount() {
        return items.size();
    }
}
