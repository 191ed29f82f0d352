/*
 * Renders the chosen pages of the open Write document to files in one directory on a background
 * thread and hands each file to a print-service job. onPreExecute shows a spinner dialog on which
 * Back cancels the task. doInBackground connects the client, creates and starts the job, and loops
 * over printRange. Below JELLY_BEAN_MR2 it draws each page into a bitmap saved as PNG; otherwise
 * the native layer saves a picture file. A finally block always finishes the job and disconnects.
 * The fields printJob and pClient are set on the worker thread. After the run, onPostExecute
 * reports failure, while onCancelled deletes the image directory.
 */
package com.tf.thinkdroid.write.ni.action;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.estrong.office.document.editor.global.R;
import com.softwareimaging.print.service.PrintJob;
import com.tf.base.DebugFlags;
import com.tf.common.util.MathUtils;
import com.tf.ni.Bounds;
import com.tf.thinkdroid.print.PrintServiceClient;
import com.tf.thinkdroid.write.ni.viewer.DocumentSessionManager;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

class AsyncPrintTask extends AsyncTask<Boolean, Void, Integer> {
    
    /**
     * Zero-based page indices; file names add one, so index 4 becomes "write00005.png".
     */
    Integer[] printRange;
    
    Bundle printOptions;
    
    /**
     * Only RESULT_OK is tested in onPostExecute; RESULT_FAIL and RESULT_CANCEL both lead to the
     * same failure toast if onPostExecute runs.
     */
    private static final int RESULT_FAIL = 11;
    
    private static final int RESULT_OK = 1;
    
    private static final int RESULT_CANCEL = 21;
    
    /**
     * Directory that receives the page files; onCancelled deletes it as a whole.
     */
    String mImagePath;
    
    ProgressDialog mProgressDialog;
    
    PrintServiceClient pClient;
    
    String prefix;
    
    PrintJob printJob;
    
    public AsyncPrintTask(WriteViewerActionManager manager, Integer[] printRange, Bundle printOptions, String path) {
        this.manager = manager;
        this.printRange = printRange;
        this.printOptions = printOptions;
        mImagePath = path;
        prefix = "write";
    }
    
    /**
     * Returns true at once when the path does not exist. A file that cannot be deleted is
     * scheduled for deletion at exit, and results from subdirectories are ignored, so the return
     * value reflects only the top directory's own delete.
     */
    private boolean deleteRecursively(File dirPath) {
        if (!dirPath.exists())
            return true;
        
        for (File file : dirPath.listFiles()) {
            if (file.isDirectory()) {
                deleteRecursively(file);
            } else {
                if (!file.delete())
                    file.deleteOnExit();
            }
        }
        
        boolean result = dirPath.delete();
        
        if (result) {
            dirPath.deleteOnExit();
        }
        
        return result;
    }
    
    final WriteViewerActionManager manager;
    
