/*
 * Shares a bitmap from a subclass as a PNG. The bitmap is written to a time-named file under the
 * cache directory's provider_files folder, exposed through a FileProvider URI, and passed to a
 * share chooser that this method starts itself.
 */
package com.fendavio.office.dislikeshow.action;

import android.content.Intent;
import android.graphics.Bitmap;

import com.fendavio.office.dislikeshow.ShowActivity;
import com.tf.base.TFLog;
import com.tf.thinkdroid.common.util.FileUtils;
import com.tf.thinkdroid.common.util.IntentHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import androidx.core.content.FileProvider;

public abstract class ShareImageAction extends ShowAction {

    public ShareImageAction(ShowActivity activity, int actionId) {
        super(activity, actionId);
    }

    /**
     * Creates the bitmap to share.
     */
    protected abstract Bitmap createBitmap(ShowActivity activity);
    
    /**
     * Writes the bitmap to a cache file and shares it; always returns null.
     */
    @Override
    protected final Intent createIntent() {
        Intent shareIntent = null;
        ShowActivity activity = getShowActivity();
        activity.getIntent();
        
        Bitmap bitmap = createBitmap(activity);
        
        OutputStream os = null;
        File file = null;
        try {
            long milli =System.currentTimeMillis();
            // Files are named image_ followed by the current milliseconds, so each share gets a
            // new file; the folder is created when needed.
            String cacheDirPath = activity.getCacheDir().getAbsolutePath() + "/provider_files/"; 
            file = new File(cacheDirPath + "image_" + milli + ".png");
            if (!file.exists()) {
                FileUtils.ensureDirectory(cacheDirPath);
                file.createNewFile();
            }
            os = new FileOutputStream(file); 
            // Written at quality 100; PNG is lossless, so the value has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
            
        } catch (FileNotFoundException e) {
            TFLog.d(TFLog.Category.SHOW, e.getMessage());
            
        } catch (IOException e) {
            TFLog.d(TFLog.Category.SHOW, e.getMessage());
            
        } catch (NullPointerException e) {
            TFLog.d(TFLog.Category.SHOW, e.getMessage());
            
        } finally {
            // The stream is closed and the bitmap recycled whether writing worked or not, so the
            // bitmap cannot be used after this method.
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    TFLog.d(TFLog.Category.SHOW, e.getMessage());
                }
            }
            if (bitmap != null) {
            	bitmap.recycle();
            }
        }
        
        // The FileProvider authority is the package name plus ".fileprovider", and the chooser
        // gets read permission on the URI.
        shareIntent = IntentHelper.createShareChooserIntent(activity, "image/png", null, 
                FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file));		
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
        	// Any failure to start the chooser is only printed.
        	IntentHelper.startActivityChecked(activity, shareIntent);
        } catch (Exception e) {
			e.printStackTrace();
		}
        
        return null;
    }
}
