package com.fendavio.office.dislikeshow;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.fendavio.office.dislikeshow.doc.ShowDocLoader;
import com.fendavio.office.dislikeshow.view.SlideBitmapRenderer;
import com.fendavio.office.dislikeshow.graphics.SlideRenderer;
import com.tf.base.TFLog;
import com.tf.show.doc.Slide;
import com.tf.thinkdroid.common.util.FileUtils;
import com.seltatec.io.StreamUtils;

import java.awt.Dimension;
import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * SlideSnapshotManager
 */
public final class SlideSnapshotManager {

    /**
     * thumbnail names
     */
    static final String thumbnailNames[] = {"thumbnail1.png", "thumbnail2.png", "thumbnail3.png"};

    /**
     * the instance of the manager
     */
    private static SlideSnapshotManager instance;

    private ShowActivity activity;


    /**
     * a document information
     */
    DocumentInfo cachedInfo;

    /**
     * snapshot bitmaps
     */
    private Bitmap snapshots[];
    
    /**
     * saving states of the slide snap shot.
     */
    boolean[] generated;

    /**
     * The three slots match the three entries of thumbnailNames; every index check and loop in
     * this class assumes exactly 3.
     */
    private SlideSnapshotManager(ShowActivity activity) {
        generated = new boolean[3];
        this.activity = activity;
        snapshots = new Bitmap[3];
    }

