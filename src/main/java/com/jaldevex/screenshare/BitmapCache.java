/*
 * Stores one page image per instance in its own file, masked with a repeating XOR key, and holds
 * the decoded Bitmap only through a SoftReference. put writes encoded bytes and marks the entry
 * loaded. getBitmap(true) then reads, unmasks and decodes them, while getBitmap(false) returns
 * only what the reference still holds. All instances share one static decode options object.
 */
package com.jaldevex.screenshare;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Log;

import com.tf.thinkdroid.share.ShareConfig;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.ref.SoftReference;

public final class BitmapCache {
    private static SoftReference emptyRef = new SoftReference((Object) null);
    private static File cacheDir;
    private SoftReference bitmapRef;
    private RandomAccessFile file;
    /**
     * 0 means empty and 2 means encoded data sits in the file; only these two values are set.
     */
    private int state;
    private static ThreadLocal threadBuffer;

    public static BitmapFactory.Options decodeOptions;
    private static int xorKey;
    private static final byte[] sentinel;

    static {

        threadBuffer = new ThreadLocal();
        BitmapFactory.Options options = new BitmapFactory.Options();
        decodeOptions = options;
        options.inMutable = true;
        byte[] buf = (byte[]) threadBuffer.get();
        if (buf == null) {
            threadBuffer.set(new byte[16384]);
            buf = (byte[]) threadBuffer.get();
        }

        buf[0] = 0;
        decodeOptions.inTempStorage = buf;
        sentinel = new byte[]{99};
    }

    private int pageId;

    BitmapCache(int i) {
        this.bitmapRef = emptyRef;
        this.state = 0;
        this.pageId = i;
        // Deleting any leftover file for this id makes each new cache start empty; rws mode writes
        // content and metadata synchronously.
        File f = new File(getCacheDir(), i + ".scr");
        f.delete();
        f.deleteOnExit();

        try {
            this.file = new RandomAccessFile(f, "rws");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * read may return fewer bytes than asked, so the loop runs until the array is full; reaching
     * end of file first throws.
     */
    private synchronized byte[] readFileBytes() throws IOException {
        this.file.seek(0L);
        byte[] bytes = new byte[(int) this.file.length()];

        int read;
        for (int off = 0; off < bytes.length; off += read) {
            read = this.file.read(bytes, off, bytes.length - off);
            if (read < 0) {
                throw new IOException("file.length info invalid");
            }
        }

        return bytes;
    }

    /**
     * Decodes only when nothing is held, async is true, data was stored and the file is non-empty;
     * otherwise it returns the held bitmap or null. A failure goes through onError and yields
     * null.
     */
    final synchronized Bitmap getBitmap(boolean async) {
        Object bmp = this.bitmapRef.get();
        Bitmap bitmap;
        if (bmp == null && async && this.state == 2 && this.fileLength() > 0) {
            try {
                Log.e(ShareConfig.prefix ,"image loaing : " + this.pageId + " len: " + this.fileLength());
                byte[] data = this.readFileBytes();
                xorBytes(data, 0);
                bmp = BitmapFactory.decodeByteArray(data, 0, data.length, decodeOptions);
                if (bmp == null) {
                    throw new IOException("invalid image data");
                }

                bitmap = (Bitmap) bmp;
                this.bitmapRef = new SoftReference(bmp);
                return bitmap;
            } catch (Exception e) {
                this.onError(e);
            }
        }

        bitmap = (Bitmap) bmp;
        return bitmap;
    }

    /**
     * Setting state to 0 makes isEmpty true and stops getBitmap from retrying the same data.
     */
    private synchronized void onError(Exception e) {
        e.printStackTrace();
        this.state = 0;

        try {
            this.file.setLength(0L);
        } catch (Exception e1) {
            e1.printStackTrace();
        }

    }

    /**
     * Stores a page image (encoded as BitmapFactory reads it) masked in the page's file; the next
     * async getBitmap decodes it.
     */
    final synchronized void put(byte[] data) throws IOException {
        // A copy is masked so the caller's array is left as passed; truncating first drops any
        // tail of longer earlier data.
        byte[] masked = data.clone();
        xorBytes(masked, 0);
        this.file.setLength(0L);
        this.file.seek(0L);
        this.file.write(masked);
        this.bitmapRef = emptyRef;
        this.state = 2;
    }

    public final synchronized boolean isEmpty() {
        return this.state == 0;
    }

    /**
     * The setup runs once per process: the directory is created if needed and every file already
     * in it is deleted.
     */
    private static File getCacheDir() {
        if (cacheDir == null) {
            File sdcard = Environment.getExternalStorageDirectory();
            cacheDir = new File(sdcard, ".docsuite/screenshare");
            if (!cacheDir.exists()) {
                cacheDir.getParentFile().mkdir();
                cacheDir.mkdir();
            }

            File[] files = cacheDir.listFiles();

            for (int i = 0; files != null && i < files.length; ++i) {
                files[i].delete();
            }
        }

        return cacheDir;
    }

    /**
     * Byte i is XORed with one key byte, high byte first: shifts run 24, 16, 8, 0 and then repeat,
     * so byte 5 uses shift 16. Applying it twice restores the data.
     */
    private static void xorBytes(byte[] buf, int off) {
        int shift = 24;
        int key = xorKey;

        for (int i = 0; i < buf.length; ++i) {
            buf[i] = (byte) (buf[i] ^ key >> shift);
            if (shift > 0) {
                shift -= 8;
            } else {
                shift = 24;
            }
        }

    }

    private int fileLength() {
        int len = 0;

        try {
            len = (int) this.file.length();
        } catch (Exception e) {
        }

        return len;
    }
}
