/*
 * Adapts a list of FileItem objects to rows in one of three layouts (plain list, thumbnail, grid)
 * and routes clicks on row controls to the listener fields. Selection is kept as boxed row
 * positions in selectedPositions; getView reads it to draw checkboxes and highlights, while
 * onClick, selectItem, setItemSelected and selectAll change it. Each row view carries tags for its
 * position, holder, sort key and filter type, so a recycled row can tell whether it still shows
 * the same entry and can skip reloading its thumbnail. Callers set the flags and listeners before
 * rows are drawn, because getView reads them on every bind.
 */
package com.fendavio.office.namager;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.estrong.office.document.editor.global.R;
import com.fendavio.office.namager.file.VirtualLocalRootFile;
import com.fendavio.office.namager.util.RecentFilesManager;
import com.tf.thinkdroid.common.util.RtlUtil;
import com.tf.thinkdroid.common.util.TextViewUtils;

import java.util.ArrayList;
import java.util.Comparator;

/**
 * <p> Simple adapter using {@link com.fendavio.office.namager.FileItem}. Based on
 * ArrayAdapter.</p>
 */
public final class FileListAdapter extends ArrayAdapter implements View.OnClickListener {

    Context context;
    /**
     * Created once from the constructor's context and reused for every inflated row.
     */
    private LayoutInflater inflater;

    /*
     1 means single selection; any other value allows multiple selection.
     */
    public int selectionMode;

    /**
     * Holds Integer positions, not indexes into itself. Every add, contains and remove passes
     * Integer.valueOf(position), so remove(Object) runs and not remove(int); remove(3) on the list
     * [5, 3] would drop the element at index 3 instead of the value 3.
     */
    public ArrayList selectedPositions;
    public boolean selectable;
    public boolean favoritable;
    public boolean deletable;
    public boolean downloadable;
    public boolean remote;

    public FavoriteListener favoriteListener;
    private DeleteListener deleteListener;
    public SelectionListener selectionListener;
    public ShareListener shareListener;
    public UploadListener uploadListener;
    /**
     * Only its isEditable result is used here, to decide whether the grid share button is shown;
     * when null, share stays visible.
     */
    public FileManager filter;

    /**
     * Set by sort() to the comparator's hash code and stored in each row's tag, so a change of
     * comparator forces thumbnails to reload.
     */
    private int sortBy;
    public boolean showSubDesc;
    /**
     * When true, getItemViewType returns 0 whatever viewMode is, so the plain list layout is used.
     */
    public boolean locked;

    /**
     * 0: normal list, 1: grid, 2: large icons.
     */
    public int viewMode;
    /**
     * Stored in each row's tag next to sortBy; a change between binds counts as a mode change for
     * the thumbnail check.
     */
    public int filterType;

    /**
     * The four slide animations are loaded once and shared by all grid rows for showing and hiding
     * the title bar and menu bar.
     */
    Animation slideInLeft;
    Animation slideOutRight;
    Animation slideOutLeft;
    Animation slideInRight;

    /**
     * The layout id given to the superclass is -1 because getView below inflates its own layouts
     * by view type.
     */
    public FileListAdapter(Context context) {
        super(context, -1);
        selectedPositions = new ArrayList();
        selectable = false;
        favoritable = false;
        deletable = false;
        showSubDesc = false;
        locked = false;
        viewMode = 0;
        this.context= context;
        inflater = LayoutInflater.from(context);

        slideInLeft = AnimationUtils.loadAnimation(context, R.anim.slide_in_left);
        slideOutRight = AnimationUtils.loadAnimation(context, R.anim.slide_out_right);
        slideOutLeft = AnimationUtils.loadAnimation(context, R.anim.slide_out_left);
        slideInRight = AnimationUtils.loadAnimation(context, R.anim.slide_in_right);
        // Any value other than 1 allows multiple selection, so the adapter starts in multi-select
        // mode.
        selectionMode = 2;
    }

