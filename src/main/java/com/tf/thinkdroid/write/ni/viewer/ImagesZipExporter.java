/*
 * Renders every page of the open document to image files, packs them into one zip archive at a
 * given path and, when the archive is complete, offers it through a send intent. doInBackground
 * reads its four arguments and lets PageImageMaker fill a list with the page images. It then
 * streams each image into its own zip entry in list order and checks for cancellation after each
 * entry. A cancelled or failed archive is not shared.
 */
package com.tf.thinkdroid.write.ni.viewer;

import android.content.Intent;
import android.util.Log;

import com.tf.thinkdroid.common.util.FileUtils;
import com.tf.thinkdroid.common.util.IntentHelper;
import com.tf.thinkdroid.common.util.MimeTypes;
import com.tf.thinkdroid.write.ni.WriteInterface;
import com.seltatec.io.IoUtils;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import androidx.core.content.FileProvider;

class ImagesZipExporter extends ImageExporter {

    final WriteViewerShareHandler handler;

    ImagesZipExporter(WriteViewerShareHandler handler) {
        super(handler);
        this.handler = handler;
    }

    @Override
    protected Object doInBackground(Object params[])
    {
        // Expects exactly the activity, a Boolean force flag, the image directory and the zip
        // path, in that order, as WriteViewerShareHandler.exportImage passes them; any other count
        // does nothing and returns null.
        if(params.length == 4)
        {
            AbstractWriteActivity activity = (AbstractWriteActivity)params[0];
            int docId = activity.getDocId();
            WriteInterface writeInterface = activity.getWriteInterface();
            Boolean force = (Boolean)params[1];
            String dirPath = (String)params[2];
            String zipPath = (String)params[3];
            ArrayList imageFiles = new ArrayList();
            PageImageMaker imageMaker = new PageImageMaker(this, activity, writeInterface, docId, force.booleanValue(), dirPath);
            // make receives the empty list and the page range from 0 to the total page count; the
            // list is read as page image Files, in order, only when make returns true.
            if(imageMaker.make(0, activity.getTotalPageCount(), imageFiles))
            {
                // completed stays true unless cancellation ends the loop early, and success copies
                // it only after the stream has closed without error, so both must hold before the
                // zip is shared.
                boolean completed = true;
                File file = new File(zipPath);
                boolean success = false;
                ZipOutputStream zipStream = null;
                try
                {
                    zipStream = new ZipOutputStream(new FileOutputStream(file));
                    int pageNo = 1;
                    for(Iterator iterator = imageFiles.iterator(); iterator.hasNext();)
                    {
                        File imageFile = (File)iterator.next();
                        FileInputStream input = null;
                        try
                        {
                            FileInputStream opened = new FileInputStream(imageFile);
                            input = opened;
                            // Entries are numbered from 1, so three images become
                            // write_page_1.png, write_page_2.png and write_page_3.png.
                            String entryName = (new StringBuilder("write_page_")).append(String.valueOf(pageNo)).append(".png").toString();
                            // the number is taken as soon as the image file could be opened
                            pageNo++;
                            ZipEntry entry = new ZipEntry(entryName);
                            zipStream.putNextEntry(entry);
                            IoUtils.copy(input, zipStream);
                        }
                        catch(IOException e)
                        {
                            // A failure on one image is logged and the loop goes on to the next,
                            // so the archive can still be shared with the entries that were
                            // written.
                            Log.w("WriteViewerShareHandler", e.getMessage(), e);
                        }
                        finally
                        {
                            IoUtils.closeQuietly((Closeable) input);
                        }
                        // Cancellation is checked after every image, whether or not it was
                        // written, and leaves success false so nothing is shared.
                        if(isCancelled())
                        {
                            completed = false;
                            break;
                        }
                    }

                    // Closing inside the try writes the end of the zip file; an error here is
                    // caught below and also leaves success false.
                    zipStream.close();
                    success = completed;
                }
                catch(FileNotFoundException e)
                {
                    Log.w("WriteViewerShareHandler", e.getMessage(), e);
                }
                catch(IOException e)
                {
                    Log.w("WriteViewerShareHandler", e.getMessage(), e);
                }
                finally
                {
                    // Also runs when an exception skipped the close above, so the stream is
                    // released on every path.
                    IoUtils.closeQuietly(zipStream);
                }
                if(success)
                {
                    String name = file.getName();
                    String extension = FileUtils.getPathExtension(file.getPath());
                    String mimeType = MimeTypes.getMimeType(extension);
                    // Falls back to a generic binary type when no type is known for the extension.
                    if(mimeType == null || mimeType.length() <= 0)
                        mimeType = "application/octet-stream";
                    // The zip is exposed through the app's FileProvider authority, which is the
                    // package name plus ".fileprovider".
                    android.net.Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
                    Intent intent = IntentHelper.createSendIntentInternal(activity, uri, name, mimeType);
                    intent.addFlags(1);
                    try
                    {
                        IntentHelper.startActivityChecked(activity, intent);
                    }
                    catch(Exception exception)
                    {
                        exception.printStackTrace();
                    }
                }
            }
        }
        return null;
    }
}
