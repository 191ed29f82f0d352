/*
 * createCanvas gives each page a white ARGB bitmap and remembers it under that canvas.
 * onPageFinished takes the bitmap back, writes it into dir as title_NNN.png, adds the file to
 * imageFiles and recycles the bitmap. Each canvas must be finished exactly once, after its drawing
 * is done. flush does nothing here; subclasses use it to deliver the files.
 */
package com.tf.thinkdroid.print.png;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.tf.thinkdroid.print.PrintCanvasUtil;
import com.tf.thinkdroid.print.PrintPageSession;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * Draws each page on a white bitmap and writes it as a PNG into the folder, named after the title
 * and the page number; imageFiles lists them in page order.
 */
public class PngImageWriter extends PrintPageSession {
    public final List<File> imageFiles = new ArrayList<>();
    private final File dir;
    /**
     * Canvases are keys by reference, and each bitmap stays here from createCanvas until its page
     * is finished.
     */
    private final Map<Canvas, Bitmap> bitmaps = new IdentityHashMap<>();

    public PngImageWriter(String title, String dir) {
        super(title);
        this.dir = new File(dir);
        // The result of mkdirs is ignored; an existing folder is fine, and a folder that can't be
        // made fails at the first write.
        this.dir.mkdirs();
    }

    @Override
    public byte getPageType() {
        return PrintCanvasUtil.TYPE_IMAGE;
    }

    @Override
    public Canvas createCanvas(int width, int height) {
        // A size of zero or less becomes 1, which createBitmap accepts.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), Bitmap.Config.ARGB_8888);
        // Undrawn areas come out white instead of transparent.
        bitmap.eraseColor(Color.WHITE);
        Canvas canvas = new Canvas(bitmap);
        bitmaps.put(canvas, bitmap);
        return canvas;
    }

    @Override
    public void onPageFinished(Canvas pageCanvas) {
        Bitmap bitmap = bitmaps.remove(pageCanvas);
        // Drops the folder and the last extension: "/docs/Report.final.docx" gives "Report.final".
        String name = new File(title).getName().replaceFirst("\\.[^.]*$", "");
        // The page number comes from how many files were written before, so the third page becomes
        // Report.final_003.png. After 999 the number takes four digits.
        File file = new File(dir, String.format("%s_%03d.png", name, imageFiles.size() + 1));
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            imageFiles.add(file);
        } catch (IOException e) {
            // A failed write adds no file, so the next page reuses that number.
            throw new IllegalStateException("cannot write " + file, e);
        } finally {
            // The bitmap is recycled whether or not the write succeeded, so a finished canvas
            // can't be drawn on again.
            bitmap.recycle();
        }
    }

    @Override
    public void flush() {
    }
}
