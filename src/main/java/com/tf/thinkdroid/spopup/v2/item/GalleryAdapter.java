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

/**
 * Grid adapter for media thumbnails with optional multi-select check boxes.
 */
final class GalleryAdapter extends FolderList
{
    int selectedCount = 0;
    ArrayList items = new ArrayList();
    /**
     * Thumbnails are requested at 268 by 200 pixels.
     */
    int thumbWidth = 268;
    int thumbHeight = 200;
    GalleryItem galleryItem;
    private View.OnClickListener clickListener = new SelectionClickListener(this);
    private Resources resources;
    GalleryItem$Mode mode;
    ItemSelectListener listener;

    public GalleryAdapter(Context paramContext, GalleryItem paramGalleryItem) {
        super(paramContext);
        resources = paramContext.getResources();
        galleryItem = paramGalleryItem;
    }

    final void notifySelectionChanged() {
        if (listener != null) {
            listener.onItemSelected(selectedCount);
        }
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        GalleryViewHolder localHolder;
        if (convertView == null) {
            // The holder is stored as the view tag so recycled views skip the lookups.
            localHolder = new GalleryViewHolder(this);
            if (inflater == null) {
                inflater = LayoutInflater.from(context);
            }
            convertView = inflater.inflate(R.layout.spopup_gallery_item, null);
            localHolder.thumbnail = ((GalleryPickerItem)convertView.findViewById(R.id.thumbnail));
            localHolder.touchLayout = ((RelativeLayout)convertView.findViewById(R.id.touch_layout));
            localHolder.checkBox = ((CheckBox)convertView.findViewById(R.id.check));
            localHolder.checkBox.setButtonDrawable(resources.getDrawable(R.drawable.sp_gallery_checkbox_bg));
            convertView.setTag(localHolder);
        } else {
            localHolder = (GalleryViewHolder)convertView.getTag();
        }
        
        // With no items nothing is bound and the recycled view is returned as it is.
        if (items.size() > 0) {
        	ItemEntry localItem = (ItemEntry) items.get(position);
            MediaItem localMediaItem = localItem.mediaItem;
            boolean bool = true;

            ImageView localImageView = localHolder.thumbnail;
            ThumbnailLoadTask localThumbnailLoadTask = null;
            Drawable localDrawable;
            // A loading drawable links back to the task still filling this recycled view.
            if ((localImageView != null) && ((localDrawable = localImageView.getDrawable()) instanceof ThumbnailLoadingDrawable)) {
                localThumbnailLoadTask = (ThumbnailLoadTask)((ThumbnailLoadingDrawable)localDrawable).taskReference.get();
            }
            
            if (localThumbnailLoadTask != null) {
                MediaItem localThumbnailLoadItem = localThumbnailLoadTask.item;
                // A task that has not yet read its item is cancelled and a new one started.
                if (localThumbnailLoadItem == null) {
                    localThumbnailLoadTask.cancel(true);
                } else if ((localMediaItem != null) && (localThumbnailLoadItem.getUri().toString() == localMediaItem.getUri().toString())) {
                    bool = false;
                }
            }
            
            if(bool){
	            ThumbnailLoadTask ltv = new ThumbnailLoadTask(this, localHolder.thumbnail, localItem);
	            ThumbnailLoadingDrawable localLoadingDrawable = new ThumbnailLoadingDrawable(this, resources, null, ltv);
	            localHolder.thumbnail.setImageDrawable(localLoadingDrawable);
	            ltv.execute(new MediaItem[] { localItem.mediaItem });
            }
            
            // Position 0 never gets a check box; that row is the one loaded with a null media
            // item.
            if ((position > 0) & (mode == GalleryItem$Mode.MULTI)) {
                localHolder.touchLayout.setVisibility(View.VISIBLE);
                // View ids are set to the position so the click listener can find the entry.
                localHolder.touchLayout.setId(position);
                localHolder.checkBox.setId(position);
                localHolder.checkBox.setVisibility(View.VISIBLE);
                localHolder.checkBox.setChecked(localItem.selected);
                localHolder.checkBox.setOnClickListener(clickListener);
                localHolder.touchLayout.setOnClickListener(clickListener);
                notifySelectionChanged();
            } else {
                localHolder.checkBox.setVisibility(View.GONE);
                localHolder.touchLayout.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    @Override
    public final void addItem(FolderEntry paramSelectItem) {
        // Only ItemEntry instances are kept; other entries are ignored.
        if ((paramSelectItem instanceof ItemEntry)) {
            items.add((ItemEntry)paramSelectItem);
        }
    }
    
    @Override
    public final int getCount() {
        return items.size();
    }
}