    /**
     * Expects the box to already hold its new state. Checking plays the grow animation and
     * switches the accessibility text to the remove action; unchecking switches it back to the add
     * action. The listener then gets the same checked value.
     */
    private void updateFavoriteBox(CheckBox box, FileItem item){
        boolean checked = box.isChecked();
        if (checked) {
            if (getContext() != null) {
                Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.center_grow);
                box.startAnimation(anim);
            }
            box.setContentDescription(context.getString(R.string.delete_from_favorite));
        } else {
            box.setContentDescription(context.getString(R.string.add_to_favorite));
        }
        // No null check is made here; the favorite branch of onClick checks favoriteListener
        // before calling in, while the frame branch does not.
        favoriteListener.onFavoriteChanged(item, checked);
    }

    /**
     * Makes selectedPositions match the box's current state, with no duplicates and no removal of
     * an absent entry, then tells selectionListener if one is set.
     */
    private void onItemChecked(CheckBox box, FileItem item, int position){
        if (box.isChecked()) {
            if (!selectedPositions.contains(Integer.valueOf(position))) {
                selectedPositions.add(Integer.valueOf(position));
            }
        } else {
            if (selectedPositions.contains(Integer.valueOf(position))) {
                selectedPositions.remove(Integer.valueOf(position));
            }
        }
        if (selectionListener != null) {
            selectionListener.onSelectionChanged();
        }
    }

    @Override
    public final void onClick(View v) {
        // Every clickable row control has its row position stored as an Integer tag by getView, so
        // the clicked view alone identifies the item.
        boolean oldCheckState = true;
        int id = v.getId();
        int position = (Integer) v.getTag();
        FileItem item = (FileItem) getItem(position);
        // A tap on the frame around the checkbox toggles the box by hand, because the frame's
        // click does not reach the box; it acts only while the box is visible and the adapter is
        // selectable.
        if (id == R.id.filelist_item_check_frame) {
            View check = v.findViewById(R.id.filelist_item_check);
            if (check.getVisibility() == View.VISIBLE && selectable) {
                check.setTag(position);
                if (check instanceof CheckBox) {
                    CheckBox box = (CheckBox) check;
                    boolean newState = !box.isChecked();
                    box.setChecked(newState);
                    // In single-selection mode the old selection is dropped before the new state
                    // is recorded. Unchecking then leaves the set empty, because the later remove
                    // finds nothing.
                    if (selectionMode == 1)
                        selectedPositions.clear();
                    onItemChecked(box, item, position);
                } else {
                    // A non-CheckBox check view is handed its own click, which comes back through
                    // this method under the check id.
                    check.performClick();
                }
            }
        } else if (id == R.id.filelist_item_check) {
            if (selectionMode == 1)
                selectedPositions.clear();

            if (v instanceof CheckBox) {
                onItemChecked((CheckBox) v, item, position);
            }
        } else if (id == R.id.filelist_item_favorite_frame) {
            View fav = v.findViewById(R.id.filelist_item_favorite);
            if (fav.getVisibility() == View.VISIBLE && favoritable) {
                fav.setTag(position);
                if (fav instanceof CheckBox) {
                    CheckBox box = (CheckBox) fav;
                    boolean newState = !box.isChecked();
                    box.setChecked(newState);
                    updateFavoriteBox(box, item);
                } else {
                    fav.performClick();
                }
            }
        } else if (id == R.id.filelist_item_favorite) {
            if (favoriteListener != null) {
                if (v instanceof CheckBox) {
                    CheckBox box = (CheckBox) v;
                    updateFavoriteBox(box, item);
                }
            }
        } else if (id == R.id.filelist_item_delete) {
            if (deleteListener != null) {
                deleteListener.onDelete(item);
            }
        } else if (id == R.id.filelist_item_grid_menu_share) {
            if (shareListener != null) {
                shareListener.onShare(item);
            }
        } else if (id == R.id.filelist_item_grid_menu_upload) {
            if (uploadListener != null) {
                uploadListener.onUpload(item);
            }
        }
    }

    /**
     * Binds one row. A new view is inflated for its view type, its child views are cached in a
     * ViewHolder, and click listeners are attached once. A recycled view gives back its holder and
     * the position, sort key and filter type it last showed. The item's text, selection highlight,
     * favorite state, icon or thumbnail, description, grid menu and control visibility are then
     * set on every call, because a recycled view keeps whatever the previous item left.
     */
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        int oldSortBy;
        int oldPosition;
        int oldFilterType;
        if (convertView == null) {
            holder = new ViewHolder();
            // A new view has no history, so -1 never matches a real position and the thumbnail is
            // always loaded for it.
            oldSortBy = -1;
            oldPosition = -1;
            oldFilterType = -1;
            // Type 0 is the plain list layout, 1 the thumbnail layout and 2 the grid layout; only
            // the grid layout has the title bar, menu bar and menu buttons, so those holder fields
            // stay null for the other two.
            int type = getItemViewType(position);

            if (type == 0) {
                convertView = inflater.inflate(R.layout.filelist_item, null);
            } else if (type == 1) {
                convertView = inflater.inflate(R.layout.filelist_item_thumbnail, null);
            } else if (type == 2) {
                convertView = inflater.inflate(R.layout.filelist_item_grid, null);
                holder.titleBar = convertView.findViewById(R.id.filelist_item_grid_title_bar);
                holder.menuBar = convertView.findViewById(R.id.filelist_item_grid_menu_bar);
                holder.menu = convertView.findViewById(R.id.filelist_item_grid_menu);
                holder.menuClose = convertView.findViewById(R.id.filelist_item_grid_menu_close);
                holder.menuFavorite = convertView.findViewById(R.id.filelist_item_grid_menu_favorite);
                holder.menuShare = convertView.findViewById(R.id.filelist_item_grid_menu_share);
                holder.menuUpload = convertView.findViewById(R.id.filelist_item_grid_menu_upload);
            }

            holder.frame = convertView.findViewById(R.id.filelist_item_frame);
            holder.name = (TextView) convertView.findViewById(R.id.filelist_item_name);
            holder.desc = (TextView) convertView.findViewById(R.id.filelist_item_desc);
            holder.subDesc = (TextView) convertView.findViewById(R.id.filelist_item_subdesc);
            holder.icon = (ImageView) convertView.findViewById(R.id.filelist_item_icon);
            holder.checkFrame = convertView.findViewById(R.id.filelist_item_check_frame);
            if (holder.checkFrame != null) {
                holder.checkFrame.setOnClickListener(this);
            }
            holder.check = (CheckBox) convertView.findViewById(R.id.filelist_item_check);
            if (holder.check != null) {
                holder.check.setOnClickListener(this);
            }
            holder.favoriteFrame = convertView.findViewById(R.id.filelist_item_favorite_frame);
            if (holder.favoriteFrame != null) {
                holder.favoriteFrame.setOnClickListener(this);
            }
            holder.favorite = convertView.findViewById(R.id.filelist_item_favorite);
            if (holder.favorite != null) {
                holder.favorite.setOnClickListener(this);
            }
            holder.delete = convertView.findViewById(R.id.filelist_item_delete);
            if (holder.delete != null) {
                holder.delete.setOnClickListener(this);
            }
            // Sub-description visibility is fixed when the view is created, so changing
            // showSubDesc later affects only newly inflated rows.
            if (holder.subDesc != null) {
                if (showSubDesc) {
                    holder.subDesc.setVisibility(View.VISIBLE);
                } else {
                    holder.subDesc.setVisibility(View.GONE);
                }
            }

            convertView.setTag(R.id.id_tag_position, position);
            convertView.setTag(R.id.id_tag_viewholder, holder);
            convertView.setTag(R.id.id_tag_sortby, sortBy);
            convertView.setTag(R.id.id_tag_filtertype, filterType);
        } else {
            // The previous tags are read before being overwritten so the thumbnail code below can
            // compare old and new values.
            holder =  (ViewHolder) convertView.getTag(R.id.id_tag_viewholder);
            oldPosition = (Integer) convertView.getTag(R.id.id_tag_position);
            oldSortBy = (Integer) convertView.getTag(R.id.id_tag_sortby);
            oldFilterType = (Integer) convertView.getTag(R.id.id_tag_filtertype);

            convertView.setTag(R.id.id_tag_position, position);
            convertView.setTag(R.id.id_tag_sortby, sortBy);
            convertView.setTag(R.id.id_tag_filtertype, filterType);

            holder.icon.setTag(position);
        }

        Integer pos = position;
        FileItem item = (FileItem) getItem(position);
        boolean enabled = isEnabled(position);

        if (holder.name != null) {
            TextViewUtils.prepareTextView(holder.name);
            holder.name.setEnabled(enabled);
            // A nonzero nameResId takes priority over the name string; 0 means use item.name.
            if (item.nameResId == 0)
                holder.name.setText(item.name);
            else
                holder.name.setText(item.nameResId);
        }

        if (holder.delete != null) {
            holder.delete.setTag(pos);
            holder.delete.setEnabled(enabled);
        }

        // Selected rows get the pressed color, as a foreground on a FrameLayout or as a background
        // otherwise. Unselected rows get the selectable-item drawable or a transparent background,
        // which undoes a highlight left by a recycled row.
        if (selectedPositions.contains(Integer.valueOf(position))) {
            if (holder.check != null) {
                holder.check.setTag(pos);
                holder.check.setEnabled(enabled);
                holder.check.setChecked(true);
            }
            if (holder.frame instanceof FrameLayout) {
                ((FrameLayout) holder.frame).setForeground(new ColorDrawable(
                        getContext().getResources()
                                .getColor(R.color.default_pressed)));
            } else {
                holder.frame.setBackgroundColor(getContext()
                        .getResources().getColor(R.color.default_pressed));
            }
        } else {
            if (holder.check != null) {
                holder.check.setTag(pos);
                holder.check.setEnabled(enabled);
                holder.check.setChecked(false);
            }
            if (holder.frame instanceof FrameLayout) {
                ((FrameLayout) holder.frame).setForeground(getContext()
                        .getResources().getDrawable(R.drawable.bg_selectable_item));
            } else {
                holder.frame.setBackgroundColor(getContext()
                        .getResources().getColor(android.R.color.transparent));
            }
        }

        if (holder.checkFrame != null) {
            holder.checkFrame.setTag(pos);
        }

        if (holder.favorite != null) {
            holder.favorite.setTag(pos);
            holder.favorite.setEnabled(enabled);
            // Favorite state comes from RecentFilesManager.isRecentFile. A CheckBox shows it as
            // its checked state and accessibility text; any other view shows it by being visible
            // or gone.
            if (RecentFilesManager.isRecentFile(getContext(), item.file)) {
                if (holder.favorite instanceof CheckBox) {
                    CheckBox favorite = (CheckBox) holder.favorite;
                    favorite.setChecked(true);
                    holder.favorite.setContentDescription(context.getString(R.string.delete_from_favorite));
                    if (holder.menuFavorite != null) {
                        holder.menuFavorite.setContentDescription(context.getString(R.string.delete_from_favorite));
                    }
                } else {
                    holder.favorite.setVisibility(View.VISIBLE);
                }
            } else {
                if (holder.favorite instanceof CheckBox) {
                    CheckBox favorite = (CheckBox) holder.favorite;
                    favorite.setChecked(false);
                    holder.favorite.setContentDescription(context.getString(R.string.add_to_favorite));
                    if (holder.menuFavorite != null) {
                        holder.menuFavorite.setContentDescription(context.getString(R.string.add_to_favorite));
                    }
                } else {
                    holder.favorite.setVisibility(View.GONE);
                }
            }
        }

        if (holder.favoriteFrame != null) {
            holder.favoriteFrame.setTag(pos);
        }

        if (holder.icon != null) {
            holder.icon.setEnabled(enabled);

            // Load thumbnail
            if (getItemViewType(position) == 1) {
                // The thumbnail is reloaded unless the recycled view showed this same position
                // under the same sort key and filter type and the cache does not report it stale.
                // For example, a view last used for position 4 and bound again to 4 with no sort
                // or filter change skips the load.
                boolean modeUpdated;
                // check if the position, sort order or filter type changed
                if (oldPosition == position
                        && oldSortBy == sortBy
                        && oldFilterType == filterType) {
                    modeUpdated = false;
                } else {
                    modeUpdated = true;
                }

                // check if it has valid thumbnail
                if (modeUpdated || ThumbnailCache.isThumbnailStale(getContext(), item, false)) {
                    // The default image shown while loading is the thumbnail-sized form of the
                    // item's icon; for example ic_file_pdf becomes thumbnail_pdf. Icons that are
                    // not listed are passed through unchanged.
                    int defaultIconRes = item.iconRes;
                    if (item.iconRes == R.drawable.ic_file_doc)
                        defaultIconRes = R.drawable.thumbnail_write;
                    else if (item.iconRes == R.drawable.ic_file_xls)
                        defaultIconRes = R.drawable.thumbnail_calc;
                    else if (item.iconRes == R.drawable.ic_file_ppt)
                        defaultIconRes = R.drawable.thumbnail_show;
                    else if (item.iconRes == R.drawable.ic_file_pdf)
                        defaultIconRes = R.drawable.thumbnail_pdf;
                    else if (item.iconRes == R.drawable.ic_file_hwp)
                        defaultIconRes = R.drawable.thumbnail_hwp;
                    else if (item.iconRes == R.drawable.ic_folder)
                        defaultIconRes = R.drawable.thumbnail_folder;
                    else if (item.iconRes == R.drawable.ic_folder_up)
                        defaultIconRes = R.drawable.thumbnail_folder_up;

                    ThumbnailCache.loadThumbnail(getContext(), item, position, holder.icon, defaultIconRes);
                }
            } else if (getItemViewType(position) == 2) {
                boolean modeUpdated;
                // check if the position, sort order or filter type changed
                if (oldPosition == position
                        && oldSortBy == sortBy
                        && oldFilterType == filterType) {
                    modeUpdated = false;
                } else {
                    modeUpdated = true;
                }

                // check if it has valid thumbnail
                if (modeUpdated || ThumbnailCache.isThumbnailStale(getContext(), item, false)) {
                    // Same check as the thumbnail layout, but with grid-sized defaults, which also
                    // cover the device, storage, private and usb icons; ic_file_pdf becomes
                    // thumbnail_pdf_grid here.
                    int defaultIconRes = item.iconRes;
                    if (item.iconRes == R.drawable.ic_file_doc)
                        defaultIconRes = R.drawable.thumbnail_write_grid;
                    else if (item.iconRes == R.drawable.ic_file_xls)
                        defaultIconRes = R.drawable.thumbnail_calc_grid;
                    else if (item.iconRes == R.drawable.ic_file_ppt)
                        defaultIconRes = R.drawable.thumbnail_show_grid;
                    else if (item.iconRes == R.drawable.ic_file_pdf)
                        defaultIconRes = R.drawable.thumbnail_pdf_grid;
                    else if (item.iconRes == R.drawable.ic_file_hwp)
                        defaultIconRes = R.drawable.thumbnail_hwp_grid;
                    else if (item.iconRes == R.drawable.ic_folder)
                        defaultIconRes = R.drawable.thumbnail_folder_grid;
                    else if (item.iconRes == R.drawable.ic_folder_up)
                        defaultIconRes = R.drawable.thumbnail_folder_up_grid;
                    else if (item.iconRes == R.drawable.ic_device_phone)
                        defaultIconRes = R.drawable.ic_device_phone_grid;
                    else if (item.iconRes == R.drawable.ic_sdcard)
                        defaultIconRes = R.drawable.ic_sdcard_grid;
                    else if (item.iconRes == R.drawable.ic_private)
                        defaultIconRes = R.drawable.ic_private_grid;
                    else if (item.iconRes == R.drawable.ic_usb)
                        defaultIconRes = R.drawable.ic_usb_grid;

                    ThumbnailCache.loadThumbnail(getContext(), item, position, holder.icon, defaultIconRes);
                }
            } else {
                // An iconRes of -1 means no icon, so the image is cleared, which also removes a
                // recycled row's icon.
                if (item.iconRes != -1) {
                    boolean isTablet = getContext().getResources().getBoolean(R.bool.isTablet);
                    // On tablets the phone icon is drawn without the alpha change that dims
                    // disabled rows.
                    if(item.iconRes == R.drawable.ic_device_phone && isTablet){
                        holder.icon.setImageResource(R.drawable.ic_device_phone);
                    } else {
                        holder.icon.setImageResource(item.iconRes);
                        holder.icon.setAlpha(enabled ? 1.0f : 0.5f);
                    }
                } else {
                    holder.icon.setImageDrawable(null);
                }
            }
        }

        if (holder.desc != null) {
            holder.desc.setEnabled(enabled);

            // An empty summary hides the description line so it takes no space; any other value
            // shows it again on a recycled row.
            String desc = ManagerUtils.getFileItemSummary(getContext(), item);

            holder.desc.setText(desc);
            if (TextUtils.isEmpty(desc)) {
                holder.desc.setVisibility(View.GONE);
            } else {
                holder.desc.setVisibility(View.VISIBLE);
            }
        }

        if (holder.subDesc != null) {
            holder.subDesc.setEnabled(enabled);
            if (item.subDesc != null)
                holder.subDesc.setText(item.subDesc);
        }

        /*
         Grid view mode: set up the favorite view and the item menu.
        */
        if (viewMode == 1) {
            // In grid mode the favorite view is only an indicator and cannot be clicked; the
            // menu's favorite button changes it instead. This block uses holder fields that are
            // set only when the grid layout is inflated.
            holder.favorite.setClickable(false);
            holder.favorite.setOnClickListener(this);

            // 메뉴 버튼 표시 설정
            item = (FileItem) getItem(pos);
            // Each bind resets the row to show the title bar with the menu closed, so an open menu
            // does not carry over to another item on a recycled view.
            holder.titleBar.setVisibility(View.VISIBLE);
            holder.menuBar.setVisibility(View.GONE);
            holder.menu.setVisibility(View.VISIBLE);
            holder.menuFavorite.setVisibility(View.VISIBLE);
            holder.menuShare.setVisibility(View.VISIBLE);
            holder.menuUpload.setVisibility(View.VISIBLE);

            if(filter != null) {
                if (filter.isEditable(item.file)) {
                    holder.menuShare.setVisibility(View.VISIBLE);
                } else {
                    holder.menuShare.setVisibility(View.GONE);
                }
            }

            // Upload is hidden on every grid row after the line above shows it, so the upload
            // button never appears.
            holder.menuUpload.setVisibility(View.GONE);   // 해당 기능 제거

            // New listeners are attached on every bind and replace the earlier ones. They capture
            // this bind's holder, which belongs to the same view.
            holder.menu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.titleBar.setVisibility(View.GONE);
                    holder.menuBar.setVisibility(View.VISIBLE);
                    // 메뉴가 나타나면서 파일이름이 사라지게 한다.
                    if (RtlUtil.isRtl(getContext())) {
                        holder.titleBar.startAnimation(slideOutRight);
                        holder.menuBar.startAnimation(slideInRight);
                    } else {
                        holder.titleBar.startAnimation(slideOutLeft);
                        holder.menuBar.startAnimation(slideInLeft);
                    }
                }
            });

            holder.menuClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.titleBar.setVisibility(View.VISIBLE);
                    holder.menuBar.setVisibility(View.GONE);
                    if (RtlUtil.isRtl(context)) {
                        holder.titleBar.startAnimation(slideInLeft);
                        holder.menuBar.startAnimation(slideOutLeft);
                    } else {
                        holder.titleBar.startAnimation(slideInRight);
                        holder.menuBar.startAnimation(slideOutRight);
                    }
                }
            });

            holder.menuFavorite.setTag(pos);
            holder.menuShare.setTag(pos);
            holder.menuUpload.setTag(pos);
            holder.menuFavorite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read back from the button's tag at click time. If the list
                    // has shrunk since binding, getItem throws and the click is ignored.
                    int pos = (Integer) v.getTag();
                    FileItem fileItem;
                    try {
                        fileItem = (FileItem) getItem(pos);
                    } catch (IndexOutOfBoundsException e) {
                        e.printStackTrace();
                        return;
                    }

                    CheckBox favorite = (CheckBox) holder.favorite;

                    if (favoriteListener != null) {
                        // The new state is the opposite of the current box state; for example an
                        // unchecked box becomes checked, its text becomes the remove action and
                        // the listener receives true.
                        boolean checked = favorite.isChecked();
                        if (!checked) {
                            favorite.setChecked(true);
                            holder.menuFavorite.setContentDescription(context.getString(R.string.delete_from_favorite));
                        } else {
                            favorite.setChecked(false);
                            holder.menuFavorite.setContentDescription(context.getString(R.string.add_to_favorite));
                        }
                        favoriteListener.onFavoriteChanged(fileItem, !checked);
                    }
                }
            });
            holder.menuShare.setOnClickListener(this);
            holder.menuUpload.setOnClickListener(this);

        } else {
            holder.favorite.setClickable(true);
            holder.favorite.setOnClickListener(this);
        }

        // 가상 루트 항목과 기본 항목에는 체크, 즐겨찾기, 삭제, 메뉴 버튼을 표시하지 않는다.
        if (item.file instanceof VirtualLocalRootFile) {
            if (holder.check != null)
                holder.check.setVisibility(View.GONE);
            if (holder.favorite != null)
                holder.favorite.setVisibility(View.GONE);
            if (holder.delete != null)
                holder.delete.setVisibility(View.GONE);
            if (holder.menu != null)
                holder.menu.setVisibility(View.GONE);
        } else if (item instanceof DefaultFileItem) {
            if (holder.check != null)
                holder.check.setVisibility(View.GONE);
            if (holder.favorite != null)
                holder.favorite.setVisibility(View.GONE);
            if (holder.delete != null)
                holder.delete.setVisibility(View.GONE);
            if (holder.menu != null)
                holder.menu.setVisibility(View.GONE);
        } else {
            // For ordinary items the checkbox and the grid menu are shown in turn: selectable
            // shows the box and hides the menu, and not selectable does the opposite.
            if (holder.check != null) {
                if (selectable) {
                    holder.check.setVisibility(View.VISIBLE);
                } else {
                    holder.check.setVisibility(View.GONE);
                }
            }
            // 체크가 가능한 상태라면 메뉴를 감춰두고 그 반대의 경우 메뉴를 보여준다.
            if (holder.menu != null) {
                if (selectable)
                    holder.menu.setVisibility(View.GONE);
                else
                    holder.menu.setVisibility(View.VISIBLE);
            }
            // Only a CheckBox favorite is made visible here; a non-CheckBox favorite keeps the
            // visibility chosen from its favorite state earlier.
            if (holder.favorite != null && holder.favorite instanceof CheckBox) {
                holder.favorite.setVisibility(View.VISIBLE);
            }
            if (holder.delete != null) {
                if (deletable) {
                    holder.delete.setVisibility(View.VISIBLE);
                } else {
                    holder.delete.setVisibility(View.GONE);
                }
            }
        }

        return convertView;
    }

    /**
     * Selects all items except default items.
     */
    public final void selectAll() {
        // Rebuilds the selection from scratch with every position whose item is not a
        // DefaultFileItem. No listener is called and no redraw is asked for, so the caller must
        // refresh the list.
        selectedPositions.clear();
        for (int i = 0; i < getCount(); i++) {
            FileItem fileItem = (FileItem) getItem(i);
            if (!(fileItem instanceof DefaultFileItem)) {
                selectedPositions.add(Integer.valueOf(i));
            }
        }
    }

    /**
     * Selects the item at the given position. In single selection mode
     * the previous selection is cleared first.
     * @param position
     */
    public final void selectItem(int position) {
        // Adds without toggling: a position that is already selected stays selected, and no
        // listener is told.
        if(selectionMode == 1){
            selectedPositions.clear();
        }
        if(!selectedPositions.contains(Integer.valueOf(position))){
            selectedPositions.add(Integer.valueOf(position));
        }
    }

    /**
     * Toggles the position in or out of the selection. In single-selection mode the clear runs
     * first, so the position is always added; toggling it off is impossible there.
     */
    public final void setItemSelected(int position, boolean notify) {
        if(selectionMode == 1){
            selectedPositions.clear();
        }

        Integer pos = Integer.valueOf(position);
        if(!selectedPositions.contains(pos)){
            selectedPositions.add(pos);
        } else {
            selectedPositions.remove(pos);
        }

        // The listener is called only when notify is true and a listener is set.
        if(notify && selectionListener != null){
            getItem(position);
            selectionListener.onSelectionChanged();
        }
    }

    @Override
    public final void clear() {
        // The selection is emptied with the items, because its stored positions would otherwise
        // point at rows that no longer exist.
        super.clear();
        selectedPositions.clear();
    }

    @Override
    public final int getItemViewType(int position) {
        // 0: normal list, 1: large icons, 2: grid
        int ret = 0;
        // Mapping from viewMode: locked or 0 gives type 0; 2 gives type 1 (thumbnail layout); any
        // other nonzero value, such as 1, gives type 2 (grid layout).
        if (!locked && viewMode != 0) {
            if (viewMode == 2) {
                ret = 1;
            } else {
                ret = 2;
            }
        }


        return ret;
    }

    @Override
    public final int getViewTypeCount() {
        // Matches the three types getItemViewType can return, so the list recycles a row only into
        // another row of the same layout.
        return 3;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final void sort(Comparator comparator) {
        // The comparator's hash code is kept as the sort key before sorting, so rows bound after
        // this call see a changed key and reload their thumbnails. With Object's default hashCode,
        // a new comparator instance normally yields a new key even if it orders the same way.
        sortBy = comparator.hashCode();
        super.sort(comparator);
    }

}