    /**
     * load a snapshot from the file system
     * 
     * @param path String
     *            the folder of the snapshot
     * @param name String
     *            the file name of the snapshot
     * @return Bitmap
     *             a snapshot bitmap
     */
    private static Bitmap loadBitmap(String path, String name) {
        // path is used as the parent directory here, unlike the save methods, which concatenate
        // path and name and so need path to end with a separator.
        File snapshotFile = new File(path, name);
        if (!snapshotFile.exists()) {
            return null;
        }
        if (!snapshotFile.canRead()) {
            TFLog.e(TFLog.Category.SHOW, "getSnapshot: cann't read a snapshot file(" + snapshotFile.toString() + ")");
            return null;
        }

        InputStream is = null;
        Bitmap bitmap = null;
        try {
            is = new BufferedInputStream(new FileInputStream(snapshotFile));
            // decodeStream returns null when the file is not a decodable image, so a null result
            // covers both a missing file and a broken one.
            bitmap = BitmapFactory.decodeStream(is);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bitmap;
    }

    /**
     * get the instance
     * 
     * @return SlideSnapshotManager
     *             a manager instance
     */
    public synchronized static SlideSnapshotManager getInstance() {
        // This returns null until init has been called at least once.
        return instance;
    }

    /**
     * write the document information.
     * DataOutputStream is written sequently by "write" method, so you must read in the right order.
     * 
     * @param slideCount int
     *            the number of the slide.
     * @param size Dimension
     *            the page size of the doc.
     * @param path String
     *            target path.
     */
    public static void writeDocumentInfo(int slideCount, Dimension size, String path) {
        // The file layout is three big-endian ints: slide count, width, height. readDocumentInfo
        // reads them back in that same order.
        DataOutputStream outputStream = null;
        File infoFile = null;
        // create the file pointer.
        try {
            infoFile = new File(path, "info");
            boolean isExisting = true;
            if (!infoFile.exists()) {
                isExisting = infoFile.createNewFile();
            }
            // createNewFile returns false if the file could not be created, and then nothing is
            // written.
            if (isExisting && infoFile.canWrite()) {
                // start to output a file.
                outputStream = new DataOutputStream(new FileOutputStream(infoFile));
                outputStream.writeInt(slideCount);
                // Any fractional part of the size is dropped by the int cast; for example, 720.6
                // is stored as 720.
                outputStream.writeInt((int)size.getWidth());
                outputStream.writeInt((int)size.getHeight());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // close if the stream is not closed.
            if (null != outputStream) {
                try {
                    outputStream.flush();
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * save a snapshot
     * 
     * @param context Context
     *            the context used for rendering
     * @param slide Slide
     *            the slide to take snapshot
     * @param number int
     *            page number to take snapshot(0~2)
     * @param path String
     *            target path.         
     * @param width int
     *            the width of the snapshot
     * @param height int
     *            the height of the snapshot
     */
    public static void saveSlideThumbnail(Context context, Slide slide, int number, String path, int width, int height) {
        Bitmap originalBitmap = null;
        FileOutputStream outputStream = null;
        File thumbnailFile = null;
        try {
            // create the file pointer.
            thumbnailFile = new File(path + thumbnailNames[number]);
            boolean isExisting = true;
            if (!thumbnailFile.exists()) {
                isExisting = thumbnailFile.createNewFile();
            }

            if (isExisting && thumbnailFile.canWrite()) {
                // generate slide image and store to path. the access permission was checked  
                SlideRenderer renderer = new SlideRenderer(context);
                originalBitmap = SlideBitmapRenderer.renderSlideCopy(renderer, slide, width, height,
                        SlideBitmapStorage.bitmapConfig);

                // compress to the file system
                if (null != originalBitmap) {
                    outputStream = new FileOutputStream(thumbnailFile);
                    originalBitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                }
                // copy the first snapshot as the document thumbnail.
                if (0 == number) {
                    // The copy runs even when rendering returned null, so it can copy a stale or
                    // empty file. For slide 0 the stream is still open at this point, so buffered
                    // PNG data may not yet be flushed.
                    copyToThumbnail(thumbnailFile, path);
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // the stream can be null. So, check it.
            StreamUtils.close(outputStream);
            // The rendered bitmap exists only to produce the file and is always recycled here.
            if (null != originalBitmap) {
                originalBitmap.recycle();
            }
        }
    }

    // initialize.
    public static synchronized void init(ShowActivity activity) {
        ShowLog.checkTime("[SlideSnapshotManager] initSnapShotManger");
        // A new activity replaces the instance and drops the cached snapshots and info of the
        // previous one.
        if (null == instance || activity != instance.activity) {
            instance = new SlideSnapshotManager(activity);
        }
    }

    /**
     * copy slide thumbnail to the location of the folder.
     * 
     * @param from File
     *            source image file.
     * @param path String
     *            target path
     */
    private static void copyToThumbnail(File from, String path) {
        InputStream is = null;
        OutputStream os = null;
        File thumbnailPng = null;

        try {
            // create thumbnail path
            boolean isExisting = true;
            // This is plain concatenation, so path must end with a separator.
            thumbnailPng = new File(path + "thumbnail.png");
            if (!thumbnailPng.exists()) {
                isExisting = thumbnailPng.createNewFile();
            }

            if (isExisting && thumbnailPng.canWrite()) {
                is = new FileInputStream(from);
                os = new FileOutputStream(thumbnailPng);

                byte[] buffer = new byte[1024];
                int readCount;
                while ((readCount = is.read(buffer)) > 0) {
                    os.write(buffer, 0, readCount);
                }
                // The streams are closed only on success; if read or write throws, they stay open.
                is.close();
                os.close();
            }
        } catch (FileNotFoundException exception) {
            exception.printStackTrace();
        } catch (IOException exception) {
            exception.printStackTrace();
        }
    }

    /**
     * read the document information.
     * DataOutputStream is written sequently by "write" method, so you must read in the right order.
     * 
     * @param path String
     *            target path.
     * @return DocumentInfo
     *            the retrieved document information.    
     */
    private static DocumentInfo readDocumentInfo(String path) {
        DataInputStream inputStream = null;
        DocumentInfo info = null;
        // open the file.
        try {
            File file = new File(path, "info");
            if (!file.exists()) {
                return null;
            }
            if (!file.canRead()) {
                TFLog.e(TFLog.Category.SHOW, "readDocumentInfo: cann't read the document info file(" + file.toString()
                        + ")");
                return null;
            }

            // start to read file.
            inputStream = new DataInputStream(new FileInputStream(file));
            // Any short or corrupt file throws EOFException or IOException, which is caught, so
            // the method returns null in that case.
            info = new DocumentInfo(inputStream.readInt(), inputStream.readInt(), inputStream.readInt());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return info;
    }

    /**
     * get thumbnail name
     * 
     * @param number int
     *            the number of the thumbnail.
     * @return
     *            the name of the found thumbnail.
     */
    public static String getThumbnailName(int number) {
        // Each number yields its matching name.
        return thumbnailNames[number];
    }

    /**
     * get the path of the presentation document
     * 
     * @return String
     *            the document path
     */
    String getDocumentPath() {
        Intent intent = activity.getIntent();
        Uri uri = (intent == null ? null : intent.getData());

        // Only file: URIs have a cache directory; content and other schemes give null, and all
        // callers then skip their work.
        if ((uri == null) || (uri.getScheme().equals("file") == false)) {
            return null;
        }
        String path = FileUtils.getPartCacheDir(activity, uri);
        return path;
    }

    /**
     * read the document information from the file system once and cache it
     * 
     * @return DocumentInfo
     *            a stored document information
     */
    DocumentInfo getDocumentInfo() {
        // A null result is not cached, so a missing info file is read again on every call.
        if (cachedInfo == null) {
            String path = getDocumentPath();
            if (path != null) {
                cachedInfo = readDocumentInfo(path);
            }
        }
        return cachedInfo;
    }

    /**
     * get a snapshot
     * 
     * @param number int
     *            the number of the snapshot
     * @return Bitmap
     *             a snapshot bitmap
     */
    public final Bitmap getSnapshot(int number) {
        try {
            String path = getDocumentPath();
            // Returns null for a non-file document or an index outside 0 to 2.
            if (null == path || number < 0 || number >= 3) {
                return null;
            }

            // Loaded bitmaps are cached and returned shared, so callers must not recycle them;
            // recycleSnapshots owns their release. After recycleSnapshots, snapshots is null and
            // this throws NullPointerException, which the catch below logs.
            if (null == snapshots[number]) {
                snapshots[number] = loadBitmap(path, thumbnailNames[number]);
            }
            return snapshots[number];
        } catch (Exception e) {
            TFLog.e(TFLog.Category.SHOW, "getSnapshot failed! ignore index : " + number + " :: " + e.getMessage());
        }
        return null;
    }

    /**
     * generate 3 snapshots
     * 
     * @param activity ShowActivity
     *            the instance of the presentation activity 
     */
    public final void generateSnapshots(ShowActivity activity) {
        // reset all states.
        for (int number = 0; number < 3; number++) {
            // generated records which slots were attempted in this run; it is set even when
            // writing failed.
            generated[number] = false;
        }
        
        String path = getDocumentPath();
        // The info file is written before the thumbnails. On a null path every step returns early.
        saveDocumentInfo(path);

        SlideBitmapStorage bitmapStorage = SlideBitmapStorage.getInstance();
        Dimension bitmapSize = bitmapStorage.bitmapSize;
        int width = bitmapSize.width;
        int height = bitmapSize.height;
        for (int i = 0; i < 3; i++) {
            saveSnapshot(activity, path, i, width, height);
        }
    }

    /**
     * save document information about the file system.
     * 
     * @param path String
     *            target path
     */
    void saveDocumentInfo(String path) {
        // make a sure the path is valid or not.
        if (null == path || !FileUtils.ensureDirectory(path)) {
            return;
        }

        int slideCount = 0;
        Dimension paperSize = null;
        DataOutputStream os = null;
        File to = null;
        // create the file pointer.
        try {
            to = new File(path, "info");
            boolean isExisting = true;
            if (!to.exists()) {
                isExisting = to.createNewFile();
            }
            if (isExisting && to.canWrite()) {
                // start to output a file.
                os = new DataOutputStream(new FileOutputStream(to));
                // get target document.
                ShowDocLoader showDocLoader = activity.getController().getDocumentHolder().owner;
                slideCount = showDocLoader.getSlideCount();
                paperSize = showDocLoader.document.getPageSetup()._paperSize;
                os.writeInt(slideCount);
                os.writeInt((int)paperSize.getWidth());
                os.writeInt((int)paperSize.getHeight());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // close if the stream is not closed.
            if (null != os) {
                try {
                    os.flush();
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * save a snapshot
     * 
     * @param activity ShowActivity
     *            the instance of the presentation activity 
     * @param path String
     *            target path.         
     * @param number int
     *            page number to take snapshot(0~2)
     * @param width int
     *            the width of the snapshot
     * @param height int
     *            the height of the snapshot
     */
    void saveSnapshot(ShowActivity activity, String path, int number, int width, int height) {
        // make a sure the path is valid or not.
        if (null == path || !FileUtils.ensureDirectory(path)) {
            return;
        }

        Bitmap originalBitmap = null;
        FileOutputStream outputStream = null;
        File thumbnailFile = null;
        try {
            // create the file pointer.
            thumbnailFile = new File(path + thumbnailNames[number]);
            boolean isExisting = true;
            if (!thumbnailFile.exists()) {
                isExisting = thumbnailFile.createNewFile();
            }

            if (isExisting && thumbnailFile.canWrite()) {
                // generate slide image and store to path. the access permission was checked
                originalBitmap = activity.renderSlide(number, Integer.valueOf(width), Integer.valueOf(height));

                // compress to the file system
                if (null != originalBitmap) {
                    outputStream = new FileOutputStream(thumbnailFile);
                    originalBitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                }

                // copy the first snapshot as the document thumbnail.
                if (0 == number) {
                    copyToThumbnail(thumbnailFile, path);
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            StreamUtils.close(outputStream);
            if (null != originalBitmap) {
                originalBitmap.recycle();
            }
        }
        // This is set even when the path check failed earlier is not the case, since that returns
        // first; it is reached after I/O failures, though.
        this.generated[number] = true;
    }

    /**
     * recycle all snapshot bitmaps
     */
    public final void recycleSnapshots() {
        if (null != snapshots) {
            int length = snapshots.length;
            for (int i = 0; i < length; i++) {
                if (null != snapshots[i]) {
                    snapshots[i].recycle();
                    snapshots[i] = null;
                }
            }
            // The array is dropped too, so this manager cannot cache snapshots again; init with a
            // new activity is needed.
            this.snapshots = null;
        }
    }

}