    @Override
    protected Integer doInBackground(Boolean... params) {
        // True only below API 18; from JELLY_BEAN_MR2 on, pages go out as picture files instead of
        // PNGs.
        boolean exportPng = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 ? false : true;
        
        FileOutputStream fOut = null;
        BufferedOutputStream bOut = null;
        Bitmap bitmap = null;
        Bounds bounds = new Bounds();
        // The -1 starting values make sure the first PNG page always allocates a bitmap.
        int pageWidth = -1, pageHeight = -1;
        int curBmpWidth = -1, curBmpHeight = -1;
        boolean curPortrait = true;
        
        int result = RESULT_OK;
        
        try {
            DocumentSessionManager sessionManager = manager.mWriteActivity.getDocumentSessionManager();
            String fileName = sessionManager.getFilename();
            if (sessionManager != null) {
                if (sessionManager.isNewFile()) {
                    fileName = fileName.substring(0, fileName.lastIndexOf("."));
                }
            }
            
            pClient = new PrintServiceClient(manager.mWriteActivity);
            // The action is a static field, so it applies to every PrintServiceClient; it is set
            // before connect is called.
            PrintServiceClient.action = "com.softwareimaging.print.service.domp.apc.PAGEPRINT";
            printJob = pClient.connect(5000L).createPrintJob(printOptions, fileName);
            // start job for print service.
            printJob.start();
            
            // doInBackground runs off the UI thread, so the toast must be posted with
            // runOnUiThread.
            final String printTitle = manager.mWriteActivity.getString(R.string.msg_printing, fileName);
            manager.mWriteActivity.runOnUiThread(new Runnable() {
                
                @Override
                public void run() {
                    Toast.makeText(manager.mWriteActivity, printTitle, Toast.LENGTH_SHORT).show();
                }
            });
            
            // Cancellation is checked only after a page is fully written, so a cancel request lets
            // the current page finish first.
            for (int i = 0; i < printRange.length; i++) {
                int pageIdx = printRange[i];
                
                if (exportPng) {
                    Log.d(AsyncPrintTask.class.getName(), "print png image");
                    
                    String imagePrefix = String.format(this.prefix + "%05d.png", pageIdx + 1);
                    File imageFile = new File(mImagePath, imagePrefix);
                    // A page whose file already exists is neither redrawn nor added to the job.
                    if (!imageFile.exists()) {
                        manager.mNativeInterface.getPageBounds(manager.mWriteActivity.getDocId(), pageIdx, bounds);
                        int width = bounds.getWidth();
                        int height = bounds.getHeight();
                        
                        // A square page (width equal to height) counts as portrait.
                        boolean portrait = (bounds.getWidth() > bounds.getHeight() ? false : true);
                        // reuse the page bitmap while the page size and orientation stay the same
                        if (portrait != curPortrait || width != pageWidth || height != pageHeight) {
                            if (bitmap != null)
                                bitmap.recycle();
                            
                            // Bounds are converted with MathUtils.toPixels before allocation, and
                            // drawPage is given these pixel sizes.
                            curBmpWidth = (int) MathUtils.toPixels(width);
                            curBmpHeight = (int) MathUtils.toPixels(height);
                            bitmap = Bitmap.createBitmap(curBmpWidth, curBmpHeight, Bitmap.Config.ARGB_8888);
                            curPortrait = portrait;
                            pageHeight = height;
                            pageWidth = width;
                        }
                        
                        manager.mNativeInterface.drawPage(manager.mWriteActivity.getDocId(), bitmap, pageIdx,
                                curBmpWidth, curBmpHeight);
                        
                        fOut = new FileOutputStream(imageFile);
                        bOut = new BufferedOutputStream(fOut);
                        
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
                        
                        bOut.close();
                        fOut.close();
                        
                        // The second argument marks the file kind: 0 for PNG here, 1 for picture
                        // files below.
                        printJob.addPage(imageFile.getAbsolutePath(), 0);
                    }
                    
                } else {
                    Log.d(AsyncPrintTask.class.getName(), "print skia image");
                    
                    String imagePrefix = String.format(this.prefix + "%05d.skia", pageIdx + 1);
                    File imageFile = new File(mImagePath, imagePrefix);
                    if (!imageFile.exists()) {
                        manager.mNativeInterface.getPageBounds(manager.mWriteActivity.getDocId(), pageIdx, bounds);
                        
                        String path = imageFile.getAbsolutePath();
                        // The page is saved directly at its bounds size, with no bitmap in
                        // between.
                        manager.mNativeInterface.savePicturePage(manager.mWriteActivity.getDocId(), path, pageIdx,
                                bounds.getWidth(), bounds.getHeight());
                        
                        printJob.addPage(path, 1);
                    }
                }
                
                // The dialog calls cancel(false), which does not interrupt the thread, so this
                // flag check is how the loop stops.
                if (isCancelled()) {
                    result = RESULT_CANCEL;
                    if (DebugFlags.isDebugEnabled()) {
                        Log.d(AsyncPrintTask.class.getName(), "print canceled on exporting images.");
                    }
                    break;
                }
            }
        } catch (Throwable e) {
            result = RESULT_FAIL;
            if (DebugFlags.isDebugEnabled()) {
                Log.d(AsyncPrintTask.class.getName(), "print fail on exporting images.", e);
            }
        } finally {
            // Covers an exception thrown between opening and closing the streams; on the normal
            // path they are closed a second time here.
            if (bOut != null) {
                try {
                    bOut.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            
            if (fOut != null) {
                try {
                    fOut.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            
            if (bitmap != null) {
                bitmap.recycle();
            }
            
            // The job is finished even after a failure or cancel. Its exceptions are only printed,
            // so disconnect below still runs.
            if (printJob != null) {
                try {
                    printJob.finish();
                } catch (Exception ce) {
                    ce.printStackTrace();
                }
            }
            
            if (pClient != null) {
                pClient.disconnect();
            }
        }
        
        return result;
    }
    
    @Override
    protected void onCancelled() {
        // When the task was cancelled, AsyncTask calls this instead of onPostExecute.
        super.onCancelled();
        
        // Removes every page file, including those already added to the job.
        deleteRecursively(new File(this.mImagePath));
        
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }
    
    @Override
    protected void onPostExecute(Integer result) {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
        
        // Every result other than RESULT_OK shows the same fixed message.
        if (result != RESULT_OK) {
            if (DebugFlags.isDebugEnabled()) {
                Log.d(AsyncPrintTask.class.getName(), "fail to print.");
            }
            manager.mWriteActivity.getWriteUIManager().showToastMessage("The operation failed. Please try again.");
        }
    }
    
    @Override
    protected void onPreExecute() {
        mProgressDialog = new ProgressDialog(manager.mWriteActivity);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setIndeterminate(true);
        // The dialog is not cancelable, so Back does not dismiss it on its own; the key listener
        // handles Back itself so the task is cancelled along with the dialog.
        mProgressDialog.setCancelable(false);
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
        
        mProgressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Acting only on ACTION_UP makes one Back press cancel once rather than on both
                // down and up events.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    dialog.cancel();
                    AsyncPrintTask.this.cancel(false);
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_SEARCH) {
                    return true;
                }
                return false;
            }
        });
    }
}
