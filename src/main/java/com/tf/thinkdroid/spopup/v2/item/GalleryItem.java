/*
 * Builds a media-picker popup item with two grids: one of folders (camera buckets,
 * all-images/all-videos buckets and one entry per media folder) and one listing a chosen folder's
 * media, from which picks go to configured actions. layout() creates the grids, their adapters and
 * the GalleryView. Attaching that view calls startLoading, which runs a GalleryLoadTask, and
 * detaching it calls resetGallery. Every MediaSet queried through loadDataSet is kept in dataSets
 * until releaseDataSets closes them together. The volatile cancelled flag lets the loading loops
 * stop early.
 */
package com.tf.thinkdroid.spopup.v2.item;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Environment;
import android.os.StatFs;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.fendavio.office.namager.StorageUtils;
import com.estrong.office.document.editor.global.R;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.spopup.v2.ValueChangeListener;
import com.tf.thinkdroid.spopup.v2.item.gallery.ImageManager;
import com.tf.thinkdroid.spopup.v2.item.gallery.ImageManager$DataLocation;
import com.tf.thinkdroid.spopup.v2.item.gallery.MediaItem;
import com.tf.thinkdroid.spopup.v2.item.gallery.MediaSet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class GalleryItem extends ActionItem implements ValueChangeListener {
    /**
     * The first value of each entry equals the mediaTypes flag that enables it in the constructor:
     * 0x1 enables index 3 and 0x10 enables index 2. The last three entries are the camera buckets;
     * the two with a null bucket id cover all images and all videos.
     */
    private static final BucketInfo[] buckets = new BucketInfo[] {
        new BucketInfo(0x4, 0x1, ImageManager.cameraBucketId, R.string.gallery_camera_bucket_name),
        new BucketInfo(0x8, 0x4, ImageManager.cameraBucketId, R.string.gallery_camera_videos_bucket_name),
        new BucketInfo(0x10, 0x5, ImageManager.cameraBucketId, R.string.gallery_camera_media_bucket_name),
        new BucketInfo(0x1, 0x1, null, R.string.all_images),
        new BucketInfo(0x2, 0x4, null, R.string.all_videos)
    };

    /**
     * Both are cleared in layout(); while either is true, loadFolders skips its query and uses an
     * empty set.
     */
    boolean loadingCamera;
    boolean loadingAll;

    GalleryView galleryView = null;
    private GridView folderGrid = null;
    GridView itemGrid = null;
    GalleryHeaderAdapter folderAdapter;
    GalleryAdapter itemAdapter;

    private int selectedIndex = -1;
    int sortOrder = -1;
    int sourceType = -1;
    int singleAction = -1;
    int multiAction = -1;
    int pageSize = -1;
    int pageStart = -1;
    int columnCount = 0;
    private boolean longClickEnabled = true;

    public GalleryItem$Mode mode = GalleryItem$Mode.SINGLE;

    /**
     * Filled by the constructor in flag-bit order, so positions here follow the bits and not the
     * buckets array.
     */
    ArrayList enabledBuckets = null;
    int mediaTypes = 0;

    /**
     * Being volatile, a write made by cancelLoading is seen by loading loops on other threads.
     * Those loops test it between steps.
     */
    volatile boolean cancelled = false;
    /**
     * Holds every set opened by loadDataSet until releaseDataSets closes and clears them.
     */
    volatile ArrayList dataSets = new ArrayList();
    static final String cameraBucketId = ImageManager.cameraBucketId;

    /**
     * For example, mediaTypes 0x5 enables all-images and then camera images, giving mediaTypes
     * 0x1. A value of -1 leaves the bucket list empty and mediaTypes at 0.
     */
    protected GalleryItem(Context aContext, GalleryArgs args) {
        this(aContext, args.id);
        enabledBuckets = new ArrayList();
        int mt = args.mediaTypes;
        if(mt != -1) {
            for(int i = 0; i < 0x7; i++) {
                // Each pass isolates one bit. Flags 0x20 and 0x40 only widen mediaTypes and add no
                // bucket.
                switch(mt & 0x1 << i) {
                case 0x1:
                    enabledBuckets.add(buckets[3]);
                    mediaTypes |= 0x1;
                    break;
                case 0x2:
                    enabledBuckets.add(buckets[4]);
                    mediaTypes |= 0x4;
                    break;
                case 0x4:
                    enabledBuckets.add(buckets[0]);
                    mediaTypes |= 0x1;
                    break;
                case 0x8:
                    enabledBuckets.add(buckets[1]);
                    mediaTypes |= 0x4;
                    break;
                case 0x10:
                    enabledBuckets.add(buckets[2]);
                    mediaTypes |= 0x1;
                    break;
                case 0x20:
                    mediaTypes |= 0x4;
                    break;
                case 0x40:
                	mediaTypes |= 0x1;
                	break;
                case 0x80:
                	mediaTypes |= 0x1;
                    mediaTypes |= 0x4;
                    break;
                }
            }
        }
        singleAction = args.singleAction;
        multiAction = args.multiAction;
        sourceType = args.sourceType;
        sortOrder = args.sortOrder;
        pageSize = args.pageSize;
        pageStart = args.pageStart;
        columnCount = args.columnCount;
        longClickEnabled = args.longClickEnabled;
    }

    /**
     * Needs layout() to have created folderAdapter. Raising cancelled first makes running loops
     * stop before the sets they read are closed.
     */
    final void cancelLoading() {
      cancelled = true;

      folderAdapter.items.clear();

      folderAdapter.notifyDataSetChanged();
      releaseDataSets();

    }

    /**
     * Clears the flag on every adapter entry, header included, and returns both this item and the
     * adapter to SINGLE mode.
     */
    public final void resetSelection() {
        if(itemAdapter != null) {
            mode = GalleryItem$Mode.SINGLE;
            itemAdapter.mode = mode;
            itemAdapter.selectedCount = 0;
            for(int i = 0; i < itemAdapter.getCount(); i++) {
              ItemEntry ie = (ItemEntry)itemAdapter.items.get(i);
              ie.selected = false;
            }

            galleryView.showMediaButtons();
            itemAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns a w×h bitmap filled opaque black, with the item's thumbnail scaled and cropped on
     * top plus type, SD-card and video badges, or null if loading was cancelled. The caller owns
     * the result.
     */
    public final Bitmap drawThumbnail(int w, int h, MediaItem mediaItem, FolderEntry entry) {
        Bitmap targetBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas totalCanvas = new Canvas(targetBitmap);
        Matrix m = new Matrix();
        Paint p = new Paint();
        p.setStyle(Paint.Style.FILL);

        totalCanvas.drawRect(0, 0, w, h, p);
        if(cancelled) {
            targetBitmap.recycle();
            return null;
        }

        Bitmap smallThumbnail = null;

        if (mediaItem != null) {
            smallThumbnail = mediaItem.getThumbnail(320, 192 * 1024);
        }
        if (smallThumbnail != null) {
            smallThumbnail.getWidth();
            smallThumbnail.getHeight();


            Bitmap targetThumbnail = null;
            boolean needScale = false;
            // set when the scale is capped at 2; the thumbnail is then centered instead of cropped
            boolean scaleCapped = false;
            // The side that fills the canvas decides the scale. For a 320×240 thumbnail on
            // 268×200, the image ratio 1.333 is below 1.34, so the scale is 268/320 = 0.8375,
            // giving 268×201. That is then cropped to 268×200.
            float canvasRatio = (float) w / (float) h;
            float imageRatio = (float) smallThumbnail.getWidth() / (float) smallThumbnail.getHeight();
            float scaleVal;
            if(imageRatio > canvasRatio) {
                scaleVal = (float) h / (float) smallThumbnail.getHeight();
                // A scale from 0.9 to 1 is treated as close enough and leaves the bitmap as is.
                // Anything larger than 2 is capped.
                if(scaleVal < 0.9f || scaleVal > 1) {
                    needScale = true;
                    if(scaleVal > 2) {
                        scaleVal = 2;
                        scaleCapped = true;
                    }
                    m.setScale(scaleVal, scaleVal);
                }

            } else {
                scaleVal = (float) w / (float) smallThumbnail.getWidth();
                if(scaleVal < 0.9f || scaleVal > 1) {
                    needScale = true;
                    if(scaleVal > 2) {
                        scaleVal = 2;
                        scaleCapped = true;
                    }
                    m.setScale(scaleVal, scaleVal);
                }
            }

            if (needScale) {
                targetThumbnail = Bitmap.createBitmap(smallThumbnail, 0, 0, smallThumbnail.getWidth(), smallThumbnail.getHeight(), m, true);
            } else {
                targetThumbnail = smallThumbnail;
            }

            // The source is recycled only when a scaled copy replaced it, so the bitmap still in
            // use is never recycled.
            if (targetThumbnail != smallThumbnail) {
                smallThumbnail.recycle();
            }

            // Overflow past the canvas on each axis. Half of it is cut from each side to center
            // the crop.
            int marginX = Math.max(0, targetThumbnail.getWidth() - w);
            int marginY = Math.max(0, targetThumbnail.getHeight() - h);


            // For a 100×100 thumbnail on 268×200, the scale 2.68 is capped to 2, giving 200×200
            // with no margins. It is drawn at (0, 0), leaving a 68-pixel strip of the black fill.
            if(scaleCapped) {

                smallThumbnail = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                Canvas c = new Canvas(smallThumbnail);
                Matrix tMatrix = new Matrix();
                if(marginY == 0) {
                    float offsetY = (h - targetThumbnail.getHeight()) / 2.0f;
                    tMatrix.setTranslate(((float) -marginX / 2.0f), offsetY);
                } else if(marginX == 0) {
                    float offsetX = (w - targetThumbnail.getWidth()) / 2.0f;
                    tMatrix.setTranslate(offsetX, ((float) -marginY / 2.0f));
                }

                c.drawBitmap(targetThumbnail, tMatrix, new Paint());

            } else {
                smallThumbnail = Bitmap.createBitmap(targetThumbnail, (marginX /2 ), (marginY / 2), w, h);
            }
            // Bitmap.createBitmap can return its source when the crop covers it whole, hence the
            // identity check before recycling.
            if (smallThumbnail != targetThumbnail) {
                targetThumbnail.recycle();
            }
        }

        Bitmap thumbnail = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas thumbnailCanvas = new Canvas(thumbnail);

        // Without a thumbnail, no badges are drawn and the result is just the black fill.
        if (smallThumbnail != null) {
            thumbnailCanvas.drawBitmap(smallThumbnail, new Matrix(), new Paint());

            if(entry != null) {

                int badgeId;
                // Folder type 128 from loadFolders, and any other unlisted type, gets the folder
                // badge.
                switch(entry.type) {
                        case 1:
                            badgeId = R.drawable.sp_gallery_folder;
                            break;

                        case 2:
                            badgeId = R.drawable.sp_gallery_video;
                            break;

                        case 4:
                        case 8:
                        case 16:
                            badgeId = R.drawable.sp_gallery_camera;
                            break;

                        default:
                            badgeId = R.drawable.sp_gallery_folder;
                            break;
                }

                // draw badge
                drawBadge(thumbnailCanvas, 2, badgeId);
                // Location 3 puts the SD-card badge one badge-width right of the type badge.
                if(entry.onSdCard) {
                    drawBadge(thumbnailCanvas, 3, R.drawable.sp_gallery_sdcard);
                }
            }

            if (ImageManager.isVideo(mediaItem)) {
                drawBadge(thumbnailCanvas, 1, R.drawable.sp_gallery_video);
            }

        }

        totalCanvas.drawBitmap(thumbnail, 0, 0, p);
        thumbnail.recycle();
        if (smallThumbnail != null) {
            smallThumbnail.recycle();
        }

        return targetBitmap;
    }

    // Fills the item grid with the media of the folder at the given position.
    static void showFolderItems(GalleryItem item, int position) {
        // Cleared because resetGallery may have left it raised. Otherwise the loop below would
        // stop at once.
        item.cancelled = false;
        item.galleryView.showVideoGrid();
        item.itemAdapter.items.clear();
        MediaSet set = ((FolderEntry) item.folderAdapter.items.get(position)).mediaSet;
        FolderEntry entry = (FolderEntry) item.folderAdapter.items.get(position);
        // The header has no media item and always sits at position 0. Item clicks at position 0
        // therefore reload the folders instead of sending a pick.
        ItemEntry header = new ItemEntry(entry.type, entry.bucketId, entry.name, null);
        item.itemAdapter.addItem(header);
        for (int i = 0; i < set.getCount(); i++) {
            // A cancelled fill returns before setAdapter, leaving the grid partly filled.
            if (item.cancelled) {
                return;
            }
            MediaItem mediaItem = set.getItem(i);
            ItemEntry itemEntry = new ItemEntry(entry.type, entry.bucketId, entry.name, mediaItem);
            item.itemAdapter.addItem(itemEntry);
        }
        item.itemGrid.setAdapter(item.itemAdapter);
    }

    /**
     * cancelLoading raises cancelled, so any later load must run startLoading, which clears it.
     */
    static void resetGallery(GalleryItem item) {
        item.resetSelection();
        item.cancelLoading();
        item.galleryView.showImageGrid();
    }

    /**
     * Hands an empty list to GalleryLoadTask after clearing the folder grid's entries.
     */
    static void startLoading(GalleryItem item) {
        item.cancelled = false;
        item.folderAdapter.items.clear();
        ArrayList retArray = new ArrayList();
        GalleryLoadTask task = new GalleryLoadTask(item);
        task.execute(retArray);
    }

    // Hands the picked media to the single or multi action, depending on whether it is a video.
    static void sendSelection(GalleryItem item, int position) {
        boolean isAudio = false;
        ActionExtras extras = new ActionExtras();
        Intent intent = new Intent();
        ArrayList uriList = new ArrayList();

        if(item.mode == GalleryItem$Mode.SINGLE) {
            ItemEntry selectedItemEntry = (ItemEntry)item.itemAdapter.items.get(position);
            uriList.add(selectedItemEntry.mediaItem.getUri());
            isAudio = ImageManager.isVideo(selectedItemEntry.mediaItem);
        } else if(item.mode == GalleryItem$Mode.MULTI) {
            // Every adapter entry is checked here, header included. The video flag ends up holding
            // the result for the last entry, whether or not it is selected.
            for(int i = 0; i < item.itemAdapter.getCount(); i++) {
                ItemEntry selectedItemEntry = (ItemEntry)item.itemAdapter.items.get(i);
                if (selectedItemEntry.selected) {
                    uriList.add(selectedItemEntry.mediaItem.getUri());
                }
                isAudio = ImageManager.isVideo(selectedItemEntry.mediaItem);
            }
        }
        // The receiving action reads the picked URIs under "GalleryUri" from the intent stored as
        // "thinkdroid.action.intent".
        intent.putParcelableArrayListExtra("GalleryUri", uriList);
        extras.put("thinkdroid.action.intent", intent);

        if(isAudio) {
            ActionItem.onAction(item.mContext, item.multiAction, extras);
        } else {
            ActionItem.onAction(item.mContext, item.singleAction, extras);
        }
    }

    static void prepareImageManager(GalleryItem item) {
        ImageManager.prepare(item.mContext.getContentResolver());
    }

    // Adds a folder entry for every enabled bucket that has media; camera buckets equal to the general ones are skipped.
    static void loadBuckets(GalleryItem item, ArrayList list) {
        // An entry at position 3 or later is compared with the set three positions earlier. With
        // all five flags, camera videos are compared with all images and camera media with all
        // videos.
        int size = item.enabledBuckets.size();
        MediaSet[] sets = new MediaSet[size];
        for (int i = 0; i < size; i++) {
            BucketInfo bucket = (BucketInfo) item.enabledBuckets.get(i);
            sets[i] = item.loadDataSet(bucket.fileTypes, bucket.bucketId, item.mContext.getContentResolver());
            // The set just loaded stays in dataSets, so a later releaseDataSets still closes it.
            if (item.cancelled) {
                break;
            }
            if (!sets[i].isEmpty() && (i < 3 || sets[i].getCount() != sets[i - 3].getCount())) {
                FolderEntry entry = new FolderEntry(bucket.filterTypes, bucket.bucketId,
                        item.mContext.getResources().getString(bucket.nameResId), sets[i]);
                list.add(entry);
                addToAdapter(item.folderAdapter, entry);
            }
        }
    }

    // Adds a folder entry for every media bucket outside system paths.
    static void loadFolders(GalleryItem item, ArrayList list) {
        MediaSet allSet;
        // This query is closed right away and never enters dataSets. Only its bucket id-to-name
        // map is kept.
        if (!item.loadingCamera && !item.loadingAll) {
            allSet = ImageManager.queryMediaSet(item.mContext.getContentResolver(), ImageManager$DataLocation.ALL,
                    item.mediaTypes, 2, null);
        } else {
            allSet = ImageManager.emptyMediaSet();
        }
        if (item.cancelled) {
            allSet.close();
            return;
        }
        HashMap bucketNames = allSet.getBucketNames();
        allSet.close();
        if (item.cancelled) {
            return;
        }
        StorageUtils.getRoot(item.mContext);
        boolean onSdCard = false;
        // Both flags are declared outside the bucket loop and rewritten for each item. The system
        // and SD-card decisions therefore follow a bucket's last media item, and an empty bucket
        // keeps the previous bucket's values.
        boolean isSystem = false;
        for (Object bucketEntry : bucketNames.entrySet()) {
            Map.Entry bucket = (Map.Entry) bucketEntry;
            String bucketId = (String) bucket.getKey();
            if (bucketId != null && !bucketId.equals(cameraBucketId)) {
                MediaSet set = item.loadDataSet(item.mediaTypes, bucketId, item.mContext.getContentResolver());
                nextItem:
                for (int i = 0; i < set.getCount(); i++) {
                    MediaItem mediaItem = set.getItem(i);
                    String path = mediaItem.getPath();
                    isSystem = path.startsWith("/system") || path.startsWith("/sys") || path.startsWith("/proc")
                            || path.startsWith("/storage/sdcard0") || path.startsWith("/storage/emulated/legacy")
                            || path.startsWith("/storage/container");
                    String itemPath = mediaItem.getPath();
                    if (StorageUtils.secondaryStorages != null) {
                        for (int j = 0; j < StorageUtils.secondaryStorages.size(); j++) {
                            if (itemPath.startsWith((String) StorageUtils.secondaryStorages.get(j))) {
                                onSdCard = true;
                                // An item under a secondary storage root marks onSdCard and skips
                                // the reset below.
                                continue nextItem;
                            }
                        }
                    }
                    onSdCard = false;
                }
                if (item.cancelled) {
                    return;
                }
                if (!isSystem) {
                    FolderEntry entry = new FolderEntry(128, bucketId, (String) bucket.getValue(), set);
                    if (onSdCard) {
                        entry.onSdCard = true;
                    }
                    list.add(entry);
                    addToAdapter(item.folderAdapter, entry);
                }
            }
        }
        if (!item.loadingCamera) {
            item.folderAdapter.items.size();
        }
    }

    /**
     * Uses each folder's first media item for a 268×200 thumbnail. On cancel, the fresh bitmap is
     * recycled and the remaining folders keep no thumbnail.
     */
    static void loadThumbnails(GalleryItem item, FolderList folderList, ArrayList list) {
        for (Object folderEntry : list) {
            FolderEntry entry = (FolderEntry) folderEntry;
            Bitmap bitmap = item.drawThumbnail(268, 200, entry.mediaSet.getItem(0), entry);
            if (!item.cancelled) {
                entry.thumbnail = bitmap;
                continue;
            }
            if (bitmap != null) {
                bitmap.recycle();
            }
            break;
        }
    }

    // Warns when less than 2 MB are free on external storage.
    static void checkStorageSpace(GalleryItem item) {
        if (ImageManager.hasStorage()) {
            String path = Environment.getExternalStorageDirectory().toString();
            StatFs fs = new StatFs(path);
            long blocks = fs.getAvailableBlocks();
            // Block size times the long block count is computed as a long, so large volumes do not
            // overflow.
            if (fs.getBlockSize() * blocks < 2097152L) {
                Toast.makeText(item.mContext, R.string.msg_not_enough_sdcard_space, Toast.LENGTH_SHORT).show();
            }
        }
    }

    private GalleryItem(Context context, int id) {
        super(context, id);

        ImageManager.init();
    }

    /**
     * Both the location (ALL) and typeBits (2) are fixed. Only the media type and bucket vary.
     * Synchronized with releaseDataSets, so no set is added while the list is being closed and
     * cleared.
     */
    private synchronized MediaSet loadDataSet(int mediaType, String bucketId, ContentResolver resolver) {
        ImageManager$DataLocation dataLoc;
        int typeBits;

        dataLoc = ImageManager$DataLocation.ALL;
        typeBits = 2;

        MediaSet thisSet = ImageManager.queryMediaSet(resolver, dataLoc, mediaType, typeBits, bucketId);

        dataSets.add(thisSet);
        return thisSet;

    }

    private void drawBadge(Canvas canvas, int location, int resId) {
        final int IMAGE_BASE_DENSITY = 480;
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        // Sizes are relative to 480 dpi. At 320 dpi the scale is 1.5, so a 40-pixel-wide badge
        // becomes 60. Each side is kept at least 1 pixel.
        double scale = (double) IMAGE_BASE_DENSITY / dm.densityDpi;

        Bitmap thumbnail = BitmapFactory.decodeResource(mContext.getResources(), resId);
        int width = (int)(thumbnail.getWidth() * scale);
        width = width <= 0? 1 : width;

        int height = (int)(thumbnail.getHeight() * scale);
        height = height <= 0? 1 : height;

        Bitmap badge = Bitmap.createScaledBitmap(thumbnail, width, height, true);

        int w = badge.getWidth();
        int h = badge.getHeight();
        int x = 0;
        // Badges sit on a line above the bottom padding. Location 1 is flush right, 2 flush left
        // and 3 one badge-width in.
        int y = canvas.getHeight() - h - mContext.getResources().getDimensionPixelSize(R.dimen.sp_gallery_icon_bottom_padding);
        if(location == 1) {
            x = canvas.getWidth() - w;
        } else if(location == 2) {
            x = 0;
        } else if(location == 3) {
            x = w;
        }

        Matrix matrix = new Matrix();
        matrix.setTranslate((float) x, (float) y);
        Paint paint = new Paint();

        canvas.drawBitmap(badge, matrix, paint);

        thumbnail.recycle();
        badge.recycle();
    }

    static void addToAdapter(FolderList itemList, FolderEntry albumEntry) {
        int count = itemList.getCount();

        itemList.addItem(albumEntry);
    }

    /**
     * Runs from cancelLoading, after cancelled is raised.
     */
    private synchronized void releaseDataSets() {
        Iterator iterator = dataSets.iterator();

        while (iterator.hasNext()) {
            MediaSet set = (MediaSet) iterator.next();
            set.close();
        }
        dataSets.clear();
    }

    /**
     * Draws src, scaled against 320 dpi, centered on a fresh w×h bitmap. At 320 dpi, a 40×40 src
     * on 100×100 lands at (30, 30). src stays owned by the caller.
     */
    public final Bitmap centerBitmap(int w, int h, Bitmap src) {
        int bw, bh;
        final int IMAGE_BASE_DENSITY = 320;
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        double scale = (double) IMAGE_BASE_DENSITY / dm.densityDpi;
        Bitmap firstFrame = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);

        Canvas firstFrameCanvas = new Canvas(firstFrame);

        bw = (int)(src.getWidth() * scale);
        bw = bw <= 0? 1 : bw;
        bh = (int)(src.getHeight() * scale);
        bh = bh <= 0 ? 1 : bh;
        Bitmap thumbnailImage = src;
        Bitmap thumbnail = Bitmap.createScaledBitmap(thumbnailImage, bw, bh, true);

        int h1 = thumbnail.getHeight();
        int w1 = thumbnail.getWidth();
        float xStartPoint = (w - w1) / 2.0f;
        float yStartPoint = (h - h1) / 2.0f;

        Matrix m = new Matrix();
        m.setTranslate(xStartPoint, yStartPoint);
        firstFrameCanvas.drawBitmap(thumbnail, m, new Paint());

        return firstFrame;
    }

    @Override
    public final View getView() {
        // Null before layout() and after releaseLayout().
        return galleryView;
    }

    @Override
    public final boolean isLayouted() {
        return galleryView != null;
    }

    /**
     * Click listeners are attached before the adapters exist. They only read the adapters when a
     * click arrives.
     */
    @Override
    public final void layout() {
        folderGrid = new GridView(mContext);
        itemGrid = new GridView(mContext);
        folderGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public final void onItemClick(AdapterView parent, View view, int position, long id) {
                showFolderItems(GalleryItem.this, position);
            }
        });

        itemGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public final void onItemClick(AdapterView parent, View view, int position, long id) {
                if(position == 0) {
                    resetGallery(GalleryItem.this);
                    startLoading(GalleryItem.this);
                } else {
                    sendSelection(GalleryItem.this, position);
                }
            }
        });
        if(longClickEnabled) {
            itemGrid.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public final boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
                    // Position 0 is the folder header, so a long press there also reloads.
                    if(position == 0) {
                        resetGallery(GalleryItem.this);
                        startLoading(GalleryItem.this);
                    } else {
                        // A long press marks the entry and switches to MULTI. The grid then shows
                        // selections and GalleryView shows the insert button.
                        ItemEntry ie = (ItemEntry)itemAdapter.items.get(position);

                        ie.selected = true;
                        itemAdapter.selectedCount++;
                        mode = GalleryItem$Mode.MULTI;
                        itemAdapter.mode = mode;
                        galleryView.showInsertButton();
                        itemAdapter.notifyDataSetChanged();
                    }
                    return true;
                }
            });
        }

        folderAdapter = new GalleryHeaderAdapter(mContext);
        folderGrid.setAdapter(folderAdapter);

        itemAdapter = new GalleryAdapter(mContext, this);
        itemGrid.setAdapter(itemAdapter);

        loadingCamera = false;
        loadingAll = false;

        galleryView = new GalleryView(this, mContext, folderGrid, itemGrid);
        // Loading follows the view's window attachment: it starts on attach and is cancelled on
        // detach.
        galleryView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View view) {
                startLoading(GalleryItem.this);
            }

            @Override
            public void onViewDetachedFromWindow(View view) {
                resetGallery(GalleryItem.this);
            }
        });
    }

    @Override
    public final void onValueChanged(Object value, int pos) {
        if(value instanceof GalleryItem$Mode) {
            mode = (GalleryItem$Mode)value;
            if(mode == GalleryItem$Mode.SINGLE) {
                resetSelection();
            }
        }
    }

    @Override
    public final void releaseLayout() {
        cancelLoading();
        folderAdapter = null;
        folderGrid.setAdapter(null);
        galleryView = null;
    }
}
