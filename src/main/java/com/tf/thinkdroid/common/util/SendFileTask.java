/*
 * An AsyncTask that media-scans file URIs in the background and swaps each one for the URI found
 * after the scan. It then builds a send or share intent on the UI thread, according to mode.
 * doInBackground waits on a latch while a separate thread runs MediaScanner2, then keeps only
 * file-scheme URIs, each replaced by MediaScanner.getFileUri's result when that is not null.
 * onPostExecute hands the list to sendFiles, which builds an intent for modes 2, 3 and 4; mode 1
 * builds none.
 */
package com.tf.thinkdroid.common.util;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;

public class SendFileTask extends AsyncTask<Uri, Object, ArrayList<Uri>> {
    /**
     * The URIs as given, before resolving; sendFiles reads them to pick the MIME type.
     */
    ArrayList<Uri> uris;
    
    /**
     * An android context
     */
    Context context;
    private int mode;
    private String chooserTitle;
    
    public SendFileTask(Context context) {
        // Mode 1 with no chooser title, so onPostExecute builds no intent.
        this(context, 1);
    }
    
    private SendFileTask(Context context, int sendType) {
        this(context, 1, null);
    }

    public SendFileTask(Context context, int sendType, String chooserTitle) {
        this.context = context;
        mode = sendType;
        this.chooserTitle = chooserTitle;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.os.AsyncTask#doInBackground(Params[])
     */
    @Override
    protected ArrayList<Uri> doInBackground(Uri... uris) {
        return scanAndResolve(uris);
    }
    
    private ArrayList<Uri> scanAndResolve(final Uri... uris) {
        // Count of one; the scanner's onComplete releases it after the last scan.
        final CountDownLatch latch = new CountDownLatch(1);
        this.uris = new ArrayList<Uri>();
        final ArrayList<Uri> newUris = new ArrayList<Uri>();

        for (final Uri uri : uris) {
            this.uris.add(uri);
        }
        
        // scan the files on another thread and wait until the scan is done
        new Thread(new Runnable() {
            public final void run() {
                final MediaScanner2 scanner = new MediaScanner2(context, new ScanCompleteListener() {
                    public final void onComplete() {
                        latch.countDown();
                    }
                });
                scanner.startScan(SendFileTask.this.uris);
            }
        }).start();
        
        try {
            // Waits with no timeout. If interrupted, the stack trace is printed and the URIs
            // resolved so far (usually none) are returned.
            latch.await();
            for (Uri uri : this.uris) {
                // Null and non-file URIs, such as content URIs, are left out of the result.
                if (uri != null && uri.getScheme().equals(ContentResolver.SCHEME_FILE)) {
                    // For example, a file URI for a PDF becomes the URI getFileUri returns for
                    // that path, and is kept as the file URI when none is found.
                    Uri fileUri = MediaScanner.getFileUri(context, uri.getPath());
                    if (fileUri != null) {
                        uri = fileUri;
                    }
                    newUris.add(uri);
                }
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        
        return newUris;
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
     */
    @Override
    public void onPostExecute(ArrayList<Uri> uris) {
        sendFiles(uris);
    }
    
    public void sendFiles(ArrayList<Uri> uris) {
        // A null or empty list sends nothing, including the empty list returned after an
        // interrupt.
        if (uris == null || uris.size() == 0) {
            return;
        }
        Intent intent = null;
        
        // mode 1 builds no intent
        if (mode == 2) {
            if (this.uris == null) {
                return;
            }
            
            String type = "";
            // The type comes from the extension of the first file-scheme URI among the originals.
            // A null or empty type falls back to application/octet-stream.
            for (Uri uri : this.uris) {
                if (uri != null && uri.getScheme().equals(ContentResolver.SCHEME_FILE)) {
                    type = MimeTypes.getMimeType(FileUtils.getPathExtension(uri.getPath()));
                    break;
                }
            }
            
            if (type == null || type.length() <= 0) {
                type = "application/octet-stream";
            }
            // Only the first resolved URI is sent in this mode.
            intent = IntentHelper.createSendIntentInternal(context, uris.get(0), chooserTitle, type);
        } else if (mode == 3) {
            intent = IntentHelper.createShareChooserIntent(context, "image/png" , chooserTitle, uris.get(0));
        } else if (mode == 4) {
            // Mode 4 is the only mode that sends every resolved URI.
            intent = IntentHelper.createSendMultipleIntent(context, uris, chooserTitle, "image/*");
        }

        if (intent != null) {
            try {
                // Any exception from starting the activity is logged with its message and not
                // passed on.
                IntentHelper.startActivityChecked(context, intent);
            } catch (Exception e) {
                Log.e("SEND", e.getMessage());
            }
        }
    }
    
}
