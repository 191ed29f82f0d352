/*
 * Pages a list of FileItem objects into grids of rowCount by columnCount tiles for a ViewPager,
 * stopping at maxItems. instantiateItem builds each page through fillRows. fillRows inflates a
 * tile for each slot, loads its thumbnail and wires its buttons to the RecentPreviewListener. It
 * also records each icon view under a (page, slot) Point so getPreviewView can find it later.
 * toItemIndex maps a page and slot to a list index, mirrored in right-to-left layouts, and both
 * fillRows and hasItemAt use it. The grid sizes are static, so every instance shares them, and
 * they are read on each page build.
 */
package com.fendavio.office.namager.content;

import android.content.Context;
import android.graphics.Point;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fendavio.office.namager.FileItem;
import com.fendavio.office.namager.ThumbnailCache;
import com.fendavio.office.namager.util.RecentFilesManager;
import com.estrong.office.document.editor.global.R;
import com.tf.thinkdroid.common.util.RtlUtil;
import com.tf.thinkdroid.common.util.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class SheetStateController extends androidx.viewpager.widget.PagerAdapter {
    RecentPreviewListener listener;
    Context context;
    /**
     * Raw list of FileItem entries; fillRows casts each element it shows to FileItem.
     */
    ArrayList items;
    /**
     * Grid sizes and item cap are static, so one assignment changes every adapter's paging.
     */
    static int columnCount;
    static int rowCount;
    static int maxItems;
    /**
     * Maps Point(page, slot) to that tile's icon view; entries are added on each page build and
     * are not removed when a page is destroyed, so a rebuilt page overwrites its keys.
     */
    private Map previewViews;
    /**
     * Pixel size of the spacer views placed between tiles and between rows.
     */
    private int dividerSize;
    private LayoutInflater inflater;
    /**
     * Slide animations started by the tile menu open/close buttons; which pair is used depends on
     * the layout direction.
     */
    Animation slideInFromRight;
    Animation slideOutToLeft;
    Animation slideInFromLeft;
    Animation slideOutToRight;

    public SheetStateController(Context context, ArrayList items, RecentPreviewListener previewListener) {
        this.context = context;
        this.listener = previewListener;
        inflater = LayoutInflater.from(this.context);
        this.items = items;
        // The initial capacity is only a sizing hint; keys are page/slot pairs, not items.
        previewViews = new HashMap(items.size());
        dividerSize = context.getResources().getDimensionPixelSize(R.dimen.recent_preview_item_divider);
    }

    // Maps a page and a slot on it to an item index, mirrored for right-to-left layouts.
    private int toItemIndex(int position, int offset) {
        int index = position * (columnCount * rowCount) + offset;
        // Example with 2 columns, 2 rows and 3 pages: page 1 slot 2 gives 1*4+2 = 6, and
        // right-to-left turns it into 3*4-1-6 = 5, so the last slot of the last page becomes item
        // 0. When the last page is not full, the leading slots of page 0 then map past the list
        // end and are hidden.
        return RtlUtil.isRtl(context) ? (getCount() * (columnCount * rowCount)) - 1 - index : index;
    }

    @Override
    public int getCount() {
        int itemsCount = items.size();
        int pageCount;
        // An empty list still gives one page, which fillRows fills with invisible tiles.
        if (itemsCount == 0) {
            pageCount = 1;
        } else {
            int pageSize = columnCount * rowCount;
            // Example: 7 items on 2x3 pages give ceil(7/6) = 2 pages.
            pageCount = (int) Math.ceil((double) itemsCount / pageSize);
            // Caps pages at what maxItems needs; e.g. maxItems 8 with page size 6 allows 2 pages
            // even for 20 items.
            int max = (int) Math.ceil((double) maxItems / pageSize);
            if (pageCount > max) {
                pageCount = max;
            }
        }
        return pageCount;
    }

    @Override
    public Object instantiateItem(final ViewGroup container, int position) {
        LinearLayout pageView = new LinearLayout(context);
        pageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT));
        pageView.setOrientation(LinearLayout.VERTICAL);
        pageView.setGravity(Gravity.CENTER);

        fillRows(container, pageView, position);

        // The page view itself is the key object handed back to ViewPager, matched by identity in
        // isViewFromObject.
        container.addView(pageView, 0);
        return pageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // instantiateItem always returns the page view, so that is what gets removed here.
        if (object instanceof View) {
            container.removeView((View) object);
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // -2 is PagerAdapter.POSITION_NONE, so every page is destroyed and rebuilt on
        // notifyDataSetChanged and tiles pick up list changes.
        return -2;
    }

    public boolean hasItemAt(int pageIndex, int itemIndex) {
        int position = toItemIndex(pageIndex, itemIndex);
        // Unlike fillRows, which checks only the list size, this also requires the index to be
        // under maxItems.
        return (position >= 0) && (position < items.size() && position < maxItems);
    }

    public View getPreviewView(int pageIndex, int itemIndex) {
        // Point compares by value, so a new Point with the same page and slot finds the stored
        // icon; hidden slots and unbuilt pages give null.
        Point point = new Point(pageIndex, itemIndex);
        return (View) previewViews.get(point);
    }

    /**
     * Returns the items shown by the pager, at most {@code maxItems} of them.
     */
    public ArrayList getVisibleItems() {
        ArrayList list = new ArrayList();
        if ((items == null) || (items.size() == 0)) {
            return list;
        }

        if (items.size() <= maxItems) {
            // Returns the backing list itself, not a copy, when it fits under the cap.
            return items;
        }

        // Otherwise copies the first maxItems entries in order.
        for (int i = 0; i < maxItems; i++) {
            list.add(items.get(i));
        }
        return list;
    }

    /**
     * Each tile is framed by a spacer on both sides, so adjacent tiles are separated by two
     * spacers, and a spacer row follows every row but the last.
     */
    private void fillRows(ViewGroup container, LinearLayout pageView, int pageIndex) {
        for (int rowIndex = 0; rowIndex < rowCount; rowIndex++) {
            LinearLayout.LayoutParams params;
            final LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER);

            // Height 0 with weight 1 splits the page height evenly among the rows.
            params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 0);
            params.weight = 1.0F;
            // Rows stay left-to-right so slot order is fixed; right-to-left order comes from
            // toItemIndex instead.
            ViewUtils.setLtrLayoutDirection(row);
            row.setLayoutParams(params);
            pageView.addView(row);

            for (int grideIndex = 0; grideIndex < columnCount; grideIndex++) {
                FrameLayout item;

                params = new LinearLayout.LayoutParams(this.dividerSize, LinearLayout.LayoutParams.FILL_PARENT);
                row.addView(new View(this.context), params);
                // Inflated without a parent; the width 0, weight 1 params below make tiles share
                // the row width equally.
                item = (FrameLayout) inflater.inflate(R.layout.recent_preview_item, null);

                params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.FILL_PARENT);
                params.weight = 1.0F;
                row.addView(item, params);

                // Row-major slot number on the page; e.g. row 1, column 2 of a 3-column grid is
                // slot 5.
                int index = rowIndex * columnCount + grideIndex;
                int pos = toItemIndex(pageIndex, index);

                // Slots without an item stay in the layout but INVISIBLE, keeping the spacing of a
                // full grid.
                if ((pos < 0) || (items.size() <= pos)) {
                    item.setVisibility(View.INVISIBLE);
                } else {
                    // The tile itself follows the locale's direction even though its row is forced
                    // left-to-right.
                    ViewUtils.setLocaleLayoutDirection(item);
                    final FileItem fileItem = (FileItem) items.get(pos);
                    final View menuBar = item.findViewById(R.id.recent_preview_item_menubar);

                        final View titleBar = item.findViewById(R.id.recent_preview_item_titlebar);
                        final View menuOpen = item.findViewById(R.id.recent_preview_item_menu_open);
                        final View menuClose = item.findViewById(R.id.recent_preview_item_menu_close);
                        final ImageButton favoriteTopMenu = (ImageButton) item
                                .findViewById(R.id.recent_preview_item_favorite_top_menu);
                        final View favoriteBottomMenu = item.findViewById(R.id.recent_preview_item_favorite_bottom_menu);

                    ImageView iconView = (ImageView) item.findViewById(R.id.recent_preview_item_icon);
                    // Each tile starts with the title bar showing and the menu bar hidden;
                    // menuOpen and menuClose swap the two.
                    menuBar.setVisibility(View.GONE);

                    // Keyed by the slot before the right-to-left mapping, matching the arguments
                    // of getPreviewView.
                    previewViews.put(new Point(pageIndex, index), iconView);
                    final View.OnClickListener previewItemClickListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (SheetStateController.this.listener != null) {
                                SheetStateController.this.listener.onItemClick(fileItem);
                            }
                        }
                    };
                    // The file name gives the icon an accessibility label.
                    iconView.setContentDescription(fileItem.file.getName());
                    iconView.setOnClickListener(previewItemClickListener);

                        menuOpen.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                titleBar.setVisibility(View.GONE);
                                menuBar.setVisibility(View.VISIBLE);
                                // In right-to-left layouts the slides are mirrored: the title
                                // leaves to the right and the menu enters from the left.
                                if (RtlUtil.isRtl(context)) {
                                    titleBar.startAnimation(SheetStateController.this.slideOutToRight);
                                    menuBar.startAnimation(SheetStateController.this.slideInFromLeft);
                                } else {
                                    titleBar.startAnimation(SheetStateController.this.slideOutToLeft);
                                    menuBar.startAnimation(SheetStateController.this.slideInFromRight);
                                }
                            }
                        });
                        menuClose.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                titleBar.setVisibility(View.VISIBLE);
                                menuBar.setVisibility(View.GONE);
                                // Mirrors the opening slides so the title returns from the side it
                                // left by.
                                if (RtlUtil.isRtl(context)) {
                                    titleBar.startAnimation(SheetStateController.this.slideInFromRight);
                                    menuBar.startAnimation(SheetStateController.this.slideOutToLeft);
                                } else {
                                    titleBar.startAnimation(SheetStateController.this.slideInFromLeft);
                                    menuBar.startAnimation(SheetStateController.this.slideOutToRight);
                                }
                            }
                        });

                        // Favorite state comes from RecentFilesManager.isRecentFile; both buttons
                        // get matching descriptions, but only the top one shows the selected state
                        // and icon.
                        if (RecentFilesManager.isRecentFile(SheetStateController.this.context, fileItem.file)) {
                            favoriteTopMenu.setSelected(true);
                            favoriteTopMenu.setImageResource(R.drawable.favorite_selected);
                            favoriteTopMenu.setContentDescription(context.getString(R.string.delete_from_favorite));
                            favoriteBottomMenu.setContentDescription(context.getString(R.string.delete_from_favorite));
                        } else {
                            favoriteTopMenu.setSelected(false);
                            favoriteTopMenu.setImageResource(R.drawable.favorite_unselected);
                            favoriteTopMenu.setContentDescription(context.getString(R.string.add_to_favorite));
                            favoriteBottomMenu.setContentDescription(context.getString(R.string.add_to_favorite));
                        }
                        // Both favorite buttons pass both views so the listener can update the
                        // pair together.
                        favoriteBottomMenu.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (SheetStateController.this.listener != null) {
                                    SheetStateController.this.listener.onFavoriteClick(favoriteBottomMenu,
                                            favoriteTopMenu, fileItem);
                                }
                            }
                        });
                        favoriteTopMenu.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (SheetStateController.this.listener != null) {
                                    SheetStateController.this.listener.onFavoriteClick(favoriteBottomMenu,
                                            favoriteTopMenu, fileItem);
                                }
                            }
                        });

                        item.findViewById(R.id.recent_preview_item_menu_send).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (SheetStateController.this.listener != null) {
                                    SheetStateController.this.listener.onSendClick(fileItem);
                                }
                            }
                        });
                        // The upload entry is hidden on every tile.
                        View uploadMenu = item.findViewById(R.id.recent_preview_item_menu_upload);
                        uploadMenu.setVisibility(View.GONE);

                    TextView nameView = (TextView) item.findViewById(R.id.recent_preview_item_name);
                    nameView.setText(fileItem.name);
                    ViewUtils.setLocaleTextDirection(nameView);

                    // Thumbnail size is the container's measured size split per cell, ignoring
                    // spacers; e.g. 1080 px over 3 columns asks for 360 px. Before the container
                    // is measured both values are 0.
                    int w = container.getMeasuredWidth() / columnCount;
                    int h = container.getMeasuredHeight() / rowCount;
                    ThumbnailCache.showThumbnail(this.context, fileItem, iconView, w, h);
                }

                // Trailing spacer that closes the tile's frame on the right.
                params = new LinearLayout.LayoutParams(this.dividerSize, LinearLayout.LayoutParams.FILL_PARENT);
                row.addView(new View(this.context), params);
            }

            // The spacer row is skipped after the last row, so only gaps between rows get one.
            if (rowIndex < rowCount - 1) {
                params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, this.dividerSize);
                pageView.addView(new View(this.context), params);
            }
        }
    }

}
