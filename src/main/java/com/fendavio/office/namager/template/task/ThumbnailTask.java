/*
 * Loads a remote template's thumbnail into a list ImageView off the main thread. doInBackground
 * first decodes the cached file at localPath, or else downloads it from serverPath plus thumbName
 * and decodes that. onPostExecute compares the view's position and template tags with the values
 * the task started with. A recycled view now showing another item is therefore left untouched, and
 * setThumbnail shows a default drawable when the bitmap is null.
 */
package com.fendavio.office.namager.template.task;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.estrong.office.document.editor.global.R;
import com.tf.thinkdroid.common.util.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public final class ThumbnailTask extends AsyncTask {
    private ImageView imageView;
    /**
     * Adapter position at creation, compared with the view's position tag when the result arrives.
     */
    private int position;
    private RemoteTemplate template;

    public ThumbnailTask(int position, ImageView imageView) {
        this.position = position;
        this.imageView = imageView;
    }

    @Override
    protected final Object doInBackground(Object[] objArr) {
        this.template = ((RemoteTemplate[]) objArr)[0];
        Bitmap bitmap = decodeCachedThumbnail(this.template);
        return bitmap == null ? loadThumbnail(this.template) : bitmap;
    }

    @Override
    protected final void onPostExecute(Object result) {
        Bitmap bitmap = (Bitmap) result;
        // Both tags are read at delivery time, after the view may have been rebound to another
        // row.
        int intValue = ((Integer) this.imageView.getTag(R.id.id_tag_position)).intValue();
        RemoteTemplate template_tag = (RemoteTemplate) this.imageView.getTag(R.id.id_tag_template);
        // only apply the bitmap if the view still shows the same template
        if (template_tag != null && template_tag.appType != null && template_tag.category != null && intValue == this.position && template_tag.appType.equalsIgnoreCase(this.template.appType) && template_tag.category.equalsIgnoreCase(this.template.category)) {
            setThumbnail(this.imageView, bitmap);
        }
    }

    /**
     * Returns null when the item has no local path or the file is absent; BitmapFactory.decodeFile
     * also returns null for undecodable data.
     */
    public static Bitmap decodeCachedThumbnail(RemoteTemplate item) {
        String path = item.localPath;
        return (path == null || !new File(path).exists()) ? null : BitmapFactory.decodeFile(path);
    }

    public static void setThumbnail(ImageView thumbnail_img, Bitmap bitmap) {
        // A real bitmap fills the view with CENTER_CROP, while the placeholder is shown whole with
        // CENTER_INSIDE.
        if (bitmap != null) {
            thumbnail_img.setImageBitmap(bitmap);
            thumbnail_img.setScaleType(ImageView.ScaleType.CENTER_CROP);
            return;
        }
        thumbnail_img.setImageResource(R.drawable.default_thumbnail);
        thumbnail_img.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
    }

    /**
     * Any existing file is deleted and rewritten, and the copy never checks for cancellation.
     */
    private static void downloadFile(String url, String filePath) throws IOException {
        InputStream is = new URL(url).openStream();
        File pdfFile = new File(filePath);
        if (pdfFile.exists()) {
            pdfFile.delete();
        }
        FileUtils.ensureDirectory(pdfFile.getParent());
        pdfFile.createNewFile();
        FileOutputStream pdfFileOutputStream = new FileOutputStream(pdfFile);
        byte[] bArr = new byte[4096];
        while (true) {
            int len = is.read(bArr);
            if (len > 0) {
                pdfFileOutputStream.write(bArr, 0, len);
            } else {
                pdfFileOutputStream.flush();
                pdfFileOutputStream.close();
                if (is != null) {
                    is.close();
                    return;
                }
                return;
            }
        }
    }

    private Bitmap loadThumbnail(RemoteTemplate item) {
        Bitmap bitmap = null;
        String thumbUrl = item.serverPath + item.thumbName;
        String localPath = item.localPath;
        // A missing localPath or any download failure yields null, which setThumbnail shows as the
        // default image.
        if (localPath != null) {
            try {
                downloadFile(thumbUrl, localPath);
                return BitmapFactory.decodeFile(localPath);
            } catch (Exception e) {
                e.printStackTrace();
                return bitmap;
            }
        } else {
            return null;
        }
    }
}
